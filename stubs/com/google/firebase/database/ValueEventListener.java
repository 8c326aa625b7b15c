// Stand-in for the realtime database's value listener (ValueEventListener).
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot data);

    void onCancelled(DatabaseError error);
}
