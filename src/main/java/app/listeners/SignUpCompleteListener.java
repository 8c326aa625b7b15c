package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import b.d.a.a.k.c;
import b.d.a.a.k.g;
import b.d.b.k.d;
import b.d.b.m.b_2;
import b.d.b.m.f;
import b.d.b.m.r;

import com.vallator.MainActivity;
import com.vallator.SignUp;

public class SignUpCompleteListener implements c<d>{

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
    public void a(g<d> task) {
        if (task.d()) {
            f userDb = signUp.usersRef.a(signUp.firebaseAuth.a().k());
            userDb.a("name").a((Object) name);
            userDb.a("phone").a((Object) phone);
            userDb.a("rupees").a((Object) "2");
            userDb.a("spinLeft").a((Object) "5");
            userDb.a("scratchLeft").a((Object) "5");
            userDb.a("email").a((Object) signUp.firebaseAuth.a().j().toString());
            userDb.a("refferal").a((Object) referral);
            // A referral code is one user's id: a single key under users, never a path
            if (referral.matches("[^/.#$\\[\\]]+")) {
                signUp.usersRef = signUp.usersRef.a(referral);
                signUp.usersRef.a(new r() {
                    @Override
                    public void a(b_2 data) {
                        // A code that names no user earns nobody anything
                        if (data.a("rupees").a() == null) {
                            signUp.usersRef.b(this);
                            signUp.progressDialog.dismiss();
                            Intent mainIntent = new Intent(signUp, MainActivity.class);
                            mainIntent.setFlags(67108864);
                            signUp.startActivity(mainIntent);
                            signUp.finish();
                            return;
                        }
                        signUp.balance = Double.parseDouble(data.a("rupees").a().toString())+5;
                        signUp.usersRef.a("rupees").a((Object) Double.toString(signUp.balance)).a(new c<Void>() {
                            @Override
                            public void a(g<Void> task) {
                                // The new account stands whether or not the referrer's credit is written
                                if(!task.d()){
                                    Toast.makeText(signUp.getApplicationContext(), "Failed", Toast.LENGTH_LONG).show();
                                }
                                signUp.progressDialog.dismiss();
                                Intent mainIntent = new Intent(signUp, MainActivity.class);
                                mainIntent.setFlags(67108864);
                                signUp.startActivity(mainIntent);
                                signUp.finish();
                            }
                        });
                        signUp.usersRef.b(this);
                    }
                    @Override
                    public void a(b.d.b.m.c error) {}

                });
            } else {
                Intent mainIntent = new Intent(signUp.getApplicationContext(), MainActivity.class);
                signUp.progressDialog.dismiss();
                mainIntent.setFlags(67108864);
                signUp.finish();
                signUp.startActivity(mainIntent);
            }
        } else {
            Toast.makeText(signUp.getApplicationContext(), "Failed", Toast.LENGTH_LONG).show();
            signUp.progressDialog.dismiss();
        }
    }
}
