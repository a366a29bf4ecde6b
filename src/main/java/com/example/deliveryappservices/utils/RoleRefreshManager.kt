/*
 * Keeps three role caches in step: RoleManager's "role_manager" preferences, ProfileCache and the
 * two role keys in LoginPrefs. forceRefreshAllCaches empties all three.
 * forceRefreshCurrentUserRole does that first, then reads the signed-in user's node under "users"
 * and refills each cache from that one snapshot, reporting the outcome through a callback.
 * RoleManager's preferences are written through the reflective extension at the end of the file,
 * so RoleManager must be initialised before that write. hasRoleChanged and getRoleRefreshStatus
 * only read the caches back.
 */
@file:JvmName("RoleRefreshManagerKt")

package com.example.deliveryappservices.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.example.deliveryappservices.models.UserProfile
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase

object RoleRefreshManager {
    
    private const val TAG = "RoleRefreshManager"
    
    /**
     * Force refresh all role-related caches
     * This ensures users get the most up-to-date role information
     */
    fun forceRefreshAllCaches(context: Context) {
        Log.d(TAG, "Force refreshing all role caches")
        
        // Clear RoleManager cache
        RoleManager.clearCache()
        
        // Clear ProfileCache
        ProfileCache.clear(context)
        
        // Clear LoginPrefs cache
        clearLoginPrefsCache(context)
        
        // Clear any other role-related caches
        clearOtherCaches(context)
        
        Log.d(TAG, "All role caches cleared successfully")
    }
    
    /**
     * Force refresh role for current user by fetching fresh data from Firebase
     */
    fun forceRefreshCurrentUserRole(context: Context, callback: (Boolean) -> Unit) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        // With no signed-in user nothing is cleared or fetched, and the callback gets false at
        // once.
        if (currentUser == null) {
            Log.w(TAG, "No current user found")
            callback(false)
            return
        }
        
        // Caches are cleared before the fetch starts. If the fetch fails or finds no node, the
        // caches stay empty and RoleManager.getUserRole gets NetworkError instead of a cached
        // fallback, since a zero timestamp fails the validity check.
        Log.d(TAG, "Force refreshing role for user: ${currentUser.email}")
        
        // Clear all caches first
        forceRefreshAllCaches(context)
        
