package com.example.deliveryappservices.utils

import android.content.Context
import android.util.Log
import com.example.deliveryappservices.database.LocalAuthEntity
import com.example.deliveryappservices.repository.AuthResult
import com.example.deliveryappservices.repository.LocalAuthRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

/**
 * Local-first authentication manager
 * Handles the complete authentication flow:
 * 1. Try local authentication first; a match ends it only for an approved rider
 * 2. Otherwise try Firebase (a known local user whose password doesn't match fails if it fails)
 * 3. If Firebase authentication succeeds, save credentials locally
 * 4. Return authentication result
 */
object LocalFirstAuthManager {
    private const val TAG = "LocalFirstAuthManager"
    /**
     * Null until init runs. Every public entry point calls init first, so the repository is
     * created on first use and kept for the life of the process.
     */
    private var localAuthRepository: LocalAuthRepository? = null
    
    /**
     * Only the first call builds the repository. Later calls, even with a different Context, are
     * ignored.
     */
    fun init(context: Context) {
        if (localAuthRepository == null) {
            localAuthRepository = LocalAuthRepository(context)
        }
    }
    
    /**
     * Authenticate user with local-first approach
     * This method will:
     * 1. First try to authenticate with local credentials; a match ends it only for an approved rider
     * 2. Otherwise try Firebase authentication; a known local user whose password doesn't match fails if it fails
     * 3. If Firebase succeeds, save credentials locally
     * 4. Return the authentication result
     * 
     * @param context Context used to initialize the local repository
     * @param email User's email
     * @param password User's password
     * @return AuthResult with success status and user data
     */
    suspend fun authenticate(context: Context, email: String, password: String): AuthResult {
        // This must run before any repository call. Otherwise each `?.` call yields null, the
        // local steps are treated as a miss, and the flow falls through to Firebase.
        init(context)
        
        return try {
            Log.d(TAG, "Starting authentication process for: $email")
            
            // Step 1: Try local authentication first
            val localAuthResult = localAuthRepository?.authenticateUser(email, password)
            
            // A local match of an approved rider returns at once, and Firebase is not contacted. Any
            // other match goes on to Firebase, whose save refreshes the stored role and approval.
            val localMatch = localAuthResult?.success == true
            if (localMatch && localAuthResult?.user?.let { it.role == "rider" && it.isApproved } == true) {
                Log.d(TAG, "Local authentication successful for: $email")
                return AuthResult(
                    success = true,
                    message = "Local authentication successful",
                    user = localAuthResult.user,
                    isLocalAuth = true
                )
            }
            
            // Step 2: A known local user with wrong credentials is rejected when Firebase rejects too
            val userExistsLocally = localAuthRepository?.userExists(email) ?: false
            // A known email with a non-matching password is checked with Firebase, so a password
            // changed on the server is taken. When Firebase refuses it too, it fails here, and
            // isLocalAuth is true.
            val firebaseAuthResult = authenticateWithFirebase(email, password)
            if (!localMatch && userExistsLocally && !firebaseAuthResult.success) {
                Log.d(TAG, "User exists locally but authentication failed for: $email")
                return AuthResult(
                    success = false,
                    message = "Invalid credentials",
                    user = null,
                    isLocalAuth = true
                )
            }
            
            Log.d(TAG, "No approved local rider, Firebase authentication for: $email")
            
            // Step 3: Firebase authentication, tried above
            // Credentials are saved only after Firebase sign-in succeeds and the users/<uid>
            // profile node exists. Missing profile fields arrive as "" or false.
            if (firebaseAuthResult.success) {
                // Step 4: Save Firebase credentials to local database
                val saveResult = localAuthRepository?.saveUserCredentials(
                    email = email,
                    password = password,
                    name = firebaseAuthResult.name ?: "",
                    phone = firebaseAuthResult.phone ?: "",
                    address = firebaseAuthResult.address ?: "",
                    role = firebaseAuthResult.role ?: "",
                    isApproved = firebaseAuthResult.isApproved ?: false,
                    firebaseUid = firebaseAuthResult.firebaseUid
                )
                
                // A null result means the repository is absent, and it counts as a failed save. A
                // successful Firebase sign-in is then still reported as a failure.
                if (saveResult == true) {
                    Log.d(TAG, "Firebase authentication successful and saved locally for: $email")
                    // The record just saved is handed back, so the caller sees its role at once.
                    return AuthResult(
                        success = true,
                        message = "Authentication successful and saved locally",
                        user = localAuthRepository?.getUserByEmail(email),
                        isLocalAuth = false
                    )
                } else {
                    Log.e(TAG, "Failed to save Firebase credentials locally for: $email")
                    return AuthResult(
                        success = false,
                        message = "Failed to save credentials locally",
                        user = null,
                        isLocalAuth = false
                    )
                }
            } else {
                Log.d(TAG, "Firebase authentication failed for: $email")
                return AuthResult(
                    success = false,
                    message = firebaseAuthResult.message,
                    user = null,
                    isLocalAuth = false
                )
            }
            
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception from the repository or the Firebase step ends here and becomes a
            // failed result carrying the exception message.
            Log.e(TAG, "Error in authentication process: ${e.message}")
            return AuthResult(
                success = false,
                message = "Authentication error: ${e.message}",
                user = null,
                isLocalAuth = false
            )
        }
    }
    
