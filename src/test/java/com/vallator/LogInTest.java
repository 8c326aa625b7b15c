package com.vallator;

import static org.junit.Assert.assertEquals;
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
}
