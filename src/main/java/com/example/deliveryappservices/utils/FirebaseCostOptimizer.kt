package com.example.deliveryappservices.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * FirebaseCostOptimizer - Utility to optimize Firebase costs
 * Tracks read operations and helps prevent unnecessary database calls
 */
object FirebaseCostOptimizer {
    
    private const val TAG = "FirebaseCostOptimizer"
    private const val PREF_NAME = "firebase_cost_optimizer"
    private const val KEY_READ_COUNT = "read_count"
    private const val KEY_LAST_RESET = "last_reset"
    private const val KEY_COST_ALERTS = "cost_alerts"
    
    // Cost thresholds (in reads per day)
    private const val DAILY_READ_LIMIT = 100_000 // $0.50 per 100k reads
    private const val HOURLY_READ_LIMIT = 10_000 // Alert if too many reads per hour
    
    // Cache for frequently accessed data
    private val cache = ConcurrentHashMap<String, CacheEntry>()
    private const val CACHE_TTL_MS = 5 * 60 * 1000L // 5 minutes
    
    // Active listeners tracking
    private val activeListeners = ConcurrentHashMap<String, ValueEventListener>()
    
    // Read counter
    private var dailyReadCount = 0
    /**
     * The hourly count is never saved. It starts at 0 in each process and is reset only by
     * resetHourlyCounter.
     */
    private var hourlyReadCount = 0
    private var lastResetTime = 0L
    
    // Shared preferences for persistence
    private var sharedPreferences: SharedPreferences? = null
    
    /**
     * Initialize the optimizer with context
     */
    fun init(context: Context) {
        if (sharedPreferences == null) {
            // applicationContext avoids holding on to an Activity. Later init calls are ignored.
            sharedPreferences = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            loadCounters()
        }
    }
    
    /**
     * Load read counters from persistent storage
     */
    private fun loadCounters() {
        val prefs = sharedPreferences ?: return
        dailyReadCount = prefs.getInt(KEY_READ_COUNT, 0)
        // If nothing has been saved, this defaults to now, so a first run starts a fresh window
        // instead of resetting.
        lastResetTime = prefs.getLong(KEY_LAST_RESET, System.currentTimeMillis())
        
        // Reset daily count if it's a new day
        val currentTime = System.currentTimeMillis()
        // A day means 24 hours elapsed since lastResetTime, not a calendar midnight. Rollover is
        // checked only here, when counters load in init.
        if (TimeUnit.MILLISECONDS.toDays(currentTime - lastResetTime) >= 1) {
            dailyReadCount = 0
            lastResetTime = currentTime
            saveCounters()
        }
    }
    
    /**
     * Save read counters to persistent storage
     */
    private fun saveCounters() {
        val prefs = sharedPreferences ?: return
        prefs.edit()
            .putInt(KEY_READ_COUNT, dailyReadCount)
            .putLong(KEY_LAST_RESET, lastResetTime)
            .apply()
    }
    
    /**
     * Track a Firebase read operation
     */
    fun trackRead(operation: String, readCount: Int = 1) {
        // Counts are added before checkCostAlerts, so the read that crosses a limit is the one
        // that raises the alert.
        dailyReadCount += readCount
        hourlyReadCount += readCount
        
        Log.d(TAG, "📊 Read tracked: $operation (+$readCount reads)")
        Log.d(TAG, "📈 Daily reads: $dailyReadCount, Hourly reads: $hourlyReadCount")
        
        // Check for cost alerts
        checkCostAlerts()
        
        // Save counters
        saveCounters()
    }
    
    /**
     * Check for cost alerts and warnings
     */
    private fun checkCostAlerts() {
        // Before init, there are no alerts and nothing is saved, but the in-memory counts still
        // grow.
        val prefs = sharedPreferences ?: return
        // Daily limit alert
        if (dailyReadCount >= DAILY_READ_LIMIT) {
            // The key buckets time by epoch day (millis / 86,400,000), so each limit warns at most
            // once per bucket. For example, 1.5 days gives bucket 1. A new key is stored for each
            // bucket.
            val alertKey = "daily_limit_${System.currentTimeMillis() / (24 * 60 * 60 * 1000)}"
            if (!prefs.getBoolean(alertKey, false)) {
                Log.w(TAG, "🚨 DAILY READ LIMIT REACHED: $dailyReadCount reads")
                prefs.edit().putBoolean(alertKey, true).apply()
            }
        }
        
        // Hourly limit alert
        if (hourlyReadCount >= HOURLY_READ_LIMIT) {
            // This is the same scheme with hourly buckets of 3,600,000 ms.
            val alertKey = "hourly_limit_${System.currentTimeMillis() / (60 * 60 * 1000)}"
            if (!prefs.getBoolean(alertKey, false)) {
                Log.w(TAG, "🚨 HOURLY READ LIMIT REACHED: $hourlyReadCount reads")
                prefs.edit().putBoolean(alertKey, true).apply()
            }
        }
    }
    
