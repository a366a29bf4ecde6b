/*
 * Reverse-geocodes a chosen address's coordinates with the Geocoding API and, when a result comes
 * back, compares it with the chosen address on the main thread. The HTTP call blocks on the
 * caller's dispatcher, so callers should run it on a background one.
 */
package com.example.deliveryappservices

import com.example.deliveryappservices.utils.ApiConfig
import android.util.Log
import com.example.deliveryappservices.models.AddressSearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

suspend fun MapsActivity.updateDeliveryLocation(newAddress: AddressSearchResult, activity: MapsActivity) {
    try {
        val client = OkHttpClient()
        val reverseGeocodeUrl = "https://maps.googleapis.com/maps/api/geocode/json?" +
                "latlng=${newAddress.latitude},${newAddress.longitude}" +
                "&key=YOUR_GEOCODING_API_KEY" +
                "&language=en"

        val request = Request.Builder().url(ApiConfig.googleApiUrl(reverseGeocodeUrl)).build()
        val response = client.newCall(request).execute()

        if (response.isSuccessful) {
            val jsonResponse = response.body?.string()
            if (!jsonResponse.isNullOrEmpty()) {
                val jsonObject = JSONObject(jsonResponse)
                val status = jsonObject.getString("status")

                // Only status OK with at least one result reaches the check; other statuses and
                // empty results end without any message.
                if (status == "OK") {
                    val results = jsonObject.getJSONArray("results")
                    if (results.length() > 0) {
                        val firstResult = results.getJSONObject(0)
                        val verifiedAddress = firstResult.getString("formatted_address")

                        // verifiedAddressCheck shows a toast, so it is switched to the main
                        // dispatcher.
                        withContext(Dispatchers.Main) {
                            verifiedAddressCheck(verifiedAddress, newAddress, activity)
                        }
                    }
                }
            }
        } else {
            response.close()
        }
    } catch (e: Exception) {
        // Network and JSON errors are only logged; the user sees nothing.
        Log.e("LocationValidation", "Reverse geocoding failed: ${e.message}")
    }
}
