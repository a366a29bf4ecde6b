// Stand-in for the Realtime Database client: an in-process tree of values, one per process,
// shared by every reference. resetForTests() empties it and drops all listeners.
package com.google.firebase.database;

import java.util.List;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {}

    /**
     * Needs no FirebaseApp, unlike the real getInstance.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(List.of());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(LocalTree.segments(path));
    }

    public static void resetForTests() {
        LocalTree.reset();
    }
}
