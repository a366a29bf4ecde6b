package com.example.deliveryappservices

import com.example.deliveryappservices.utils.ApiConfig
import android.util.Log
import com.example.deliveryappservices.models.AddressSearchResult
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Reverse Geocoding Task
 *
 * Handles reverse geocoding from coordinates to address
 * Calls Google Geocoding API in background and parses the response
 */
class ReverseGeocodingTask(
    private val latLng: LatLng,
    private val activity: MapsActivity,
    private val callback: (AddressSearchResult) -> Unit
) {

    /**
     * Calls callback exactly once on the Main dispatcher: with the first parsed address, or with
     * the fallback address on an empty parse, HTTP error or exception.
     */
    suspend fun execute() {
        try {
            Log.d("MapsActivity", "🔄 Starting reverse geocoding for: ${latLng.latitude}, ${latLng.longitude}")

            val client = OkHttpClient()
            val url = "https://maps.googleapis.com/maps/api/geocode/json?" +
                    "latlng=${latLng.latitude},${latLng.longitude}" +
                    "&key=YOUR_GOOGLE_MAPS_API_KEY"+
                    "&language=en"

            val request = Request.Builder().url(ApiConfig.googleApiUrl(url)).build()
            // execute() blocks the calling thread, so this must run off the main thread; Android
            // rejects network calls made on it.
            val response = client.newCall(request).execute()

            if (response.isSuccessful) {
                val jsonResponse = response.body?.string()
                
                // Parse response using the activity's parser
                val result = activity.parseGeocodingResponse(jsonResponse)
                
                // Call callback on main thread
                withContext(Dispatchers.Main) {
                    // Deliver the first parsed address, or a fallback when nothing was found
                    deliverReverseGeocodingResult(result, callback, activity, latLng)
                }
            } else {
                Log.e("MapsActivity", "❌ Reverse geocoding HTTP error: ${response.code}")
                response.close()
                withContext(Dispatchers.Main) {
                    callback(activity.buildFallbackAddress(latLng))
                }
            }

        } catch (e: Exception) {
            // Any exception from the network call or the parser ends here, so the caller still
            // gets the fallback address for latLng.
            Log.e("MapsActivity", "❌ Reverse geocoding error: ${e.message}")
            withContext(Dispatchers.Main) {
                callback(activity.buildFallbackAddress(latLng))
            }
        }
    }
}
