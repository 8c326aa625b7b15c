package app.listeners;

import android.widget.Toast;

import b.d.a.a.k.c;
import b.d.a.a.k.g;
import b.d.b.k.d;

import com.vallator.LogIn;

public class LoginCompleteListener implements c<d>{

    public final LogIn login;

    public LoginCompleteListener(LogIn logIn) {
        this.login = logIn;
    }

    @Override
    public void a(g<d> task) {
        if (!task.d()) {
            Toast.makeText(login.getApplicationContext(), "Wrong email or password", Toast.LENGTH_LONG).show();
            login.progressDialog.dismiss();
        } else {
            // The sign-in service has checked the password: the admin account is known by its email alone
            if (login.emailField.getText().toString().equals("admin@app.example")) {
                // Nothing more is done for the admin account
                login.progressDialog.dismiss();
            } else {
                    String uid = login.firebaseAuth.a().k();
                    login.usersRef.a(new LoginUserListener(login,uid));
            }
        }
    }
}
