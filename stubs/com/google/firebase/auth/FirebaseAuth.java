// Stand-in for the email/password sign-in service (FirebaseAuth): accounts kept in memory,
// one set of accounts and one current user per app process (per Application under Robolectric).
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static FirebaseAuth instance;

    private record Account(FirebaseUser user, String password) {
    }

    private final Application app;
    private final Map<String, Account> accountsByEmail = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(Application app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Unlike Firebase, a wrong password or unknown email fails here with a plain
     * IllegalArgumentException rather than a FirebaseAuthException, in an already completed task.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        Account account = accountsByEmail.get(email);
        if (account == null || !account.password().equals(password)) {
            return Tasks.forException(new IllegalArgumentException("Unknown email or wrong password"));
        }
        currentUser = account.user();
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * There is no password-strength check here, while Firebase rejects passwords shorter than six
     * characters.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accountsByEmail.containsKey(email)) {
            return Tasks.forException(new IllegalArgumentException("The email is taken"));
        }
        FirebaseUser user = new FirebaseUser(newUid(), email);
        accountsByEmail.put(email, new Account(user, password));
        currentUser = user;
        return Tasks.forResult(null);
    }

    private String newUid() {
        while (true) {
            StringBuilder uid = new StringBuilder();
            for (int n = 0; n < 28; n++) {
                uid.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
            }
            String candidate = uid.toString();
            if (accountsByEmail.values().stream().noneMatch(a -> a.user().getUid().equals(candidate))) {
                return candidate;
            }
        }
    }
}
