/*
 * Shared test helpers over the in-memory auth and database. signedIn creates the fixed account and
 * writes its users/<uid> record with string values. value reads any path through a one-off
 * listener, rupees parses the stored balance, and idle drains the main looper so posted callbacks
 * run. Tests call signedIn first and then idle after each interaction before reading.
 */
package com.vallator;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

/** Test data in the stand-ins: a signed-in user with the record that SignUp writes, and reads back. */
final class Users {

    static final String EMAIL = "asha@example.com";
    static final String PASSWORD = "secret1";

    /** Creates the account (signed in) and its record users/<uid>; returns the uid. */
    static String signedIn(String rupees, String spinLeft, String scratchLeft) {
        // Because the email is fixed, a second call in the same application fails as taken and
        // leaves the current user as it was.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(EMAIL, PASSWORD);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> record = new HashMap<>();
        record.put("name", "Asha");
        record.put("phone", "9876543210");
        record.put("rupees", rupees);
        record.put("spinLeft", spinLeft);
        record.put("scratchLeft", scratchLeft);
        record.put("email", EMAIL);
        record.put("refferal", "");
        FirebaseDatabase.getInstance().getReference("users").child(uid).setValue(record);
        idle();
        return uid;
    }

    /** The value stored at the path, after every pending callback has run. */
    static Object value(String path) {
        final Object[] value = new Object[1];
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(path);
        ValueEventListener reader = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot data) {
                value[0] = data.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        // Idling before adding lets callbacks already posted run first, and idling after delivers
        // this listener's callback. Removing the listener keeps later writes from reaching value.
        idle();
        ref.addValueEventListener(reader);
        idle();
        ref.removeEventListener(reader);
        return value[0];
    }

    static double rupees(String uid) {
        // This throws when the record has no rupees value, since toString is then called on null.
        return Double.parseDouble(value("users/" + uid + "/rupees").toString());
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
