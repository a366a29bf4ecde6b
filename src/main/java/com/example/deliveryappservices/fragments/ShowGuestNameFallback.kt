/*
 * Sets the given TextView to "Guest", switching to the main thread before touching the view.
 */
package com.example.deliveryappservices.fragments

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showGuestNameFallback(riderNameText: TextView) {
    withContext(Dispatchers.Main) {
        riderNameText.text = "Guest"
    }
}
