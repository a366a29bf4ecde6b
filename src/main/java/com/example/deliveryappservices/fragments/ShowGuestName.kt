/*
 * Sets the given TextView to "Guest" on the main thread, whatever the caller's dispatcher.
 */
package com.example.deliveryappservices.fragments

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showGuestName(riderNameText: TextView) {
    withContext(Dispatchers.Main) {
        riderNameText.text = "Guest"
    }
}
