/*
 * Keeps user accounts in the app's local database and checks sign-ins against them. Every public
 * method switches to Dispatchers.IO and turns any exception into a false, null or failed result
 * instead of throwing, so callers must check the return value. saveUserCredentials hashes the
 * plain password before the DAO insert, and authenticateUser later checks a typed password against
 * that stored hash. Both therefore rely on the same OfflineAuthManager scheme. All methods share
 * one DAO taken from the database instance.
 */
package com.example.deliveryappservices.repository

import android.content.Context
import android.util.Log
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.database.LocalAuthDao
import com.example.deliveryappservices.database.LocalAuthEntity
import com.example.deliveryappservices.utils.OfflineAuthManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalAuthRepository(context: Context) {
    /**
     * Fetched once at construction from the shared database instance and used by every method
     * below.
     */
    private val localAuthDao: LocalAuthDao = 
        DeliveryHistoryDatabase.getInstance(context).localAuthDao()
    
    companion object {
        private const val TAG = "LocalAuthRepository"
    }
    
    /**
     * Authenticate user using local credentials
     */
    suspend fun authenticateUser(email: String, password: String): AuthResult {
        return withContext(Dispatchers.IO) {
            try {
                Log.d(TAG, "Attempting local authentication for: $email")
                
                // The takeIf turns a wrong password into null, so an unknown email and a wrong
                // password both fall to the same "Invalid credentials" result and cannot be told
                // apart by the caller.
                val user = localAuthDao.getUserByEmail(email)
                    ?.takeIf { OfflineAuthManager.verifyPassword(password, it.passwordHash) }
                
                // Non-null only when the email was found and the password matched, so the
                // last-login stamp is written only on a successful sign-in.
                if (user != null) {
                    // Update last login time
                    localAuthDao.updateLastLogin(email, System.currentTimeMillis())
                    Log.d(TAG, "Local authentication successful for: $email")
                    AuthResult(
                        success = true,
                        message = "Local authentication successful",
                        user = user,
                        isLocalAuth = true
                    )
                } else {
                    Log.d(TAG, "Local authentication failed for: $email")
                    AuthResult(
                        success = false,
                        message = "Invalid credentials",
                        user = null,
                        isLocalAuth = true
                    )
                }
            } catch (e: Exception) {
                // Any failure from the lookup, the verification or the last-login update lands
                // here and is reported as a failed result rather than rethrown. isLocalAuth stays
                // true on every path.
                Log.e(TAG, "Error in local authentication: ${e.message}")
                AuthResult(
                    success = false,
                    message = "Authentication error: ${e.message}",
                    user = null,
                    isLocalAuth = true
                )
            }
        }
    }
    
    /**
     * Check if user exists in local database
     */
    suspend fun userExists(email: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // A database error returns false, which looks the same to the caller as a missing
                // user.
                localAuthDao.userExists(email)
            } catch (e: Exception) {
                Log.e(TAG, "Error checking if user exists: ${e.message}")
                false
            }
        }
    }
    
    /**
     * Save user credentials locally
     */
    suspend fun saveUserCredentials(
        email: String,
        password: String,
        name: String,
        phone: String,
        address: String,
        role: String,
        isApproved: Boolean,
        firebaseUid: String? = null
    ): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // The plain password is hashed here so that only the hash is ever handed to the
                // DAO.
                val hashedPassword = hashPassword(password)
                // createdAt and lastLogin come from two separate clock reads, so they can differ
                // by a millisecond.
                val user = LocalAuthEntity(
                    email = email,
                    passwordHash = hashedPassword,
                    name = name,
                    phone = phone,
                    address = address,
                    role = role,
                    isApproved = isApproved,
                    createdAt = System.currentTimeMillis(),
                    lastLogin = System.currentTimeMillis(),
                    firebaseUid = firebaseUid
                )
                
                // Any exception from the insert makes the method return false.
                localAuthDao.insertUser(user)
                Log.d(TAG, "User credentials saved locally for: $email")
                true
            } catch (e: Exception) {
                Log.e(TAG, "Error saving user credentials: ${e.message}")
                false
            }
        }
    }
    
    /**
     * Update user credentials
     */
    suspend fun updateUserCredentials(user: LocalAuthEntity): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // The entity is stored as given, with no hashing, so its passwordHash must already
                // be in OfflineAuthManager's format. Otherwise authenticateUser will reject every
                // password for that user.
                localAuthDao.updateUser(user)
                Log.d(TAG, "User credentials updated for: ${user.email}")
                true
            } catch (e: Exception) {
                Log.e(TAG, "Error updating user credentials: ${e.message}")
                false
            }
        }
    }
    
    /**
     * Get user by email
     */
    suspend fun getUserByEmail(email: String): LocalAuthEntity? {
        return withContext(Dispatchers.IO) {
            try {
                localAuthDao.getUserByEmail(email)
            } catch (e: Exception) {
                Log.e(TAG, "Error getting user by email: ${e.message}")
                // Null means either no such user or a database error.
                null
            }
        }
    }
    
    /**
     * Delete user
     */
    suspend fun deleteUser(email: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Returns true whenever no exception is thrown, whether or not a row matched the
                // email.
                localAuthDao.deleteUser(email)
                Log.d(TAG, "User deleted from local database: $email")
                true
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting user: ${e.message}")
                false
            }
        }
    }
    
    /**
     * Clear all users
     */
    suspend fun clearAllUsers(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // The result is true on any run that does not throw, even if the table was already
                // empty.
                localAuthDao.clearAllUsers()
                Log.d(TAG, "All users cleared from local database")
                true
            } catch (e: Exception) {
                Log.e(TAG, "Error clearing all users: ${e.message}")
                false
            }
        }
    }
    
    /**
     * Hash password for storage (salted PBKDF2, in OfflineAuthManager's format)
     */
    private fun hashPassword(password: String): String {
        // Delegating here keeps stored hashes in the form that verifyPassword in authenticateUser
        // expects.
        return OfflineAuthManager.hashPassword(password)
    }
}
