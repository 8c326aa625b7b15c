package com.vallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogInTest {

    @Test
    public void logInOpensTheMainScreenThroughSplash() {
        Users.signedIn("2", "5", "5");
        FirebaseAuth.getInstance().b();
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        logIn.emailField.setText(Users.EMAIL);
        logIn.passwordField.setText(Users.PASSWORD);
        LogIn.loginButton.performClick();
        Users.idle();
        Intent next = shadowOf(logIn).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        Users.signedIn("2", "5", "5");
        FirebaseAuth.getInstance().b();
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        logIn.emailField.setText(Users.EMAIL);
        logIn.passwordField.setText("wrong");
        LogIn.loginButton.performClick();
        Users.idle();
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldIsRequired() {
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        LogIn.loginButton.performClick();
        assertEquals("Required", logIn.emailField.getError().toString());
        logIn.emailField.setText(Users.EMAIL);
        LogIn.loginButton.performClick();
        assertEquals("Required", logIn.passwordField.getError().toString());
        Users.idle();
        assertNull(FirebaseAuth.getInstance().a());
        assertNull(shadowOf(logIn).getNextStartedActivity());
    }

    @Test
    public void accountWithoutUserRecordIsToldToCreateItself() {
        Users.signedIn("2", "5", "5");
        FirebaseAuth.getInstance().a("ravi@example.com", "secret2");
        FirebaseAuth.getInstance().b();
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        logIn.emailField.setText("ravi@example.com");
        logIn.passwordField.setText("secret2");
        LogIn.loginButton.performClick();
        Users.idle();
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
        FirebaseAuth.getInstance().b();
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        logIn.emailField.setText(Users.EMAIL);
        logIn.passwordField.setText(Users.PASSWORD);
        LogIn.loginButton.performClick();
        Users.idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(logIn).getNextStartedActivity().getComponent().getClassName());
        b.d.b.m.i.c().a("users").a(uid).a("rupees").a((Object) "3");
        Users.idle();
        assertNull(shadowOf(logIn).getNextStartedActivity());
    }
}
