/*
 * Reads a Firebase value as a String and hands it to callback. A cancelled read is logged and
 * reported as null, so callers also get null when no address is stored.
 */
package com.example.deliveryappservices

import android.util.Log

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class FullAddressListener(
    private val callback: (String?) -> Unit
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        val fullAddress = snapshot.getValue(String::class.java)
        callback(fullAddress)
    }

    override fun onCancelled(error: DatabaseError) {
        Log.e("MapsActivity", "Failed to load fullAddress: ${error.message}")
        callback(null)
    }
}
