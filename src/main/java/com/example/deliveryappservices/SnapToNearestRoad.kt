/*
 * Moves a point onto the nearest road through the Roads API nearestRoads endpoint, running the
 * blocking request on the IO dispatcher. An empty body, a missing or empty snappedPoints array, or
 * any exception returns the input point, so every path yields a non-null LatLng.
 */
package com.example.deliveryappservices

import com.example.deliveryappservices.utils.ApiConfig
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

suspend fun MapsActivity.snapToNearestRoad(point: LatLng, apiKey: String): LatLng? = withContext(Dispatchers.IO) {
    try {
        val url = "https://roads.googleapis.com/v1/nearestRoads?points=${point.latitude},${point.longitude}&key=$apiKey"
        val client = OkHttpClient()
        val request = Request.Builder().url(ApiConfig.googleApiUrl(url)).build()
        val response = client.newCall(request).execute()
        val body = response.body?.string()
        if (body.isNullOrEmpty()) return@withContext point
        val json = JSONObject(body)
        if (json.has("snappedPoints")) {
            val arr = json.getJSONArray("snappedPoints")
            // Only the first snapped point is used, matching the single point sent in the request.
            if (arr.length() > 0) {
                val obj = arr.getJSONObject(0)
                val loc = obj.getJSONObject("location")
                LatLng(loc.getDouble("latitude"), loc.getDouble("longitude"))
            } else point
        } else point
    } catch (e: Exception) {
        // Network, body and JSON parsing errors all fall back to the unsnapped point.
        Log.w("RoadSnap", "NearestRoads failed: ${e.message}")
        point
    }
}
