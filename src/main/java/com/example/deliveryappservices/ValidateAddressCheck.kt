/*
 * Logs both addresses, then compares them with the activity's addressesAreSimilar. The activity
 * argument, not the receiver, supplies both the comparison and the toast context, and since it
 * shows a toast it must run on the main thread.
 */
package com.example.deliveryappservices

import android.util.Log
import android.widget.Toast
import com.example.deliveryappservices.models.AddressSearchResult

// Warns when the geocoded address does not resemble the selected one
fun MapsActivity.validateAddressCheck(verifiedAddress: String, newAddress: AddressSearchResult, activity: MapsActivity) {
    Log.d("LocationValidation", "Verified address: $verifiedAddress")
    Log.d("LocationValidation", "Selected address: ${newAddress.fullAddress}")

    if (!activity.addressesAreSimilar(verifiedAddress, newAddress.fullAddress)) {
        Toast.makeText(
            activity,
            "⚠️ Address verification: Location may not match selected address",
            Toast.LENGTH_LONG
        ).show()
    }
}
