// Stand-in for the sign-in service: why a sign-in, sign-up or reset request was refused.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /** E.g. ERROR_INVALID_CREDENTIAL, ERROR_EMAIL_ALREADY_IN_USE, ERROR_WEAK_PASSWORD. */
    public String getErrorCode() {
        return errorCode;
    }
}