    /**
     * Get cached data if available and not expired
     */
    fun <T> getCached(key: String): T? {
        val entry = cache[key] ?: return null
        
        // Expired entries are removed only here. shouldUseCache leaves them in place.
        if (entry.isExpired()) {
            cache.remove(key)
            return null
        }
        
        // Because T is erased, the cast is unchecked, so a wrong T fails later where the caller
        // uses the value. A cached null looks the same as a miss.
        @Suppress("UNCHECKED_CAST")
        return entry.data as? T
    }
    
    /**
     * Cache data with TTL
     */
    fun <T> setCached(key: String, data: T, ttl: Long = CACHE_TTL_MS) {
        cache[key] = CacheEntry(data, System.currentTimeMillis(), ttl)
        Log.d(TAG, "💾 Cached: $key (TTL: ${ttl / 1000}s)")
    }
    
    /**
     * Check whether a non-expired cache entry exists for the key
     */
    fun shouldUseCache(key: String): Boolean {
        val entry = cache[key] ?: return false
        return !entry.isExpired()
    }
    
    /**
     * Register an active listener
     */
    fun registerListener(key: String, listener: ValueEventListener) {
        activeListeners[key] = listener
        Log.d(TAG, "📝 Registered listener: $key")
    }
    
    /**
     * Unregister a listener
     */
    fun unregisterListener(key: String, reference: DatabaseReference) {
        // This does nothing if the key is not registered.
        activeListeners[key]?.let { listener ->
            reference.removeEventListener(listener)
            activeListeners.remove(key)
            Log.d(TAG, "🗑️ Unregistered listener: $key")
        }
    }
    
    /**
     * Clean up all listeners
     */
    fun cleanupAllListeners(reference: DatabaseReference) {
        // Every listener is removed from the one reference passed in, and the map is cleared
        // afterwards regardless.
        activeListeners.forEach { (key, listener) ->
            reference.removeEventListener(listener)
            Log.d(TAG, "🗑️ Cleaned up listener: $key")
        }
        activeListeners.clear()
    }
    
    /**
     * Clear all cache
     */
    fun clearCache() {
        cache.clear()
        Log.d(TAG, "🧹 Cache cleared")
    }
    
    /**
     * Get cost statistics
     */
    fun getCostStats(): String {
        // For example, 40,000 reads gives 0.4 × 0.50 = 0.20.
        val estimatedDailyCost = (dailyReadCount / 100_000.0) * 0.50 // $0.50 per 100k reads
        val estimatedHourlyCost = (hourlyReadCount / 100_000.0) * 0.50
        
        return """
            📊 Firebase Cost Statistics:
            Daily Reads: $dailyReadCount ($${String.format("%.2f", estimatedDailyCost)})
            Hourly Reads: $hourlyReadCount ($${String.format("%.2f", estimatedHourlyCost)})
            Active Listeners: ${activeListeners.size}
            Cache Entries: ${cache.size}
        """.trimIndent()
    }
    
    /**
     * Reset hourly read counter (call this every hour)
     */
    fun resetHourlyCounter() {
        hourlyReadCount = 0
        Log.d(TAG, "🔄 Hourly counter reset")
    }
    
    /**
     * Data class for cache entries
     */
    data class CacheEntry(
        val data: Any?,
        val timestamp: Long,
        val ttl: Long = CACHE_TTL_MS
    ) {
        /**
         * Expiry uses strictly greater-than. With ttl 300000 stored at t=0, the entry is still
         * valid at 300000 and expired at 300001.
         */
        fun isExpired(): Boolean = System.currentTimeMillis() - timestamp > ttl
    }
    
    /**
     * Get optimization recommendations
     */
    fun getOptimizationRecommendations(): List<String> {
        val recommendations = mutableListOf<String>()
        
        // The thresholds are strict 80% marks: more than 80,000 daily or more than 8,000 hourly.
        if (dailyReadCount > DAILY_READ_LIMIT * 0.8) {
            recommendations.add("🚨 High daily read count - consider implementing more caching")
        }
        
        if (hourlyReadCount > HOURLY_READ_LIMIT * 0.8) {
            recommendations.add("🚨 High hourly read count - consider reducing real-time listeners")
        }
        
        // This fires at 6 or more listeners.
        if (activeListeners.size > 5) {
            recommendations.add("⚠️ Many active listeners - ensure proper cleanup")
        }
        
        if (cache.size > 100) {
            recommendations.add("💾 Large cache size - consider clearing old entries")
        }
        
        if (recommendations.isEmpty()) {
            recommendations.add("✅ Firebase usage looks optimized!")
        }
        
        return recommendations
    }
}
