package com.vallator;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import b.d.b.m.b_2;
import b.d.b.m.c;
import b.d.b.m.f;
import b.d.b.m.i;
import b.d.b.m.r;

import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;
import java.util.Map;

/** Test data in the stand-ins: a signed-in user with the record that SignUp writes, and reads back. */
final class Users {

    static final String EMAIL = "asha@example.com";
    static final String PASSWORD = "secret1";

    /** Creates the account (signed in) and its record users/<uid>; returns the uid. */
    static String signedIn(String rupees, String spinLeft, String scratchLeft) {
        FirebaseAuth.getInstance().a(EMAIL, PASSWORD);
        String uid = FirebaseAuth.getInstance().a().k();
        Map<String, Object> record = new HashMap<>();
        record.put("name", "Asha");
        record.put("phone", "9876543210");
        record.put("rupees", rupees);
        record.put("spinLeft", spinLeft);
        record.put("scratchLeft", scratchLeft);
        record.put("email", EMAIL);
        record.put("refferal", "");
        i.c().a("users").a(uid).a((Object) record);
        idle();
        return uid;
    }

    /** The value stored at the path, after every pending callback has run. */
    static Object value(String path) {
        final Object[] value = new Object[1];
        f ref = i.c().a(path);
        r reader = new r() {
            @Override
            public void a(b_2 data) {
                value[0] = data.a();
            }

            @Override
            public void a(c error) {
            }
        };
        idle();
        ref.a(reader);
        idle();
        ref.b(reader);
        return value[0];
    }

    static double rupees(String uid) {
        return Double.parseDouble(value("users/" + uid + "/rupees").toString());
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
