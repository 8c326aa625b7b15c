/*
 * Finishes sign-up after the account is created: it writes the new user's profile under their id,
 * then, if the referral code is a valid single key, credits that user 5 before opening the main
 * screen. Balances are stored as strings, so the credit reads the value, parses it, adds 5 and
 * writes it back. Each successful path ends by closing the progress dialog and replacing the
 * sign-up screen with the main screen; a failed account creation only shows an error.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import com.vallator.MainActivity;
import com.vallator.SignUp;

public class SignUpCompleteListener implements OnCompleteListener<AuthResult>{

    public final String name;
    public final String phone;
    public final String referral;
    public final SignUp signUp;

    public SignUpCompleteListener(SignUp signUp, String name, String phone, String referral) {
        this.signUp = signUp;
        this.name = name;
        this.phone = phone;
        this.referral = referral;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            // Each field is written as a separate request; the new user starts with "2" rupees and
            // 5 spins and scratches, all as strings.
            DatabaseReference userDb = signUp.usersRef.child(signUp.firebaseAuth.getCurrentUser().getUid());
            userDb.child("name").setValue(name);
            userDb.child("phone").setValue(phone);
            userDb.child("rupees").setValue("2");
            userDb.child("spinLeft").setValue("5");
            userDb.child("scratchLeft").setValue("5");
            userDb.child("email").setValue(signUp.firebaseAuth.getCurrentUser().getEmail());
            userDb.child("refferal").setValue(referral);
            // A referral code is one user's id: a single key under users, never a path
            if (referral.matches("[^/.#$\\[\\]]+")) {
                // This repoints the activity's usersRef at the referrer's node, so from here on it
                // no longer refers to the users root.
                signUp.usersRef = signUp.usersRef.child(referral);
                signUp.usersRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot data) {
                        // A code that names no user earns nobody anything
                        if (data.child("rupees").getValue() == null) {
                            signUp.usersRef.removeEventListener(this);
                            signUp.progressDialog.dismiss();
                            Intent mainIntent = new Intent(signUp, MainActivity.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            signUp.startActivity(mainIntent);
                            signUp.finish();
                            return;
                        }
                        // For example a stored "2" becomes 7.0, which is written back as "7.0".
                        signUp.balance = Double.parseDouble(data.child("rupees").getValue().toString())+5;
                        signUp.usersRef.child("rupees").setValue(Double.toString(signUp.balance)).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                // The new account stands whether or not the referrer's credit is written
                                if(!task.isSuccessful()){
                                    Toast.makeText(signUp.getApplicationContext(), "Failed", Toast.LENGTH_LONG).show();
                                }
                                signUp.progressDialog.dismiss();
                                Intent mainIntent = new Intent(signUp, MainActivity.class);
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                signUp.startActivity(mainIntent);
                                signUp.finish();
                            }
                        });
                        // Removing the listener makes the credit a one-time read; left attached,
                        // the changed rupees value would call onDataChange again.
                        signUp.usersRef.removeEventListener(this);
                    }
                    @Override
                    public void onCancelled(DatabaseError error) {}

                });
            } else {
                // With no usable code the main screen opens straight away.
                Intent mainIntent = new Intent(signUp.getApplicationContext(), MainActivity.class);
                signUp.progressDialog.dismiss();
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                signUp.finish();
                signUp.startActivity(mainIntent);
            }
        } else {
            Toast.makeText(signUp.getApplicationContext(), "Failed", Toast.LENGTH_LONG).show();
            signUp.progressDialog.dismiss();
        }
    }
}
