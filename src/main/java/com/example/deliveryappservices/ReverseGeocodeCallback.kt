/*
 * Adapts an address-search result to a (Location, String) callback, pairing the result's full
 * address with the Location captured at construction.
 */
package com.example.deliveryappservices

import android.location.Location
import android.util.Log
import com.example.deliveryappservices.models.AddressSearchResult

internal class ReverseGeocodeCallback(
    private val callback: (Location, String) -> Unit,
    private val location: Location
) : (AddressSearchResult) -> Unit {
    override fun invoke(address: AddressSearchResult) {
        Log.d("MapsActivity", "✅ Reverse geocoding completed: ${address.fullAddress}")
        callback(location, address.fullAddress)
    }
}
