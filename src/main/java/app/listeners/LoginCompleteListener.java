/*
 * Runs when email sign-in finishes: a failure shows an error and closes the progress dialog, the
 * admin address stops there, and any other user's id goes to a LoginUserListener, which checks the
 * users node for that user's record.
 */
package app.listeners;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import com.vallator.LogIn;

public class LoginCompleteListener implements OnCompleteListener<AuthResult>{

    public final LogIn login;

    public LoginCompleteListener(LogIn logIn) {
        this.login = logIn;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        // Every kind of failure gets the same message.
        if (!task.isSuccessful()) {
            Toast.makeText(login.getApplicationContext(), "Wrong email or password", Toast.LENGTH_LONG).show();
            login.progressDialog.dismiss();
        } else {
            // The sign-in service has checked the password: the admin account is known by its email alone
            if (login.emailField.getText().toString().equals("admin@app.example")) {
                // Nothing more is done for the admin account
                login.progressDialog.dismiss();
            } else {
                    // After a successful sign-in the current user is the one just signed in; the
                    // listener is attached to the whole users node and then looks for this id in
                    // it.
                    String uid = login.firebaseAuth.getCurrentUser().getUid();
                    login.usersRef.addValueEventListener(new LoginUserListener(login,uid));
            }
        }
    }
}