    /**
     * Authenticate with Firebase
     */
    private suspend fun authenticateWithFirebase(email: String, password: String): FirebaseAuthResult {
        return try {
            val firebaseAuth = FirebaseAuth.getInstance()
            val firebaseDatabase = FirebaseDatabase.getInstance()
            
            // Authenticate with Firebase
            val authResult = firebaseAuth.signInWithEmailAndPassword(email, password).await()
            val user = authResult.user
            
            // A completed sign-in with no user is reported as a failure, not an exception.
            if (user != null) {
                // Get user data from Firebase database
                val userRef = firebaseDatabase.reference.child("users").child(user.uid)
                // The profile is read from users/<uid>. If that node is absent, the result is a
                // failure even though sign-in succeeded.
                val snapshot = userRef.get().await()
                
                if (snapshot.exists()) {
                    val name = snapshot.child("name").getValue(String::class.java) ?: ""
                    val phone = snapshot.child("phone").getValue(String::class.java) ?: ""
                    val address = snapshot.child("address").getValue(String::class.java) ?: ""
                    val role = snapshot.child("role").getValue(String::class.java) ?: ""
                    val approved = snapshot.child("isApproved").getValue(Boolean::class.java) ?: false
                    
                    Log.d(TAG, "Firebase authentication successful for: $email, role: $role")
                    FirebaseAuthResult(
                        success = true,
                        message = "Firebase authentication successful",
                        role = role,
                        isApproved = approved,
                        name = name,
                        phone = phone,
                        address = address,
                        firebaseUid = user.uid
                    )
                } else {
                    Log.d(TAG, "User data not found in Firebase for: $email")
                    FirebaseAuthResult(
                        success = false,
                        message = "User data not found in Firebase",
                        role = null,
                        isApproved = null,
                        name = null,
                        phone = null,
                        address = null,
                        firebaseUid = null
                    )
                }
            } else {
                Log.d(TAG, "Firebase authentication failed for: $email")
                FirebaseAuthResult(
                    success = false,
                    message = "Firebase authentication failed",
                    role = null,
                    isApproved = null,
                    name = null,
                    phone = null,
                    address = null,
                    firebaseUid = null
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // await() throws when the task fails, for example on wrong credentials or a network
            // error. Those cases arrive here with the exception message.
            Log.e(TAG, "Firebase authentication error: ${e.message}")
            FirebaseAuthResult(
                success = false,
                message = "Firebase authentication error: ${e.message}",
                role = null,
                isApproved = null,
                name = null,
                phone = null,
                address = null,
                firebaseUid = null
            )
        }
    }
    
    /**
     * Check if user exists locally
     */
    suspend fun userExistsLocally(context: Context, email: String): Boolean {
        init(context)
        // Reports false when the repository is absent, the same as for a missing user.
        return localAuthRepository?.userExists(email) ?: false
    }
    
    /**
     * Clear all local users
     */
    suspend fun clearAllLocalUsers(context: Context): Boolean {
        init(context)
        return localAuthRepository?.clearAllUsers() ?: false
    }
    
    /**
     * Get local user data
     */
    suspend fun getLocalUser(context: Context, email: String): LocalAuthEntity? {
        init(context)
        return localAuthRepository?.getUserByEmail(email)
    }
}
