// Stand-in for the email/password sign-in service (FirebaseAuth): accounts kept in memory,
// one set of accounts and one current user per app process (per Application under Robolectric).
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;

import b.d.a.a.k.g;
import b.d.b.k.d;
import b.d.b.k.q;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static FirebaseAuth instance;

    private record Account(q user, String password) {
    }

    private final Application app;
    private final Map<String, Account> accountsByEmail = new HashMap<>();
    private q currentUser;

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

    public q a() {
        return currentUser;
    }

    public q getCurrentUser() {
        return currentUser;
    }

    public g<d> b(String email, String password) {
        Account account = accountsByEmail.get(email);
        if (account == null || !account.password().equals(password)) {
            return new g<>(false);
        }
        currentUser = account.user();
        return new g<>(true);
    }

    public void b() {
        currentUser = null;
    }

    public g<d> a(String email, String password) {
        if (accountsByEmail.containsKey(email)) {
            return new g<>(false);
        }
        q user = new q(newUid(), email);
        accountsByEmail.put(email, new Account(user, password));
        currentUser = user;
        return new g<>(true);
    }

    private String newUid() {
        while (true) {
            StringBuilder uid = new StringBuilder();
            for (int n = 0; n < 28; n++) {
                uid.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
            }
            String candidate = uid.toString();
            if (accountsByEmail.values().stream().noneMatch(a -> a.user().k().equals(candidate))) {
                return candidate;
            }
        }
    }
}
