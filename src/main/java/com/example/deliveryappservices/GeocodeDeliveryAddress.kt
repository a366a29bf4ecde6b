/*
 * Turns a free-text delivery address into Philippine coordinates through the Google Geocoding API
 * and reports the outcome through a callback on the main thread. A cached result is served first.
 * Otherwise each candidate from GeoUtils is requested in order, and the first result that GeoUtils
 * accepts as Philippine wins and is cached. Every failure ends in callback(false, 0.0, 0.0).
 */
package com.example.deliveryappservices

import com.example.deliveryappservices.utils.ApiConfig
import android.util.Log
import com.example.deliveryappservices.maps.GeoUtils
import com.example.deliveryappservices.utils.GeocodingCache
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * The requests use OkHttp's blocking execute on the caller's dispatcher, so callers should run
 * this off the main thread; only the callbacks switch to Main.
 */
internal suspend fun geocodeDeliveryAddress(address: String, callback: (Boolean, Double, Double) -> Unit) {
    try {
        Log.d("MapsActivity", "🔍 Geocoding delivery address: $address")

        // Check cache first
        val cachedResult = GeocodingCache.getCachedResult(address)
        if (cachedResult != null) {
            Log.d("MapsActivity", "💰 Using cached geocoding result (saved API call)")
            withContext(Dispatchers.Main) {
                CachedGeocodeCallback(callback, cachedResult).run()
            }
            return
        }

        val client = OkHttpClient()
        val candidates = GeoUtils.buildPhilippineCandidates(address)

        // usedAddress marks success and stops the candidate loop; lat and lng stay null until a
        // Philippine result is found.
        var usedAddress: String? = null
        var lat: Double? = null
        var lng: Double? = null

        for (candidate in candidates) {
            val encoded = URLEncoder.encode(candidate, "UTF-8")
            val geocodingUrl = "https://maps.googleapis.com/maps/api/geocode/json?address=$encoded&key=YOUR_GOOGLE_MAPS_API_KEY&components=country:PH&language=en&region=ph&bounds=${GeoUtils.PH_BOUNDS}"
            // The API key is masked before logging
            Log.d("MapsActivity", "Geocoding URL: ${geocodingUrl.replace(Regex("key=[^&]*"), "key=***")}")

            val request = Request.Builder().url(ApiConfig.googleApiUrl(geocodingUrl)).build()
            // use closes the response on every path, and each return@use only leaves this block,
            // so the loop moves on; for example, a ZERO_RESULTS status for the first candidate
            // leads to a request for the second.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    Log.w("MapsActivity", "❌ Geocoding request failed for '$candidate': ${response.code} - ${response.message}")
                    return@use
                }

                val responseBody = response.body?.string()
                Log.d("MapsActivity", "Geocoding response for '$candidate': ${responseBody?.take(500)}...")
                if (responseBody.isNullOrEmpty()) {
                    Log.w("MapsActivity", "❌ Empty geocoding response for '$candidate'")
                    return@use
                }

                val json = JSONObject(responseBody)
                val status = json.optString("status")
                if (status != "OK") {
                    Log.w("MapsActivity", "❌ Geocoding API returned status '$status' for '$candidate' : ${json.optString("error_message")}")
                    return@use
                }

                val results = json.optJSONArray("results") ?: return@use
                // The first accepted result in API order is taken, even if a later one fits
                // better.
                for (i in 0 until results.length()) {
                    val result = results.getJSONObject(i)
                    if (!GeoUtils.isInPhilippines(result)) {
                        Log.d("MapsActivity", "Skipping non-Philippines result for '$candidate': ${result.optString("formatted_address")}")
                        continue
                    }

                    val location = result.getJSONObject("geometry").getJSONObject("location")
                    lat = location.getDouble("lat")
                    lng = location.getDouble("lng")
                    usedAddress = candidate
                    Log.d("MapsActivity", "✅ Geocoding successful for '$candidate' - Lat: $lat, Lng: $lng")
                    break
                }
            }

            if (usedAddress != null) break
        }

        // Coordinates are cached under the caller's address rather than the matching candidate, so
        // a repeat lookup of the same text hits the cache.
        if (lat != null && lng != null) {
            GeocodingCache.cacheResult(address, lat, lng, address)
            Log.d("MapsActivity", "💰 Cached geocoding result for future use (24-hour TTL)")
            withContext(Dispatchers.Main) { callback(true, lat, lng) }
        } else {
            Log.e("MapsActivity", "❌ Could not geocode address within Philippines after ${candidates.size} attempts")
            // 0.0, 0.0 is not a real location here; callers must check the Boolean first.
            withContext(Dispatchers.Main) { callback(false, 0.0, 0.0) }
        }
    } catch (e: Exception) {
        Log.e("MapsActivity", "❌ Geocoding error: ${e.message}", e)
        withContext(Dispatchers.Main) { callback(false, 0.0, 0.0) }
    }
}
