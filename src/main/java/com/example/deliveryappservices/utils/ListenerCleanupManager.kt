/*
 * Keeps a process-wide registry of Firebase Realtime Database value listeners under caller-chosen
 * string keys, so they can later be detached one at a time, by type, by age, or all at once. Each
 * entry holds the reference, the listener, a type tag and its registration time. Registering under
 * a key that is already in use first detaches the listener stored there. The one shared
 * ConcurrentHashMap is the only state. The reporting methods read it to build stats, duplicate
 * lists and recommendations, which logCurrentState writes to the log.
 */
package com.example.deliveryappservices.utils

import android.util.Log
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.util.concurrent.ConcurrentHashMap

object ListenerCleanupManager {
    
    private const val TAG = "ListenerCleanupManager"
    private val database = FirebaseDatabase.getInstance()
    
    // Listener tracking with metadata
    private val activeListeners = ConcurrentHashMap<String, ListenerInfo>()
    
    /**
     * timestamp defaults to the moment the object is built, which registerListener uses as the
     * registration time; both age checks measure from it.
     */
    data class ListenerInfo(
        val reference: DatabaseReference,
        val listener: ValueEventListener,
        val type: ListenerType,
        val timestamp: Long = System.currentTimeMillis()
    )
    
    enum class ListenerType {
        DELIVERIES,
        NOTIFICATIONS,
        USER_PROFILE,
        RIDER_LOCATIONS,
        USERS,
        LOCATION_TRACKING,
        ADMIN_TRACKING,
        OTHER
    }
    
    /**
     * Register a listener with metadata
     */
    fun registerListener(
        key: String,
        reference: DatabaseReference,
        listener: ValueEventListener,
        type: ListenerType
    ) {
        // Remove existing listener with same key
        unregisterListener(key)
        
        // Register new listener
        activeListeners[key] = ListenerInfo(reference, listener, type)
        Log.d(TAG, "📝 Registered listener: $key (${type.name})")
    }
    
    /**
     * Unregister a specific listener
     */
    fun unregisterListener(key: String) {
        // A missing key is a no-op. The map entry is removed only after removeEventListener
        // returns, so if that call throws, the entry stays and the error is just logged.
        activeListeners[key]?.let { listenerInfo ->
            try {
                listenerInfo.reference.removeEventListener(listenerInfo.listener)
                activeListeners.remove(key)
                Log.d(TAG, "🗑️ Unregistered listener: $key (${listenerInfo.type.name})")
            } catch (e: Exception) {
                Log.e(TAG, "❌ Error unregistering listener $key: ${e.message}")
            }
        }
    }
    
    /**
     * Unregister listeners by type
     */
    fun unregisterListenersByType(type: ListenerType) {
        // Filtering produces a separate copy of the matching keys, so unregisterListener can
        // remove entries from the live map while this loop runs.
        val keysToRemove = activeListeners.filter { it.value.type == type }.keys
        keysToRemove.forEach { key ->
            unregisterListener(key)
        }
        // The logged count is the number of matched keys, including any whose detach threw and
        // which therefore stayed registered.
        Log.d(TAG, "🗑️ Unregistered ${keysToRemove.size} listeners of type ${type.name}")
    }
    
    /**
     * Unregister all active listeners
     */
    fun unregisterAllListeners() {
        val count = activeListeners.size
        // Unlike unregisterListener, a failed detach here does not keep its entry, because clear()
        // below drops every entry either way.
        activeListeners.forEach { (key, listenerInfo) ->
            try {
                listenerInfo.reference.removeEventListener(listenerInfo.listener)
            } catch (e: Exception) {
                Log.e(TAG, "❌ Error unregistering listener $key: ${e.message}")
            }
        }
        activeListeners.clear()
        Log.d(TAG, "🗑️ Unregistered all $count listeners")
    }
    
    /**
     * Clean up old listeners (older than specified time)
     */
    fun cleanupOldListeners(maxAgeMs: Long = 30 * 60 * 1000) { // 30 minutes default
        val currentTime = System.currentTimeMillis()
        // Age must be strictly greater than maxAgeMs. With the default of 1,800,000 ms, a listener
        // registered 30 minutes and 1 ms ago is removed, while one at exactly 30 minutes is kept.
        val keysToRemove = activeListeners.filter { 
            currentTime - it.value.timestamp > maxAgeMs 
        }.keys
        
        keysToRemove.forEach { key ->
            unregisterListener(key)
        }
        
        if (keysToRemove.isNotEmpty()) {
            Log.d(TAG, "🧹 Cleaned up ${keysToRemove.size} old listeners")
        }
    }
    
