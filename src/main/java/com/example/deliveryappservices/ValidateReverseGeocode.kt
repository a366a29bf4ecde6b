/*
 * Looks up the address for a search result's coordinates with a reverse geocoding request and,
 * when the reply has status OK and at least one result, passes the first formatted address to
 * validateAddressCheck on the main thread. Any exception, such as a network or JSON error, is only
 * logged, and a failed HTTP reply or an empty result list ends the call without a callback.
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

internal suspend fun MapsActivity.validateReverseGeocode(newAddress: AddressSearchResult) {
    try {
        val client = OkHttpClient()
        val reverseGeocodeUrl = "https://maps.googleapis.com/maps/api/geocode/json?" +
                "latlng=${newAddress.latitude},${newAddress.longitude}" +
                "&key=YOUR_GOOGLE_MAPS_API_KEY" +
                "&language=en"

        val request = Request.Builder().url(ApiConfig.googleApiUrl(reverseGeocodeUrl)).build()
        // execute blocks the thread this suspend function runs on until the reply arrives.
        val response = client.newCall(request).execute()

        if (response.isSuccessful) {
            response.body?.string()?.let { jsonResponse ->
                if (!jsonResponse.isNullOrEmpty()) {
                    val jsonObject = JSONObject(jsonResponse)
                    if (jsonObject.getString("status") == "OK") {
                        val results = jsonObject.getJSONArray("results")
                        if (results.length() > 0) {
                            val firstResult = results.getJSONObject(0)
                            val verifiedAddress = firstResult.getString("formatted_address")

                            withContext(Dispatchers.Main) {
                                // The check runs on Main, and the receiving MapsActivity is passed
                                // along explicitly.
                                validateAddressCheck(verifiedAddress, newAddress, this@validateReverseGeocode)
                            }
                        }
                    }
                }
            }
        } else {
            response.close()
        }
    } catch (e: Exception) {
        Log.e("LocationValidation", "Reverse geocoding failed: ${e.message}")
    }
}
