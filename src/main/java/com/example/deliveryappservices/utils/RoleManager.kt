package com.example.deliveryappservices.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.google.firebase.database.FirebaseDatabase

import kotlinx.coroutines.tasks.await

/**
 * RoleManager - Centralized role fetching and validation utility
 * 
 * Features:
 * - Fetches user role from Firebase
 * - Implements caching with fallback mechanisms
 * - Handles network errors
 * - Provides role validation and redirection logic
 */
object RoleManager {
    
    private const val TAG = "RoleManager"
    /**
     * 5 * 60 * 1000 = 300,000 ms. A role cached at t = 1,000,000 is still served at t = 1,250,000
     * but not at t = 1,300,000.
     */
    private const val CACHE_VALIDITY_MS = 5 * 60 * 1000L // 5 minutes
    private const val PREF_NAME = "role_manager"
    private const val KEY_CACHED_ROLE = "cached_role"
    private const val KEY_CACHE_TIMESTAMP = "cache_timestamp"
    private const val KEY_CACHED_APPROVED = "cached_approved"
    private const val KEY_CACHED_USER_ID = "cached_user_id"
    
    private lateinit var sharedPreferences: SharedPreferences
    
    /**
     * Initialize the RoleManager with application context
     */
    fun init(context: Context) {
        // Later calls keep the first preferences instance. The application context stops this
        // singleton from holding an Activity.
        if (!RoleManager::sharedPreferences.isInitialized) {
            sharedPreferences = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        }
    }
    
    /**
     * Fetch user role from Firebase with caching and error handling
     * @param userId The user ID to fetch role for
     * @return RoleResult containing role and approval status
     */
    suspend fun getUserRole(userId: String): RoleResult {
        // Only a thrown exception falls back to the cache. A missing user record returns
        // UserNotFound and never reads the cache.
        return try {
            val database = FirebaseDatabase.getInstance()
            val snapshot = database.reference.child("users").child(userId).get().await()
            
            if (snapshot.exists()) {
                val role = snapshot.child("role").getValue(String::class.java)
                // A missing or non-boolean isApproved counts as not approved. A missing role stays
                // null, and validation later maps it to RoleNotFound.
                val isApproved = snapshot.child("isApproved").getValue(Boolean::class.java) ?: false
                
                // Cache the result
                cacheRole(userId, role, isApproved)
                
                RoleResult.Success(role, isApproved)
            } else {
                Log.w(TAG, "User data not found for userId: $userId")
                RoleResult.UserNotFound
            }
        } catch (e: Exception) {
            // This catches any exception, including one from reading the snapshot, not only
            // network failures.
            Log.e(TAG, "Error fetching role from Firebase: ${e.message}")
            // Fallback to cached data
            getCachedRole(userId)
        }
    }
    
    /**
     * Callback version of [getUserRole]
     * @param userId The user ID to fetch role for
     * @param callback Callback with RoleResult
     */
    fun getUserRoleSync(userId: String, callback: (RoleResult) -> Unit) {
        val database = FirebaseDatabase.getInstance()
        // Task listeners run on the main thread by default, so the callback runs there too.
        database.reference.child("users").child(userId).get()
            .addOnSuccessListener { snapshot ->
                if (snapshot.exists()) {
                    val role = snapshot.child("role").getValue(String::class.java)
                    val isApproved = snapshot.child("isApproved").getValue(Boolean::class.java) ?: false
                    
                    // Cache the result
                    cacheRole(userId, role, isApproved)
                    
                    callback(RoleResult.Success(role, isApproved))
                } else {
                    Log.w(TAG, "User data not found for userId: $userId")
                    callback(RoleResult.UserNotFound)
                }
            }
            .addOnFailureListener { exception ->
                Log.e(TAG, "Error fetching role from Firebase: ${exception.message}")
                // Fallback to cached data
                callback(getCachedRole(userId))
            }
    }
    
