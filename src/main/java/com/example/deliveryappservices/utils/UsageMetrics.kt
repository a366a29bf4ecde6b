/*
 * Counts directions calls in a private preferences file, held in a field that starts out null.
 * init must run first. Until then, recordDirectionsCall does nothing and the getters return 0.
 */
package com.example.deliveryappservices.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

/**
 * Lightweight counter for directions calls, persisted in shared preferences.
 */
object UsageMetrics {
    private const val PREF_NAME = "usage_metrics"
    private const val KEY_TOTAL_DIRECTIONS_CALLS = "total_directions_calls"
    private const val KEY_LAST_RESET = "last_reset"
    
    private var sharedPreferences: SharedPreferences? = null
    
    fun init(context: Context) {
        if (sharedPreferences == null) {
            // Later calls keep the first instance. Using applicationContext means the field does
            // not keep the caller's context.
            sharedPreferences = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        }
    }
    
    fun recordDirectionsCall(reason: String) {
        val prefs = sharedPreferences ?: return
        // If the stored count is 4, this writes 5 and logs "Directions call #5".
        val newCount = prefs.getInt(KEY_TOTAL_DIRECTIONS_CALLS, 0) + 1
        prefs.edit()
            .putInt(KEY_TOTAL_DIRECTIONS_CALLS, newCount)
            .apply()
        
        Log.d("UsageMetrics", "Directions call #$newCount ($reason)")
    }
    
    fun getDirectionsCalls(): Int {
        return sharedPreferences?.getInt(KEY_TOTAL_DIRECTIONS_CALLS, 0) ?: 0
    }
    
    fun resetCounters() {
        sharedPreferences?.edit()?.apply {
            putInt(KEY_TOTAL_DIRECTIONS_CALLS, 0)
            putLong(KEY_LAST_RESET, System.currentTimeMillis())
            apply()
        }
    }
    
    fun getLastReset(): Long {
        // A result of 0 means there has been no reset yet, or init has not run.
        return sharedPreferences?.getLong(KEY_LAST_RESET, 0L) ?: 0L
    }
}
