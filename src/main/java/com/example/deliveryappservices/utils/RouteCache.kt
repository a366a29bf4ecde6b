package com.example.deliveryappservices.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.ConcurrentHashMap

/**
 * Only in-memory entries count towards this limit. Anything evicted stays in storage and is
 * reloaded by the next init, which caps it at 100 again.
 */
object RouteCache {
    private const val CACHE_TTL_MS = 900000L // 15 minutes
    private const val MAX_ENTRIES = 100
    private const val REQUEST_THROTTLE_MS = 120000L // 2 minutes
    private const val OFFLINE_CACHE_TTL_MS = 86400000L // 24 hours for offline mode
    
    // Persistent storage and budget tracking keys
    private const val PREF_NAME = "route_cache"
    private const val KEY_ROUTE_PREFIX = "route_"
    private const val KEY_TIMESTAMP_PREFIX = "timestamp_"
    private const val KEY_API_CALLS = "api_calls_count"
    private const val KEY_MONTHLY_BUDGET = "monthly_budget_limit"

    private data class CachedRoute(
        val points: List<LatLng>,
        val timestamp: Long
    )

    private var sharedPreferences: SharedPreferences? = null
    private var isInitialized = false

    private val routeCache = object : LinkedHashMap<String, CachedRoute>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, CachedRoute>?): Boolean {
            return size > MAX_ENTRIES
        }
    }

    private val requestTimestamps = ConcurrentHashMap<String, Long>()

    /**
     * Initialize the route cache with persistent storage
     * Loads cached routes from disk to avoid API calls on app restart
     */
    fun init(context: Context) {
        // Runs only once: later calls keep the first SharedPreferences and skip reloading.
        // applicationContext keeps the object from holding an Activity.
        if (isInitialized) return
        
        sharedPreferences = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        loadFromDisk()
        isInitialized = true
    }

    private fun cacheKey(origin: LatLng, destination: LatLng): String {
        // Uses full double precision and is directional, so A→B and B→A are separate entries, and
        // a coordinate differing in any digit misses the cache.
        return "${origin.latitude},${origin.longitude}|${destination.latitude},${destination.longitude}"
    }

    /**
     * Load cached routes from persistent storage
     * Only loads routes that are still within TTL
     */
    private fun loadFromDisk() {
        val prefs = sharedPreferences ?: return
        val now = System.currentTimeMillis()
        
        // Clearing first means entries already in memory are dropped and only what passes the TTL
        // check below is present.
        routeCache.clear()
        
        // Load all route keys from SharedPreferences
        val allEntries = prefs.all
        for ((key, value) in allEntries) {
            if (key.startsWith(KEY_ROUTE_PREFIX) && value is String) {
                val cacheKey = key.removePrefix(KEY_ROUTE_PREFIX)
                // A route with no stored timestamp reads 0, fails the check below, and is deleted.
                val timestamp = prefs.getLong(KEY_TIMESTAMP_PREFIX + cacheKey, 0L)
                
                // Only load if still within TTL
                if (timestamp > 0L && now - timestamp <= CACHE_TTL_MS) {
                    // Stored as "lat,lng;lat,lng". Segments that do not parse into two doubles are
                    // dropped, not fatal.
                    val points = value.split(';')
                        .mapNotNull { segment ->
                            val coords = segment.split(',')
                            if (coords.size == 2) {
                                val lat = coords[0].toDoubleOrNull()
                                val lng = coords[1].toDoubleOrNull()
                                if (lat != null) lng?.let { LatLng(lat, it) } else null
                            } else null
                        }
                    
                    if (points.isNotEmpty()) {
                        // Add to in-memory cache
                        routeCache[cacheKey] = CachedRoute(points, timestamp)
                    }
                } else {
                    // Remove expired entry from disk
                    prefs.edit().remove(key).remove(KEY_TIMESTAMP_PREFIX + cacheKey).apply()
                }
            }
        }
        
        Log.d("RouteCache", "Loaded ${routeCache.size} routes from disk")
    }

    /**
     * Persist a route to disk storage
     */
    private fun persistRoute(cacheKey: String, route: CachedRoute) {
        val prefs = sharedPreferences ?: return
        
        val serialized = route.points.joinToString(";") { "${it.latitude},${it.longitude}" }
        prefs.edit()
            .putString(KEY_ROUTE_PREFIX + cacheKey, serialized)
            .putLong(KEY_TIMESTAMP_PREFIX + cacheKey, route.timestamp)
            .apply()
    }

    /**
     * Remove route from disk storage
     */
    private fun removeFromDisk(cacheKey: String) {
        sharedPreferences?.edit()
            ?.remove(KEY_ROUTE_PREFIX + cacheKey)
            ?.remove(KEY_TIMESTAMP_PREFIX + cacheKey)
            ?.apply()
    }

    @Synchronized
    fun getRoute(origin: LatLng, destination: LatLng): List<LatLng>? {
        val key = cacheKey(origin, destination)
        val cached = routeCache[key] ?: return null
        val now = System.currentTimeMillis()
        // Inclusive: a route exactly 900000 ms old is still returned. A stale route is removed
        // from storage only. The memory copy remains for getStaleRoute and getOfflineRoute.
        return if (now - cached.timestamp <= CACHE_TTL_MS) {
            cached.points
        } else {
            // Stale entry, clean up
            removeFromDisk(key)
            null
        }
    }

    @Synchronized
    fun getStaleRoute(origin: LatLng, destination: LatLng): List<LatLng>? {
        val key = cacheKey(origin, destination)
        return routeCache[key]?.points
    }

    @Synchronized
    fun saveRoute(origin: LatLng, destination: LatLng, points: List<LatLng>) {
        val key = cacheKey(origin, destination)
        val now = System.currentTimeMillis()
        val cachedRoute = CachedRoute(points, now)
        
        // Save to in-memory cache
        routeCache[key] = cachedRoute
        // A save also starts the throttle window, so beginRequest refuses this pair for the next 2
        // minutes.
        requestTimestamps[key] = now
        
        // Persist to disk
        persistRoute(key, cachedRoute)
    }

    @Synchronized
    fun beginRequest(origin: LatLng, destination: LatLng): Boolean {
        val key = cacheKey(origin, destination)
        val now = System.currentTimeMillis()
        val last = requestTimestamps[key]
        // Example: a request at t=0 blocks one at t=60000. At t=120000 the request is allowed and
        // the window restarts.
        if (last != null && now - last < REQUEST_THROTTLE_MS) {
            return false
        }
        requestTimestamps[key] = now
        return true
    }

    @Synchronized
    fun markFailure(origin: LatLng, destination: LatLng) {
        val key = cacheKey(origin, destination)
        // Clear the throttle so the request can be retried right away
        requestTimestamps.remove(key)
    }

    @Synchronized
    fun clear() {
        routeCache.clear()
        requestTimestamps.clear()
        // Wipes the whole preferences file, including the API call count and budget limit stored
        // beside the routes.
        sharedPreferences?.edit()?.clear()?.apply()
    }

    /**
     * Extended cache method for offline scenarios
     * Returns the cached route regardless of age
     */
    @Synchronized
    fun getOfflineRoute(origin: LatLng, destination: LatLng): List<LatLng>? {
        val key = cacheKey(origin, destination)
        // Returns null only when no in-memory entry exists. Age never causes null here.
        val cached = routeCache[key] ?: return null
        val now = System.currentTimeMillis()
        
        // Routes up to 24 hours old count as fresh in offline mode
        return if (now - cached.timestamp <= OFFLINE_CACHE_TTL_MS) {
            Log.d("RouteCache", "💰 Using offline cached route (${cached.points.size} points)")
            cached.points
        } else {
            // Even older routes can be used for offline navigation
            Log.d("RouteCache", "⚠️ Offline route expired, but still usable for navigation")
            cached.points
        }
    }

    /**
     * Track API usage for cost optimization
     */
    fun trackAPICall(type: String) {
        // Before init the call is not counted at all.
        val prefs = sharedPreferences ?: return
        
        val currentCalls = prefs.getInt(KEY_API_CALLS, 0)
        val newCount = currentCalls + 1
        
        prefs.edit()
            .putInt(KEY_API_CALLS, newCount)
            .putLong("last_api_call_$type", System.currentTimeMillis())
            .apply()
        
        Log.d("RouteCache", "💰 API Call #$newCount - Type: $type")
        
        // Warn when the monthly budget is exceeded
        val monthlyBudget = prefs.getInt(KEY_MONTHLY_BUDGET, 100)
        if (newCount > monthlyBudget) {
            Log.w("RouteCache", "⚠️ Monthly API budget exceeded: $newCount/$monthlyBudget calls")
        }
    }

    /**
     * Get current API call count for budget tracking
     */
    fun getAPICallCount(): Int {
        return sharedPreferences?.getInt(KEY_API_CALLS, 0) ?: 0
    }

    /**
     * Get remaining budget
     */
    fun getRemainingBudget(): Int {
        val prefs = sharedPreferences ?: return 0
        val monthlyBudget = prefs.getInt(KEY_MONTHLY_BUDGET, 100)
        val usedCalls = prefs.getInt(KEY_API_CALLS, 0)
        // Clamped at 0, e.g. limit 100 with 130 used gives 0, not -30.
        return maxOf(0, monthlyBudget - usedCalls)
    }

    /**
     * Reset monthly budget counter
     */
    fun resetMonthlyBudget() {
        // Resets only the counter. The stored budget limit and the per-type last-call times are
        // kept.
        sharedPreferences?.edit()?.putInt(KEY_API_CALLS, 0)?.apply()
        Log.d("RouteCache", "💰 Monthly API budget reset")
    }
}
