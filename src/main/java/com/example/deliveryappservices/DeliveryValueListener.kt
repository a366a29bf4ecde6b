/*
 * Writes a newly chosen address onto a delivery record after reading its current state. On data
 * change it builds a single update map with the address, coordinates as strings, a timestamp and
 * an extended change history, then sends it in one updateChildren call. Success goes to
 * DeliveryUpdatedCallback, while a failed write or a failed read both log and show the same toast.
 */
package com.example.deliveryappservices

import android.util.Log
import android.widget.Toast
import com.example.deliveryappservices.models.AddressSearchResult
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DeliveryValueListener(
    private val newAddress: AddressSearchResult,
    private val deliveryRef: DatabaseReference,
    private val activity: MapsActivity
) : ValueEventListener {
    
    override fun onDataChange(snapshot: DataSnapshot) {
        val updates = mutableMapOf<String, Any>(
            "address" to newAddress.fullAddress,
            "latitude" to newAddress.latitude.toString(),
            "longitude" to newAddress.longitude.toString(),
            "lastUpdated" to System.currentTimeMillis(),
            "changeLocation" to newAddress.fullAddress
        )
        
        val originalFullAddress = snapshot.child("fullAddress").getValue(String::class.java)
        // fullAddress is set only when the record has none, so the first stored address is kept
        // while address and changeLocation always take the new one.
        if (originalFullAddress.isNullOrBlank()) {
            updates["fullAddress"] = newAddress.fullAddress
        }
        
        val existingChangeHistory = snapshot.child("changeHistory").getValue(String::class.java) ?: ""
        
        val dateFormat = SimpleDateFormat("MMM dd, HH:mm", Locale.getDefault())
        val timestamp = dateFormat.format(Date())
        val newChangeEntry = "$timestamp: ${newAddress.fullAddress}"
        
        // A blank history becomes just the new entry; otherwise the entry goes on a new line after
        // the old text, so entries stay in write order.
        val updatedChangeHistory = if (existingChangeHistory.isBlank()) {
            newChangeEntry
        } else {
            "$existingChangeHistory\n$newChangeEntry"
        }
        
        updates["changeHistory"] = updatedChangeHistory
        
        deliveryRef.updateChildren(updates)
            .addOnSuccessListener(DeliveryUpdatedCallback(activity, updatedChangeHistory)::invoke)
            .addOnFailureListener { error ->
                Log.e("MapsActivity", "Failed to update delivery location in Firebase: ${error.message}")
                Toast.makeText(activity, "⚠️ Failed to save location update", Toast.LENGTH_SHORT).show()
            }
    }
    
    /**
     * Nothing is written when the read fails; the user sees the same toast as for a failed write.
     */
    override fun onCancelled(error: DatabaseError) {
        Log.e("MapsActivity", "Failed to read delivery before update: ${error.message}")
        Toast.makeText(activity, "⚠️ Failed to save location update", Toast.LENGTH_SHORT).show()
    }
}
