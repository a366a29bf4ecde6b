/*
 * Writes the rider's display name into a TextView on the main thread, so callers may run on any
 * dispatcher.
 */
package com.example.deliveryappservices.fragments

import android.widget.TextView
import com.example.deliveryappservices.database.LocalAuthEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Shows the capitalized first name of the locally stored user, or "Guest"
suspend fun loadUserName(localUser: LocalAuthEntity?, riderNameText: TextView) {
    withContext(Dispatchers.Main) {
        if (localUser != null && !localUser.name.isNullOrEmpty()) {
            // Example: "JOHN smith" splits to "JOHN", lowercases to "john", then displays as
            // "John".
            val displayName = localUser.name.split(" ").firstOrNull()?.lowercase()
                ?.replaceFirstChar { it.uppercase() } ?: "Guest"
            riderNameText.text = displayName
        } else {
            riderNameText.text = "Guest"
        }
    }
}
