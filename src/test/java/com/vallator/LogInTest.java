/*
 * Robolectric tests of the log-in screen. Correct credentials go to SplashActivity and then on to
 * MainActivity. A wrong password and empty fields are refused, and an auth account without a users
 * record is told to create itself. A user who is already signed in skips the screen, and a later
 * write under users starts no further screen.
 */
package com.vallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogInTest {

    /** Signs out, opens the log-in screen and logs in with what is typed. */
    private static LogIn logIn(String email, String password) {
        // Signing out first keeps the screen open, because it finishes at once for a user who is
        // already signed in.
        FirebaseAuth.getInstance().signOut();
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        logIn.emailField.setText(email);
        logIn.passwordField.setText(password);
        logIn.loginButton.performClick();
        Users.idle();
        return logIn;
    }

    @Test
    public void logInOpensTheMainScreenThroughSplash() {
        Users.signedIn("2", "5", "5");
        LogIn logIn = logIn(Users.EMAIL, Users.PASSWORD);
        Intent next = shadowOf(logIn).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Feeds the intent LogIn sent into SplashActivity to check the second step, from splash to
        // main.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        Users.signedIn("2", "5", "5");
        LogIn logIn = logIn(Users.EMAIL, "wrong");
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldIsRequired() {
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        // Email is checked before password: the first tap flags only the email, and the second,
        // with the email filled, flags the password.
        logIn.loginButton.performClick();
        assertEquals("Required", logIn.emailField.getError().toString());
        logIn.emailField.setText(Users.EMAIL);
        logIn.loginButton.performClick();
        assertEquals("Required", logIn.passwordField.getError().toString());
        Users.idle();
        // No user is signed in and no screen is opened, so empty fields stop the log-in before
        // anything starts.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(logIn).getNextStartedActivity());
    }

    @Test
    public void accountWithoutUserRecordIsToldToCreateItself() {
        Users.signedIn("2", "5", "5");
        // Creates an auth account with no matching node under users, the case LogIn answers with
        // "Create yourself".
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ravi@example.com", "secret2");
        LogIn logIn = logIn("ravi@example.com", "secret2");
        assertEquals("Create yourself", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(logIn).getNextStartedActivity());
    }

    @Test
    public void signedInUserSkipsTheLogInScreen() {
        Users.signedIn("2", "5", "5");
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        assertTrue(logIn.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(logIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterWriteUnderUsersStartsNothingMore() {
        String uid = Users.signedIn("2", "5", "5");
        LogIn logIn = logIn(Users.EMAIL, Users.PASSWORD);
        assertEquals(SplashActivity.class.getName(), shadowOf(logIn).getNextStartedActivity().getComponent().getClassName());
        // Changes the user's balance after log-in; the absence of a second started intent shows
        // this write started nothing new.
        FirebaseDatabase.getInstance().getReference("users").child(uid).child("rupees").setValue("3");
        Users.idle();
        assertNull(shadowOf(logIn).getNextStartedActivity());
    }
}
