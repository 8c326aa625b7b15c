/*
 * Checks once whether the signed-in user has a record under users: if so it closes the login
 * screen and opens the splash screen, otherwise it tells the user to sign up; every path closes
 * the progress dialog.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.vallator.LogIn;
import com.vallator.SplashActivity;

public class LoginUserListener implements ValueEventListener {

    public final LogIn login;
    public final String userId;

    public LoginUserListener(LogIn login, String userId) {
        this.login = login;
        this.userId = userId;
    }

    @Override
    public void onDataChange(DataSnapshot data) {
        // One-shot read: later changes under users must not start the main screen again
        login.usersRef.removeEventListener(this);
        // Check that a child with the user's id exists
        if(data.hasChild(userId)){
            // CLEAR_TOP removes any activities above an existing splash screen instead of stacking
            // another; login is finished so it leaves the back stack.
            Intent mainIntent = new Intent(login.getApplicationContext(), SplashActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            login.finish();
            login.progressDialog.dismiss();
            login.startActivity(mainIntent);
        }
        else {
            Toast.makeText(login.getApplicationContext(), "Create yourself", Toast.LENGTH_LONG).show();
            login.progressDialog.dismiss();
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        // A read error also closes the dialog, so the screen isn't left blocked behind it.
        Toast.makeText(login.getApplicationContext(), "Failed", Toast.LENGTH_LONG).show();
        login.progressDialog.dismiss();
    }
}