    /**
     * Get comprehensive statistics
     */
    fun getListenerStats(): String {
        // Types with no listeners never appear in the grouping, so they get no line of their own.
        val stats = activeListeners.values.groupBy { it.type }.mapValues { it.value.size }
        val totalListeners = activeListeners.size
        
        return """
            📊 Active Listeners: $totalListeners
            ${stats.entries.joinToString("\n") { (type, count) -> "  ${type.name}: $count" }}
        """.trimIndent()
    }
    
    /**
     * Check for duplicate listeners
     */
    fun checkForDuplicates(): List<String> {
        val duplicates = mutableListOf<String>()
        val seenRefs = mutableSetOf<Pair<String, String>>()
        
        // Two entries count as duplicates when both the reference path and the listener's
        // toString() match. Whichever key the map yields first is kept, and each later key with
        // the same pair is reported. For example, keys a and b on /deliveries sharing one listener
        // object yield one of them.
        activeListeners.forEach { (key, listenerInfo) ->
            val refPath = listenerInfo.reference.path.toString()
            val listenerHash = listenerInfo.listener.toString()
            val refListenerPair = Pair(refPath, listenerHash)
            
            if (seenRefs.contains(refListenerPair)) {
                duplicates.add(key)
            } else {
                seenRefs.add(refListenerPair)
            }
        }
        
        if (duplicates.isNotEmpty()) {
            Log.w(TAG, "⚠️ Found ${duplicates.size} duplicate listeners: $duplicates")
        }
        
        return duplicates
    }
    
    /**
     * Get optimization recommendations
     */
    fun getOptimizationRecommendations(): List<String> {
        val recommendations = mutableListOf<String>()
        
        // Check for too many listeners
        if (activeListeners.size > 10) {
            recommendations.add("⚠️ Too many active listeners (${activeListeners.size}) - consider cleanup")
        }
        
        // Check for old listeners
        val currentTime = System.currentTimeMillis()
        // This fixed one-hour threshold (3,600,000 ms) does not depend on cleanupOldListeners'
        // default.
        val oldListeners = activeListeners.values.count { 
            currentTime - it.timestamp > 60 * 60 * 1000 // 1 hour
        }
        if (oldListeners > 0) {
            recommendations.add("🧹 $oldListeners old listeners found - consider cleanup")
        }
        
        // Check for duplicates
        val duplicates = checkForDuplicates()
        if (duplicates.isNotEmpty()) {
            recommendations.add("🔄 ${duplicates.size} duplicate listeners found - remove duplicates")
        }
        
        // Check for real-time listeners
        val realTimeListeners = activeListeners.values.count { 
            // Only these three types count, and a fourth such listener triggers the note.
            it.type in listOf(ListenerType.DELIVERIES, ListenerType.NOTIFICATIONS, ListenerType.RIDER_LOCATIONS)
        }
        if (realTimeListeners > 3) {
            recommendations.add("💰 $realTimeListeners real-time listeners - consider polling for cost optimization")
        }
        
        // The fallback is added only when no check fired, so the returned list always holds at
        // least one entry.
        if (recommendations.isEmpty()) {
            recommendations.add("✅ Listener management looks optimized!")
        }
        return recommendations
    }
    
    /**
     * Force cleanup - remove all listeners
     */
    fun forceCleanup() {
        Log.w(TAG, "🚨 FORCE CLEANUP: Removing all listeners")
        unregisterAllListeners()
    }
    
    /**
     * Get the keys of listeners of a given type
     */
    fun getListenersByType(type: ListenerType): List<String> {
        // Returns a snapshot list of keys in the map's iteration order, not the listeners
        // themselves.
        return activeListeners.filter { it.value.type == type }.keys.toList()
    }
    
    /**
     * Check if a specific listener is still active
     */
    fun hasListener(key: String): Boolean {
        return activeListeners.containsKey(key)
    }
    
    /**
     * Get listener info for a key
     */
    fun getListenerInfo(key: String): ListenerInfo? {
        // Returns null when no listener is registered under key.
        return activeListeners[key]
    }
    
    /**
     * Log current state
     */
    fun logCurrentState() {
        Log.d(TAG, "📊 Current Listener State:")
        Log.d(TAG, getListenerStats())
        // Building recommendations runs checkForDuplicates, so this may also log a duplicate
        // warning.
        getOptimizationRecommendations().forEach { recommendation ->
            Log.d(TAG, recommendation)
        }
    }
}
