/*
 * Collects a name, email, password, phone number and an optional referral code, then creates an
 * email-and-password account. The fields are checked in order, and only the first empty one gets
 * an error. Once every required field is filled, a blocking progress dialog appears and account
 * creation starts. The outcome goes to SignUpCompleteListener, which receives this activity and
 * the typed name, phone and referral.
 */
package com.vallator;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.SignUpCompleteListener;
import app.support.util.text.EditTexts;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class SignUp extends AppCompatActivity {

    public EditText nameField, emailField, passwordField, phoneField, referralField;
    public Button signUpButton;
    public TextView signUpTitle;
    public ProgressDialog progressDialog;
    public FirebaseAuth firebaseAuth;
    public DatabaseReference usersRef;
    public double balance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        Typeface fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/FredokaOneRegular.ttf");

        signUpTitle = findViewById(R.id.signupTitle);
        signUpButton = findViewById(R.id.btn_signup);
        nameField = findViewById(R.id.et_name);
        emailField = findViewById(R.id.et_email_signup);
        passwordField = findViewById(R.id.et_pass_signup);
        phoneField = findViewById(R.id.et_phone);
        referralField = findViewById(R.id.et_referral);

        signUpTitle.setTypeface(fontTypeface);
        signUpButton.setTypeface(fontTypeface);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Signing up...");
        // Not cancelable, so back can't dismiss it while the account is being created.
        progressDialog.setCancelable(false);

        firebaseAuth = FirebaseAuth.getInstance();
        usersRef = FirebaseDatabase.getInstance().getReference().child("users");

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = EditTexts.textOf(nameField);
                String email = EditTexts.textOf(emailField);
                String password = EditTexts.textOf(passwordField);
                String phone = EditTexts.textOf(phoneField);
                // The referral field is never checked for emptiness, so it may be passed on empty.
                String referral = EditTexts.textOf(referralField);

                // Only the first empty field is flagged per tap, e.g. with both name and phone
                // empty, only the name shows Required. Text made only of spaces counts as filled,
                // because isEmpty checks the length.
                if (TextUtils.isEmpty(name)) {
                    nameField.setError("Required");
                } else if (TextUtils.isEmpty(email)) {
                    emailField.setError("Required");
                } else if (TextUtils.isEmpty(password)) {
                    passwordField.setError("Required");
                } else if (TextUtils.isEmpty(phone)) {
                    phoneField.setError("Required");
                } else {
                    progressDialog.show();
                    // The name, phone and referral aren't stored here; they go to the completion
                    // listener along with this activity.
                    firebaseAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(new SignUpCompleteListener(SignUp.this, name, phone, referral));
                }
            }
        });
    }
}
