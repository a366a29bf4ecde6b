/*
 * Called on the main dispatcher by updateDeliveryLocation once a reverse-geocoded address arrives;
 * it logs both addresses and warns with a long toast if addressesAreSimilar rejects the pair.
 */
package com.example.deliveryappservices

import android.util.Log
import android.widget.Toast
import com.example.deliveryappservices.models.AddressSearchResult

fun MapsActivity.verifiedAddressCheck(verifiedAddress: String, newAddress: AddressSearchResult, activity: MapsActivity) {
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
