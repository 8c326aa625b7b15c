/*
 * Provides email and password sign-in: empty fields are flagged, otherwise a blocking progress
 * dialog is shown and Firebase sign-in is started with its result handed to LoginCompleteListener.
 * A link opens SignUp. A user who is already signed in skips the form and goes to SplashActivity.
 */
package com.vallator;

import androidx.appcompat.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.listeners.LoginCompleteListener;
import app.support.util.text.EditTexts;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class LogIn  extends AppCompatActivity {

    public EditText emailField;
    public EditText passwordField;
    public Button loginButton;
    public ProgressDialog progressDialog;
    public FirebaseAuth firebaseAuth;
    public DatabaseReference usersRef;
    public TextView signUpLink, loginTitle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);

        Typeface fontTypeface;
        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/FredokaOneRegular.ttf");

        signUpLink = findViewById(R.id.tv_signup);
        loginButton = findViewById(R.id.btn_login);
        loginTitle = findViewById(R.id.loginTitle);

        signUpLink.setTypeface(fontTypeface);
        loginButton.setTypeface(fontTypeface);
        loginTitle.setTypeface(fontTypeface);

        emailField = findViewById(R.id.et_email_login);
        passwordField = findViewById(R.id.et_pass_login);


        // Not cancelable, so the dialog blocks input while sign-in runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Logging in...");
        progressDialog.setCancelable(false);

        firebaseAuth = FirebaseAuth.getInstance();
        usersRef = FirebaseDatabase.getInstance().getReference().child("users");

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = EditTexts.textOf(emailField);
                String password = EditTexts.textOf(passwordField);

                // Only the first empty field gets an error: email is checked before password, and
                // sign-in starts only when both have text.
                if(TextUtils.isEmpty(email)) {
                    emailField.setError("Required");
                }
                else if(TextUtils.isEmpty(password)) {
                    passwordField.setError("Required");
                }
                else {
                    progressDialog.show();
                    // The listener receives the activity itself, so it can reach public fields
                    // such as progressDialog.
                    firebaseAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new LoginCompleteListener(LogIn.this));
                }
            }
        });

        signUpLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), SignUp.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        // Runs after the listeners are wired up. A signed-in user is sent to SplashActivity and
        // this screen is finished, so it is not left behind on the back stack.
        if(firebaseAuth.getCurrentUser()!=null) {
            Intent i = new Intent(getApplicationContext(), SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(i);
        }
    }
}
