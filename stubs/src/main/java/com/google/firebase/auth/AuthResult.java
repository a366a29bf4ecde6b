// Stand-in for the sign-in service: the result of a successful sign-in or sign-up.
package com.google.firebase.auth;

/**
 * Only getUser exists here; the real AuthResult also has getAdditionalUserInfo and getCredential.
 */
public interface AuthResult {
    FirebaseUser getUser();
}
