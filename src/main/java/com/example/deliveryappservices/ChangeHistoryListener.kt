/*
 * Delivers a Firebase Realtime Database value to the callback as a String. It passes null when the
 * read is cancelled, so null means either missing or failed.
 */
package com.example.deliveryappservices

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

internal class ChangeHistoryListener(
    private val callback: (String?) -> Unit
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // getValue yields null when the node is absent, which the callback cannot tell apart from
        // cancellation.
        val changeHistory = snapshot.getValue(String::class.java)
        callback(changeHistory)
    }

    override fun onCancelled(error: DatabaseError) {
        Log.e("MapsActivity", "Failed to load changeHistory: ${error.message}")
        callback(null)
    }
}
