// Stand-in for the sign-in service: email/password accounts kept in memory for the process.
// Accounts exist only once createUserWithEmailAndPassword made them; emails match without regard
// to case. Every Task is completed before it is returned. resetForTests() forgets all accounts.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String UID_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final class Account {
        final FirebaseUser user;
        final String password;

        Account(FirebaseUser user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {}

    /**
     * Needs no FirebaseApp here, unlike the real getInstance, which throws IllegalStateException
     * when the default FirebaseApp has not been initialized.
     */
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        requireNotEmpty(email);
        requireNotEmpty(password);
        if (!isWellFormed(email)) return failed(invalidEmail());
        Account account = accounts.get(email.toLowerCase(Locale.ROOT));
        if (account == null || !account.password.equals(password)) {
            // Every refusal in this stub is a plain FirebaseAuthException carrying the code, while
            // the real client throws subclasses such as FirebaseAuthInvalidCredentialsException,
            // FirebaseAuthUserCollisionException and FirebaseAuthWeakPasswordException, so
            // instanceof checks on those never match here.
            return failed(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is incorrect, malformed or has expired."));
        }
        currentUser = account.user;
        return signedIn(account.user);
    }

    /** Makes the account and signs it in, like the real service. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        requireNotEmpty(email);
        requireNotEmpty(password);
        if (!isWellFormed(email)) return failed(invalidEmail());
        String key = email.toLowerCase(Locale.ROOT);
        if (accounts.containsKey(key)) {
            return failed(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return failed(new FirebaseAuthException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        FirebaseUser user = new FirebaseUser(newUid(), key);
        accounts.put(key, new Account(user, password));
        currentUser = user;
        return signedIn(user);
    }

    /** No mail is sent; the request succeeds for a known account and fails otherwise. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        requireNotEmpty(email);
        if (!isWellFormed(email)) return failed(invalidEmail());
        if (!accounts.containsKey(email.toLowerCase(Locale.ROOT))) {
            return failed(new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Forgets every account and signs out. */
    public static void resetForTests() {
        synchronized (INSTANCE) {
            INSTANCE.accounts.clear();
            INSTANCE.currentUser = null;
        }
    }

    private static void requireNotEmpty(String s) {
        if (s == null || s.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
    }

    private static boolean isWellFormed(String email) {
        return email.matches("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+");
    }

    private static FirebaseAuthException invalidEmail() {
        return new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
    }

    private static String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) uid.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
        return uid.toString();
    }

    private static Task<AuthResult> signedIn(FirebaseUser user) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setResult(() -> user);
        return source.getTask();
    }

    private static <T> Task<T> failed(Exception e) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(e);
        return source.getTask();
    }
}
