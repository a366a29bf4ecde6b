@file:JvmName("RoleRefreshManagerKt")

package com.example.deliveryappservices.utils

import android.content.SharedPreferences
import android.util.Log

// Extension function to access RoleManager's private SharedPreferences
internal fun RoleManager.getSharedPreferences(): SharedPreferences? {
    // A Kotlin object keeps its properties in static fields, hence get(null). Renaming the
    // property breaks this lookup. Before init the field is null, so null is returned.
    return try {
        val field = RoleManager::class.java.getDeclaredField("sharedPreferences")
        field.isAccessible = true
        field.get(null) as? SharedPreferences
    } catch (e: Exception) {
        Log.e("RoleRefreshManager", "Could not access RoleManager SharedPreferences: ${e.message}")
        null
    }
}
