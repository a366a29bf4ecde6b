/*
 * Keeps each rider's notification list in one private SharedPreferences file, stored as a JSON
 * array string keyed by the rider email. save replaces the whole list, and get and clear act on
 * that one key. Every method falls back to the application context stored by init when no context
 * is given, and with neither it does nothing or returns empty.
 */
package com.example.deliveryappservices.utils

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * Simple NotificationCache object.
 * Stores notifications as JSON strings in SharedPreferences.
 */
object NotificationCache {
    private const val PREF_NAME = "notification_cache"
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * Save a list of notifications for a rider. Overwrites existing cache.
     */
    fun save(context: Context?, riderEmail: String, notifications: List<Map<String, Any?>>) {
        val ctx = context ?: appContext ?: return
        val prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val jsonArray = JSONArray()
        notifications.forEach { map ->
            val obj = JSONObject()
            // Entries with a null value are dropped, because putting null into a JSONObject
            // removes the key, so get returns only non-null values.
            map.forEach { (k, v) -> obj.put(k, v) }
            jsonArray.put(obj)
        }
        // apply writes to disk asynchronously, and a get right after reads the updated in-memory
        // value.
        prefs.edit().putString(riderEmail, jsonArray.toString()).apply()
    }
    /**
     * Retrieve cached notifications for a rider. Returns empty list if none.
     */
    fun get(context: Context?, riderEmail: String): List<Map<String, Any>> {
        val ctx = context ?: appContext ?: return emptyList()
        val prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val jsonString = prefs.getString(riderEmail, null) ?: return emptyList()
        return try {
            val jsonArray = JSONArray(jsonString)
            List(jsonArray.length()) { i ->
                val obj = jsonArray.getJSONObject(i)
                val map = HashMap<String, Any>(obj.length())
                obj.keys().forEach { key ->
                    map[key] = obj.get(key)
                }
                map
            }
        } catch (_: Exception) {
            emptyList()
        }
    }
    /**
     * Clear cached notifications for a rider.
     */
    fun clear(context: Context?, riderEmail: String) {
        val ctx = context ?: appContext ?: return
        val prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        prefs.edit().remove(riderEmail).apply()
    }
}
