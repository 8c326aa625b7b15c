// Stand-in for the realtime database (FirebaseDatabase) under its public name: the same
// in-memory database as b.d.b.m.i, which extends this class.
package com.google.firebase.database;

import b.d.b.m.i;

public abstract class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        return i.c();
    }

    public abstract DatabaseReference getReference();
}
