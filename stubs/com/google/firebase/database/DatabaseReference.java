// Stand-in for the realtime database's reference (DatabaseReference) under its public name;
// b.d.b.m.f extends it and implements it over the shared in-memory tree.
package com.google.firebase.database;

import b.d.a.a.k.g;
import b.d.b.m.r;

public abstract class DatabaseReference {

    public abstract DatabaseReference child(String path);

    public abstract DatabaseReference push();

    public abstract String getKey();

    public abstract g<Void> setValue(Object value);

    public abstract r addValueEventListener(r listener);

    public abstract void removeEventListener(r listener);
}
