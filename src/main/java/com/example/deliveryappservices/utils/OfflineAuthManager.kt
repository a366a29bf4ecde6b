/*
 * Lets a user sign in without a network by checking the password against a salted PBKDF2 hash kept
 * per email in private shared preferences. cacheCredentials stores that hash with a sync time, and
 * authenticateOffline accepts a login only if the hash matches and the sync is under 24 hours old.
 * authenticateWithFallback tries Firebase sign-in plus a users/<uid> lookup when the device
 * reports internet. It drops to the cached check when that attempt fails or no network is found.
 * init lazily sets the preferences handle, and each public method calls it first.
 */
package com.example.deliveryappservices.utils

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import com.example.deliveryappservices.repository.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.tasks.await
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

object OfflineAuthManager {
    private const val TAG = "OfflineAuthManager"
    private const val PREF_NAME = "offline_auth"
    private const val KEY_CREDENTIALS = "user_credentials"
    private const val KEY_LAST_SYNC = "last_sync"
    private const val SYNC_VALIDITY_MS = 24 * 60 * 60 * 1000L // 24 hours
    private const val HASH_PREFIX = "pbkdf2_sha256$"
    private const val PBKDF2_ALGORITHM = "PBKDF2WithHmacSHA256"
    private const val PBKDF2_ITERATIONS = 120_000
    private const val SALT_LENGTH = 16
    private const val KEY_LENGTH_BITS = 256
    
    /**
     * Stays null until init runs; every read and write goes through ?., so an unset handle yields
     * no data instead of a crash.
     */
    private var sharedPreferences: SharedPreferences? = null
    
    fun init(context: Context) {
        if (sharedPreferences == null) {
            // The application context is kept instead of the caller's, so this singleton does not
            // hold on to an Activity.
            sharedPreferences = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        }
    }
    
    /**
     * Authenticates user using cached credentials when offline
     */
    fun authenticateOffline(context: Context, email: String, password: String): AuthResult {
        init(context)
        
        return try {
            // A missing entry and an unparsable entry both come back as null here, so either case
            // asks for an online first login.
            val storedCredentials = getStoredCredentials(email)
            
            if (storedCredentials == null) {
                Log.d(TAG, "No cached credentials found for: $email")
                return AuthResult(false, "No cached credentials. Internet required for first login.", null, false)
            }
            
            // Verify password hash
            if (!verifyPassword(password, storedCredentials.passwordHash)) {
                Log.d(TAG, "Password mismatch for: $email")
                return AuthResult(false, "Invalid credentials", null, false)
            }
            
            // Check if credentials are still valid
            val lastSync = sharedPreferences?.getLong(KEY_LAST_SYNC + "_" + email, 0L) ?: 0L
            val currentTime = System.currentTimeMillis()
            
            // Example: a sync 25 hours ago gives 90,000,000 ms, above the 86,400,000 ms limit, so
            // the login is refused even with the right password.
            if (currentTime - lastSync > SYNC_VALIDITY_MS) {
                Log.d(TAG, "Cached credentials are stale for: $email")
                return AuthResult(false, "Credentials expired. Internet required for refresh.", null, false)
            }
            
            Log.d(TAG, "Offline authentication successful for: $email")
            // The fourth AuthResult argument is true only on this path; every other result built
            // in this object passes false.
            AuthResult(true, "Offline authentication successful", null, true)
            
        } catch (e: Exception) {
            Log.e(TAG, "Error in offline authentication: ${e.message}")
            AuthResult(false, "Authentication error: ${e.message}", null, false)
        }
    }
    
    /**
     * Caches user credentials for offline authentication
     */
    fun cacheCredentials(context: Context, email: String, password: String, role: String, isApproved: Boolean) {
        init(context)
        
        try {
            // Each call draws a fresh random salt, so caching the same password again stores a
            // different string.
            val passwordHash = hashPassword(password)
            val credentials = UserCredentials(
                email = email,
                passwordHash = passwordHash,
                role = role,
                isApproved = isApproved,
                cachedAt = System.currentTimeMillis()
            )
            
            // Both keys carry the email suffix, so each user has separate entries. Saving again
            // overwrites them and restarts the 24-hour window.
            sharedPreferences?.edit()?.apply {
                putString(KEY_CREDENTIALS + "_" + email, credentials.toJson())
                putLong(KEY_LAST_SYNC + "_" + email, System.currentTimeMillis())
                apply()
            }
            
            Log.d(TAG, "Credentials cached for: $email")
        } catch (e: Exception) {
            // Failures are only logged; the caller is not told that nothing was cached.
            Log.e(TAG, "Error caching credentials: ${e.message}")
        }
    }
    
    /**
     * Authenticates user with automatic fallback to offline when network fails
     */
    suspend fun authenticateWithFallback(context: Context, email: String, password: String): AuthResult {
        init(context)
        
        return try {
            // Try online authentication first if network is available
            if (isNetworkAvailable(context)) {
                Log.d(TAG, "Attempting online authentication for: $email")
                val onlineResult = authenticateOnline(email, password)
                
                // An online failure falls through to the cached check below; a refusal by the
                // server (a rejected password or account) is thrown and ends the login here.
                if (onlineResult.success) {
                    return onlineResult
                }
            }
            
            // Fallback to offline authentication
            Log.d(TAG, "Falling back to offline authentication for: $email")
            // This needs an earlier cacheCredentials call for this email, since the online path
            // caches nothing itself.
            authenticateOffline(context, email, password)
            
        } catch (e: Exception) {
            Log.e(TAG, "Error in authentication with fallback: ${e.message}")
            AuthResult(false, "Authentication error: ${e.message}", null, false)
        }
    }
    
