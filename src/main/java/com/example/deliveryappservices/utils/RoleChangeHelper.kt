package com.example.deliveryappservices.utils

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.widget.Toast

object RoleChangeHelper {
    private const val TAG = "RoleChangeHelper"
    
    /**
     * Handles role change detection and cleanup
     * This should be called when a role change is detected
     */
    fun handleRoleChange(context: Context) {
        // Both branches show a Toast, so call this from a thread with a Looper, normally the main
        // thread.
        Log.d(TAG, "Handling role change - clearing all caches")
        
        try {
            // Force refresh all caches
            RoleRefreshManager.forceRefreshAllCaches(context)
            
            // Show user-friendly message
            Toast.makeText(
                context,
                "Role change detected. Please restart the app to see changes.",
                Toast.LENGTH_LONG
            ).show()
            
            Log.d(TAG, "Role change handled successfully")
            
        } catch (e: Exception) {
            Log.e(TAG, "Error handling role change: ${e.message}")
            Toast.makeText(
                context,
                "Error refreshing role. Please restart the app.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    
    /**
     * Checks if user needs to refresh their role information
     * Returns true if role information is stale and needs refresh
     */
    fun needsRoleRefresh(context: Context): Boolean {
        val cachedProfile = ProfileCache.get(context)
        // No cached profile counts as stale, which forces a refresh.
        if (cachedProfile == null) return true
        
        val timeSinceLastFetch = System.currentTimeMillis() - cachedProfile.lastFetchedAt
        // A profile fetched 45,000 ms ago exceeds 30,000 and needs a refresh. One fetched exactly
        // 30,000 ms ago does not.
        val STALE_THRESHOLD = 30_000L // 30 seconds
        
        return timeSinceLastFetch > STALE_THRESHOLD
    }
    
    /**
     * Gets a user-friendly message about role refresh
     */
    fun getRoleRefreshInstructions(): String {
        return "🔄 Role Change Detected!\n\n" +
                "To see your new role:\n" +
                "1. Close the app completely\n" +
                "2. Reopen the app\n" +
                "3. Login again\n\n" +
                "Or use the refresh button in your profile."
    }
    
    /**
     * Shows a dialog to guide user through role refresh
     */
    fun showRoleRefreshDialog(context: Context, onRefresh: () -> Unit) {
        // Showing a dialog needs an Activity context. onRefresh runs only from the positive
        // button; "Later" just dismisses.
        AlertDialog.Builder(context)
            .setTitle("Role Change Detected")
            .setMessage("Your role has been updated. Would you like to refresh now?")
            .setPositiveButton("Refresh") { _, _ ->
                onRefresh()
            }
            .setNegativeButton("Later") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }
}
