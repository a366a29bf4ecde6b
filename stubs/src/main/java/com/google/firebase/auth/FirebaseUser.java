// Stand-in for the sign-in service: the signed-in account as the app sees it.
package com.google.firebase.auth;

/**
 * A concrete class here; the real FirebaseUser is abstract.
 */
public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** Accounts made with email and password have no display name. */
    public String getDisplayName() {
        return null;
    }

    /** Accounts made with email and password have no phone number. */
    public String getPhoneNumber() {
        return null;
    }
}
