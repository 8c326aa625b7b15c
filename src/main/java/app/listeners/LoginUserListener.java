package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import b.d.b.m.b_2;
import b.d.b.m.c;
import b.d.b.m.r;
import b.d.b.m.v.l;
import b.d.b.m.v.v0.o;

import com.vallator.LogIn;
import com.vallator.SplashActivity;

public class LoginUserListener implements r{

    public final LogIn login;
    public final String userId;

    public LoginUserListener(LogIn login, String userId) {
        this.login = login;
        this.userId = userId;
    }

    @Override
    public void a(b_2 data) {
        // One-shot read: later changes under users must not start the main screen again
        login.usersRef.b(this);
        if (data.b_4.b() == null) {
            o.b(userId);
        } else {
            o.a(userId);
        }
        // Check that a child with the user's id exists
        if(!data.a.c.a(new l(userId)).isEmpty()){
            Intent mainIntent = new Intent(login.getApplicationContext(), SplashActivity.class);
            mainIntent.setFlags(67108864);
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
    public void a(c error) {
        Toast.makeText(login.getApplicationContext(), "Failed", Toast.LENGTH_LONG).show();
        login.progressDialog.dismiss();
    }
}
