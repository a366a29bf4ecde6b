package com.example.deliveryappservices.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Cache for geocoding results to reduce API calls and costs.
 * Uses SharedPreferences to store geocoding results for 24 hours.
 */
object GeocodingCache {

    private const val TAG = "GeocodingCache"
    private const val PREFS_NAME = "geocoding_cache"
    private const val CACHE_DURATION_HOURS = 24L // Cache for 24 hours

    /**
     * Every public method checks isInitialized first, so calls made before init behave as a miss
     * or do nothing instead of throwing.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * Initialize the cache with application context
     */
    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        Log.d(TAG, "💰 GeocodingCache initialized for cost optimization")
    }

    /**
     * Get cached geocoding result if available and not expired
     * @param address The address to look up
     * @return GeocodingResult if cached, null otherwise
     */
    fun getCachedResult(address: String): GeocodingResult? {
        if (!::prefs.isInitialized) {
            Log.w(TAG, "GeocodingCache not initialized")
            return null
        }

        // This key must be derived exactly as in cacheResult, or stored entries can no longer be
        // found.
        val cacheKey = "geocoding_${address.hashCode()}"
        val cachedData = prefs.getString(cacheKey, null)

        if (cachedData != null) {
            try {
                val json = JSONObject(cachedData)
                // Addresses whose hash codes collide share the key; only the stored address is a hit.
                if (json.optString("original_address") != address) return null
                val timestamp = json.getLong("timestamp")
                val currentTime = System.currentTimeMillis()
                
                // Check if cache is still valid
                if (currentTime - timestamp < TimeUnit.HOURS.toMillis(CACHE_DURATION_HOURS)) {
                    val lat = json.getDouble("latitude")
                    val lng = json.getDouble("longitude")
                    val formattedAddress = json.getString("formatted_address")
                    
                    Log.d(TAG, "💰 Using cached geocoding result for: $address (saved API call)")
                    return GeocodingResult(lat, lng, formattedAddress)
                } else {
                    // Cache expired, remove it
                    prefs.edit().remove(cacheKey).apply()
                    Log.d(TAG, "🗑️ Expired geocoding cache removed for: $address")
                }
            } catch (e: Exception) {
                // Malformed JSON or a missing field lands here. The entry is dropped so later
                // lookups are a plain miss.
                Log.e(TAG, "Error parsing cached geocoding data: ${e.message}")
                // Remove corrupted cache entry
                prefs.edit().remove(cacheKey).apply()
            }
        }
        
        return null
    }

    /**
     * Cache a geocoding result
     * @param address The original address
     * @param lat The latitude
     * @param lng The longitude
     * @param formattedAddress The formatted address
     */
    fun cacheResult(address: String, lat: Double, lng: Double, formattedAddress: String) {
        if (!::prefs.isInitialized) {
            Log.w(TAG, "GeocodingCache not initialized")
            return
        }

        // Must match the key scheme in getCachedResult.
        val cacheKey = "geocoding_${address.hashCode()}"
        val cacheData = JSONObject().apply {
            put("timestamp", System.currentTimeMillis())
            put("latitude", lat)
            put("longitude", lng)
            put("formatted_address", formattedAddress)
            put("original_address", address)
        }

        // apply() persists in the background, but the new value is visible to getString right
        // away.
        prefs.edit().putString(cacheKey, cacheData.toString()).apply()
        Log.d(TAG, "💰 Cached geocoding result for: $address (valid for 24 hours)")
    }

    /**
     * Clear expired cache entries
     */
    fun clearExpiredCache() {
        if (!::prefs.isInitialized) return

        val allEntries = prefs.all
        val currentTime = System.currentTimeMillis()
        var clearedCount = 0

        for ((key, value) in allEntries) {
            // Only string values under the geocoding_ prefix are examined, so other keys in the
            // same file are left alone.
            if (key.startsWith("geocoding_") && value is String) {
                try {
                    val json = JSONObject(value)
                    val timestamp = json.getLong("timestamp")
                    
                    // An age of exactly 24 h counts as expired here. This matches the strict "<"
                    // used for hits, so every entry is either servable or removable.
                    if (currentTime - timestamp >= TimeUnit.HOURS.toMillis(CACHE_DURATION_HOURS)) {
                        prefs.edit().remove(key).apply()
                        clearedCount++
                    }
                } catch (e: Exception) {
                    // Remove corrupted entries
                    prefs.edit().remove(key).apply()
                    clearedCount++
                }
            }
        }

        if (clearedCount > 0) {
            Log.d(TAG, "🗑️ Cleared $clearedCount expired geocoding cache entries")
        }
    }

    /**
     * Get cache statistics
     */
    fun getCacheStats(): CacheStats {
        if (!::prefs.isInitialized) return CacheStats(0, 0)

        val allEntries = prefs.all
        var totalEntries = 0
        var validEntries = 0
        val currentTime = System.currentTimeMillis()

        for ((key, value) in allEntries) {
            if (key.startsWith("geocoding_") && value is String) {
                // The total includes corrupted entries, while valid counts only entries that parse
                // and have not expired.
                totalEntries++
                try {
                    val json = JSONObject(value)
                    val timestamp = json.getLong("timestamp")
                    if (currentTime - timestamp < TimeUnit.HOURS.toMillis(CACHE_DURATION_HOURS)) {
                        validEntries++
                    }
                } catch (e: Exception) {
                    // Corrupted entry, don't count as valid
                }
            }
        }

        return CacheStats(totalEntries, validEntries)
    }

    /**
     * Clear all cache entries
     */
    fun clearAllCache() {
        if (!::prefs.isInitialized) return

        val allEntries = prefs.all
        var clearedCount = 0

        for ((key, _) in allEntries) {
            // Unlike the other loops, this removes prefixed keys whatever their value type.
            if (key.startsWith("geocoding_")) {
                prefs.edit().remove(key).apply()
                clearedCount++
            }
        }

        Log.d(TAG, "🗑️ Cleared all $clearedCount geocoding cache entries")
    }
}
