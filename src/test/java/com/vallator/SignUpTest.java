/*
 * Robolectric tests of sign-up as reached from LogIn. openFromLogIn taps LogIn's sign-up link and
 * builds SignUp from the intent that LogIn started; fill types a complete form, submits it and
 * idles the looper. The tests cover landing on MainActivity with ₹ 2.0000, paying a known
 * referrer, ignoring unknown or malformed referral codes, and the checks for empty fields and a
 * taken email.
 */
package com.vallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private static SignUp openFromLogIn() {
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        logIn.signUpLink.performClick();
        return Robolectric.buildActivity(SignUp.class, shadowOf(logIn).getNextStartedActivity()).setup().get();
    }

    private static void fill(SignUp signUp, String email, String referral) {
        signUp.nameField.setText("Ravi");
        signUp.emailField.setText(email);
        signUp.passwordField.setText("secret2");
        signUp.phoneField.setText("9123456780");
        signUp.referralField.setText(referral);
        signUp.signUpButton.performClick();
        Users.idle();
    }

    @Test
    public void signUpOpensTheMainScreen() {
        SignUp signUp = openFromLogIn();
        fill(signUp, "ravi@example.com", "");
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Users.idle();
        assertEquals("₹ 2.0000", main.coinText.getText().toString());
    }

    @Test
    public void referrerGetsFiveRupeesAndTheNewRecordIsComplete() {
        String referrer = Users.signedIn("2", "5", "5");
        FirebaseAuth.getInstance().signOut();
        SignUp signUp = openFromLogIn();
        fill(signUp, "ravi@example.com", referrer);
        // The referrer was seeded with 2 rupees, so 7.0 means exactly five were added, once.
        assertEquals(7.0, Users.rupees(referrer), 1e-9);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String user = "users/" + uid + "/";
        assertEquals("Ravi", Users.value(user + "name"));
        assertEquals("9123456780", Users.value(user + "phone"));
        // A new account starts with 2 rupees and 5 spins and scratches, all stored as strings like
        // the seeded records.
        assertEquals("2", Users.value(user + "rupees"));
        assertEquals("5", Users.value(user + "spinLeft"));
        assertEquals("5", Users.value(user + "scratchLeft"));
        assertEquals("ravi@example.com", Users.value(user + "email"));
        assertEquals(referrer, Users.value(user + "refferal"));
        assertEquals(MainActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownOrInvalidReferralCodeStillOpensTheMainScreen() {
        // "nobody" matches no uid and "a.b" contains a dot, which realtime database keys may not
        // hold; neither may stop the sign-up.
        String[] referrals = {"nobody", "a.b"};
        for (int n = 0; n < referrals.length; n++) {
            FirebaseAuth.getInstance().signOut();
            SignUp signUp = openFromLogIn();
            // Each round needs a fresh email, because the auth keeps accounts by email and a
            // repeated one would fail as taken.
            fill(signUp, "ravi" + n + "@example.com", referrals[n]);
            assertEquals(MainActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        }
        // Looking up the unknown code must not have written a record under it.
        assertNull(Users.value("users/nobody"));
    }

    @Test
    public void emptyFieldIsRequiredAndTakenEmailFails() {
        Users.signedIn("2", "5", "5");
        FirebaseAuth.getInstance().signOut();
        SignUp signUp = openFromLogIn();
        // Each click with one more field filled moves the Required error to the next empty field,
        // in the order name, email, password, phone.
        signUp.signUpButton.performClick();
        assertEquals("Required", signUp.nameField.getError().toString());
        signUp.nameField.setText("Ravi");
        signUp.signUpButton.performClick();
        assertEquals("Required", signUp.emailField.getError().toString());
        signUp.emailField.setText("ravi@example.com");
        signUp.signUpButton.performClick();
        assertEquals("Required", signUp.passwordField.getError().toString());
        signUp.passwordField.setText("secret2");
        signUp.signUpButton.performClick();
        assertEquals("Required", signUp.phoneField.getError().toString());
        Users.idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Users.EMAIL already belongs to the seeded account, so creation fails, a Failed toast
        // shows and no screen is started.
        fill(signUp, Users.EMAIL, "");
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }
}
