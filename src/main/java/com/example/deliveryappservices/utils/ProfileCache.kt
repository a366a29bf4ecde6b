/*
 * Stores one user profile as a JSON string under a single key in private shared preferences, so
 * each save replaces the previous profile. get rebuilds the profile from that string and fills any
 * missing field with an empty string, false or 0. It returns null when nothing is stored or the
 * text does not parse, and clear removes the entry.
 */
package com.example.deliveryappservices.utils

import android.content.Context
import com.example.deliveryappservices.models.UserProfile
import org.json.JSONObject

object ProfileCache {
    private const val PREF_NAME = "profile_cache"
    private const val KEY_PROFILE = "cached_profile"

    fun save(context: Context, profile: UserProfile) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val json = JSONObject()
        json.put("name", profile.name)
        json.put("email", profile.email)
        json.put("phone", profile.phone)
        json.put("userId", profile.userId)
        json.put("role", profile.role)
        json.put("isApproved", profile.isApproved)
        json.put("lastActive", profile.lastActive)
        json.put("address", profile.address)
        // A missing lastFetchedAt reads back as 0, so the profile then looks as old as possible to
        // anything comparing it with the current time.
        json.put("lastFetchedAt", profile.lastFetchedAt)
        prefs.edit().putString(KEY_PROFILE, json.toString()).apply()
    }

    fun get(context: Context): UserProfile? {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val stored = prefs.getString(KEY_PROFILE, null) ?: return null
        return try {
            val json = JSONObject(stored)
            UserProfile(
                name = json.optString("name", ""),
                email = json.optString("email", ""),
                phone = json.optString("phone", ""),
                userId = json.optString("userId", ""),
                role = json.optString("role", ""),
                isApproved = json.optBoolean("isApproved", false),
                lastActive = json.optLong("lastActive", 0L),
                address = json.optString("address", ""),
                lastFetchedAt = json.optLong("lastFetchedAt", 0L)
            )
        } catch (e: Exception) {
            // A corrupt entry is treated the same as having no cached profile.
            null
        }
    }

    fun clear(context: Context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY_PROFILE)
            .apply()
    }
}