    /**
     * Attempts online authentication with Firebase
     */
    private suspend fun authenticateOnline(email: String, password: String): AuthResult {
        return try {
            val auth = FirebaseAuth.getInstance()
            val database = FirebaseDatabase.getInstance()
            
            // Sign in with Firebase
            val authResult = auth.signInWithEmailAndPassword(email, password).await()
            val user = authResult.user
            
            if (user == null) {
                return AuthResult(false, "Authentication failed", null, false)
            }
            
            // Get user data from Firebase
            val userSnapshot = database.reference.child("users").child(user.uid).get().await()
            
            if (userSnapshot.exists()) {
                // The role is only logged and is not returned in the result.
                val role = userSnapshot.child("role").getValue(String::class.java)
                
                Log.d(TAG, "Online authentication successful for: $email, role: $role")
                AuthResult(true, "Online authentication successful", null, false)
            } else {
                AuthResult(false, "User data not found", null, false)
            }
            
        } catch (e: FirebaseAuthException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Online authentication error: ${e.message}")
            AuthResult(false, "Online authentication failed: ${e.message}", null, false)
        }
    }
    
    /**
     * Clears cached credentials for a user
     */
    fun clearCredentials(context: Context, email: String) {
        init(context)
        
        // Both the hash and its sync time are removed, so later offline logins for this email
        // report no cached credentials.
        sharedPreferences?.edit()?.apply {
            remove(KEY_CREDENTIALS + "_" + email)
            remove(KEY_LAST_SYNC + "_" + email)
            apply()
        }
        
        Log.d(TAG, "Credentials cleared for: $email")
    }
    
    /**
     * Checks if credentials are cached for a user
     */
    fun hasCachedCredentials(context: Context, email: String): Boolean {
        init(context)
        val storedCredentials = getStoredCredentials(email)
        return storedCredentials != null
    }
    
    private fun getStoredCredentials(email: String): UserCredentials? {
        val credentialsJson = sharedPreferences?.getString(KEY_CREDENTIALS + "_" + email, null)
        return if (credentialsJson != null) {
            try {
                UserCredentials.fromJson(credentialsJson)
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing stored credentials: ${e.message}")
                null
            }
        } else {
            null
        }
    }
    
    /**
     * Produces pbkdf2_sha256$120000:<salt>:<hash>. The 16 salt bytes become 24 Base64 characters
     * and the 32-byte key becomes 44. Standard Base64 never uses a colon, so the three fields
     * split back cleanly.
     */
    internal fun hashPassword(password: String): String {
        val salt = ByteArray(SALT_LENGTH)
        SecureRandom().nextBytes(salt)
        val hash = deriveKey(password, salt, PBKDF2_ITERATIONS)
        val encoder = Base64.getEncoder()
        return "$HASH_PREFIX$PBKDF2_ITERATIONS:${encoder.encodeToString(salt)}:${encoder.encodeToString(hash)}"
    }

    internal fun verifyPassword(password: String, storedHash: String): Boolean {
        // Any value without the prefix is compared as an unsalted Base64 SHA-256 digest of the
        // password.
        if (!storedHash.startsWith(HASH_PREFIX)) {
            // Entries cached in the earlier plain SHA-256 format
            val legacy = MessageDigest.getInstance("SHA-256").digest(password.toByteArray())
            val legacyEncoded = Base64.getEncoder().encodeToString(legacy)
            return MessageDigest.isEqual(legacyEncoded.toByteArray(), storedHash.toByteArray())
        }
        val parts = storedHash.removePrefix(HASH_PREFIX).split(":")
        if (parts.size != 3) return false
        // The iteration count is read from the stored string, not the constant, so hashes made
        // with another count still verify.
        val iterations = parts[0].toIntOrNull() ?: return false
        if (iterations <= 0) return false
        return try {
            val decoder = Base64.getDecoder()
            val salt = decoder.decode(parts[1])
            val expected = decoder.decode(parts[2])
            // MessageDigest.isEqual does not stop at the first differing byte, and a length
            // mismatch simply gives false.
            MessageDigest.isEqual(deriveKey(password, salt, iterations), expected)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    private fun deriveKey(password: String, salt: ByteArray, iterations: Int): ByteArray {
        val spec = PBEKeySpec(password.toCharArray(), salt, iterations, KEY_LENGTH_BITS)
        return try {
            SecretKeyFactory.getInstance(PBKDF2_ALGORITHM).generateSecret(spec).encoded
        } finally {
            // The finally block wipes the spec's copy of the password even when the key factory
            // throws.
            spec.clearPassword()
        }
    }
    
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // INTERNET only means the network claims internet access, not that access was confirmed.
        // An online attempt can therefore still fail and fall through to the cache.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