    /**
     * Validate role and determine correct activity to launch
     * @param role The user role
     * @param isApproved Whether the user is approved (for riders)
     * @return RoleValidationResult
     */
    fun validateRoleAndGetActivity(role: String?, isApproved: Boolean): RoleValidationResult {
        // Matching is exact and case-sensitive, so "Admin" falls through to InvalidRole.
        return when (role) {
            "admin" -> {
                Log.d(TAG, "Role validation: admin - valid")
                RoleValidationResult.ValidAdmin
            }
            "manager" -> {
                Log.d(TAG, "Role validation: manager - valid")
                RoleValidationResult.ValidManager
            }
            "rider" -> {
                if (isApproved) {
                    Log.d(TAG, "Role validation: approved rider - valid")
                    RoleValidationResult.ValidRider
                } else {
                    Log.d(TAG, "Role validation: rider not approved")
                    RoleValidationResult.RiderNotApproved
                }
            }
            // Null and empty roles give the same result.
            null, "" -> {
                Log.d(TAG, "Role validation: role is null or empty")
                RoleValidationResult.RoleNotFound
            }
            else -> {
                Log.d(TAG, "Role validation: unknown role: $role")
                RoleValidationResult.InvalidRole(role)
            }
        }
    }
    
    /**
     * Check if cached role is still valid
     */
    private fun isCacheValid(): Boolean {
        // Before init there is no stored timestamp to check, so the cache counts as invalid.
        if (!::sharedPreferences.isInitialized) {
            return false
        }
        // With no stored timestamp the default 0 makes the age huge, so the cache is treated as
        // expired. A timestamp ahead of the clock gives a negative age, which passes.
        val cacheTimestamp = sharedPreferences.getLong(KEY_CACHE_TIMESTAMP, 0)
        return System.currentTimeMillis() - cacheTimestamp < CACHE_VALIDITY_MS
    }
    
    /**
     * Get cached role data, only when it was cached for this user
     */
    private fun getCachedRole(userId: String): RoleResult {
        // Before init there is nothing cached, so a failed fetch reports a network error.
        if (!::sharedPreferences.isInitialized) {
            return RoleResult.NetworkError
        }
        return if (isCacheValid() && sharedPreferences.getString(KEY_CACHED_USER_ID, null) == userId) {
            val cachedRole = sharedPreferences.getString(KEY_CACHED_ROLE, null)
            val cachedApproved = sharedPreferences.getBoolean(KEY_CACHED_APPROVED, false)
            Log.d(TAG, "Using cached role: $cachedRole, approved: $cachedApproved")
            // If null was cached, putString removed the key. The result is then Success(null,
            // ...), not an error.
            RoleResult.Success(cachedRole, cachedApproved)
        } else {
            Log.d(TAG, "Cache expired, not available or of another user")
            RoleResult.NetworkError
        }
    }
    
    /**
     * Cache role data
     */
    private fun cacheRole(userId: String, role: String?, isApproved: Boolean) {
        // Before init, fresh results are silently not cached.
        if (!::sharedPreferences.isInitialized) {
            return
        }
        // apply() updates memory at once and writes to disk in the background. The four keys
        // change together and share one timestamp.
        sharedPreferences.edit()
            .putString(KEY_CACHED_USER_ID, userId)
            .putString(KEY_CACHED_ROLE, role)
            .putBoolean(KEY_CACHED_APPROVED, isApproved)
            .putLong(KEY_CACHE_TIMESTAMP, System.currentTimeMillis())
            .apply()
        Log.d(TAG, "Cached role: $role, approved: $isApproved")
    }
    
    /**
     * Clear cached role data
     */
    fun clearCache() {
        if (::sharedPreferences.isInitialized) {
            // This wipes every key in the role_manager file, not only the three role keys.
            sharedPreferences.edit()
                .clear()
                .apply()
        }
        Log.d(TAG, "Cleared role cache")
    }
    
    /**
     * Clear the cache, then fetch the role from Firebase
     */
    suspend fun refreshRole(userId: String): RoleResult {
        // The cache is cleared first, so a failed fetch returns NetworkError instead of the old
        // role.
        clearCache()
        return getUserRole(userId)
    }
    
    /**
     * Check if user has valid role
     */
    fun hasValidRole(role: String?, isApproved: Boolean): Boolean {
        // Returns true exactly for the roles that validateRoleAndGetActivity reports as valid.
        return when (role) {
            "admin", "manager" -> true
            "rider" -> isApproved
            else -> false
        }
    }
    
    /**
     * Get role display name
     */
    fun getRoleDisplayName(role: String?): String {
        return when (role) {
            "admin" -> "Administrator"
            "manager" -> "Manager"
            "rider" -> "Rider"
            else -> "Unknown"
        }
    }
}