        // Fetch fresh data from Firebase
        FirebaseDatabase.getInstance().reference.child("users")
            .child(currentUser.uid)
            .get()
            .addOnSuccessListener { snapshot ->
                if (snapshot.exists()) {
                    val role = snapshot.child("role").getValue(String::class.java)
                    // A missing isApproved counts as false, the same default RoleManager uses.
                    val isApproved = snapshot.child("isApproved").getValue(Boolean::class.java) ?: false
                    
                    Log.d(TAG, "Fresh role data fetched - Role: $role, Approved: $isApproved")
                    
                    // Update all caches with fresh data
                    RoleManager.init(context)
                    // The RoleManager.init call just above sets its preferences field if it is
                    // still unset, so the reflective read in updateRoleManagerCache finds a value
                    // instead of null.
                    updateRoleManagerCache(currentUser.uid, role, isApproved)
                    // The same snapshot feeds every cache, so all three hold the values from one
                    // read.
                    updateProfileCache(context, snapshot, currentUser.uid)
                    // A null role passed to putString removes the userRole key instead of storing
                    // a value.
                    context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit()
                        .putString("userRole", role)
                        .putBoolean("userApproved", isApproved)
                        .apply()
                    
                    // True is reported only after all three writes have been queued with apply().
                    callback(true)
                } else {
                    Log.w(TAG, "User data not found in Firebase")
                    callback(false)
                }
            }
            .addOnFailureListener { exception ->
                Log.e(TAG, "Failed to fetch fresh role data: ${exception.message}")
                // On failure the caches cleared above are left empty.
                callback(false)
            }
    }
    
    /**
     * Clear LoginPrefs cache
     */
    private fun clearLoginPrefsCache(context: Context) {
        // Only the two role keys are removed, and other login data is kept. A successful refresh
        // refills them; they are read back in getRoleRefreshStatus.
        val prefs = context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
        prefs.edit()
            .remove("userRole")
            .remove("userApproved")
            .apply()
        
        Log.d(TAG, "LoginPrefs cache cleared")
    }
    
    /**
     * Clear other role-related caches
     */
    private fun clearOtherCaches(context: Context) {
        // Clear any other SharedPreferences that might contain role data
        val prefs = context.getSharedPreferences("role_manager", Context.MODE_PRIVATE)
        // This is the same file name RoleManager opens, so it is emptied through the context even
        // when RoleManager was never initialised and its own clearCache left the preferences
        // alone.
        prefs.edit().clear().apply()
        
        Log.d(TAG, "Other role caches cleared")
    }
    
    /**
     * Update RoleManager cache with fresh data
     */
    private fun updateRoleManagerCache(userId: String, role: String?, isApproved: Boolean) {
        // We need to access RoleManager's internal preferences
        val rolePrefs = RoleManager.getSharedPreferences()
        // The key names are literals and must equal RoleManager's private constants. A null from
        // the reflective accessor skips the whole write through the safe calls, with only the log
        // line after it.
        rolePrefs?.edit()
            ?.putString("cached_user_id", userId)
            ?.putString("cached_role", role)
            ?.putBoolean("cached_approved", isApproved)
            ?.putLong("cache_timestamp", System.currentTimeMillis())
            ?.apply()
        
        Log.d(TAG, "RoleManager cache updated with fresh data")
    }
    
    /**
     * Update ProfileCache with fresh data
     */
    private fun updateProfileCache(context: Context, snapshot: DataSnapshot, userId: String) {
        // Absent fields fall back to empty strings, false or 0, so a profile is saved even for a
        // sparse node.
        val name = snapshot.child("name").getValue(String::class.java) ?: ""
        val email = snapshot.child("email").getValue(String::class.java) ?: ""
        val phone = snapshot.child("phone").getValue(String::class.java) ?: ""
        val role = snapshot.child("role").getValue(String::class.java) ?: ""
        val address = snapshot.child("address").getValue(String::class.java) ?: ""
        val isApproved = snapshot.child("isApproved").getValue(Boolean::class.java) ?: false
        val lastActive = snapshot.child("lastActive").getValue(Long::class.java) ?: 0L
        
        val profile = UserProfile(
            name = name,
            email = email,
            phone = phone,
            userId = userId,
            role = role,
            isApproved = isApproved,
            lastActive = lastActive,
            address = address,
            lastFetchedAt = System.currentTimeMillis()
        )
        
        ProfileCache.save(context, profile)
        
        Log.d(TAG, "ProfileCache updated with fresh data")
    }
    
    /**
     * Check if role has changed compared to cached data
     */
    fun hasRoleChanged(context: Context, newRole: String?): Boolean {
        // With no cached profile cachedRole is null, so an empty cache with newRole "rider" gives
        // true, while an empty cache with a null newRole gives false.
        val cachedProfile = ProfileCache.get(context)
        val cachedRole = cachedProfile?.role
        
        return cachedRole != newRole
    }
    
    /**
     * Get role refresh status for debugging
     */
    fun getRoleRefreshStatus(context: Context): String {
        val cachedProfile = ProfileCache.get(context)
        val rolePrefs = context.getSharedPreferences("role_manager", Context.MODE_PRIVATE)
        val loginPrefs = context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
        
        // All Match compares the three values in a chain and is also true when all three are null.
        return """
            Role Refresh Status:
            ProfileCache Role: ${cachedProfile?.role}
            RoleManager Role: ${rolePrefs.getString("cached_role", null)}
            LoginPrefs Role: ${loginPrefs.getString("userRole", null)}
            All Match: ${cachedProfile?.role == rolePrefs.getString("cached_role", null) && rolePrefs.getString("cached_role", null) == loginPrefs.getString("userRole", null)}
        """.trimIndent()
    }
}

// Extension function to access RoleManager's private SharedPreferences
internal fun RoleManager.getSharedPreferences(): SharedPreferences? {
    return try {
        // Looks up the object's backing field by the property name. If the property is renamed,
        // the exception is caught, and the method logs and returns null.
        val field = RoleManager::class.java.getDeclaredField("sharedPreferences")
        field.isAccessible = true
        // The object's field is static, hence the null receiver. An unset lateinit field holds
        // null, and as? turns that, or a value of another type, into a null return.
        field.get(null) as? SharedPreferences
    } catch (e: Exception) {
        Log.e("RoleRefreshManager", "Could not access RoleManager SharedPreferences: ${e.message}")
        null
    }
}
