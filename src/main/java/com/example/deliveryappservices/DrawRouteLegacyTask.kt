/*
 * Downloads route JSON for a URL, checks it stage by stage and draws the first route's overview
 * polyline on the MapsActivity map. run makes the blocking OkHttp call and parses on whatever
 * dispatcher calls it, and switches to Dispatchers.Main only for toasts and map changes. Each
 * failure stage (API error message, missing or empty polyline, no decoded points, no routes, or
 * any thrown exception) logs under the "RouteDrawing" tag, shows a toast and stops. The map's
 * current route line is kept on the activity and replaced by each newly drawn one.
 */
package com.example.deliveryappservices

import com.example.deliveryappservices.utils.ApiConfig
import android.graphics.Color
import android.util.Log
import android.widget.Toast
import com.google.android.gms.maps.model.PolylineOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Fetches route JSON from [url] and draws the first route's overview polyline
 * on the activity's map (legacy path).
 */
internal class DrawRouteLegacyTask(
    private val url: String,
    private val activity: MapsActivity,
) {
    suspend fun run() {
        try {
            val client = OkHttpClient()
            val request = Request.Builder().url(ApiConfig.googleApiUrl(url)).build()
            // execute() blocks the calling thread until the response arrives, so the caller's
            // dispatcher must allow blocking network work.
            val response = client.newCall(request).execute()

            val responseBody = response.body?.string()
            Log.d("RouteDrawing", "API Response: $responseBody")

            // Any parse failure here, or a missing "routes" array below, throws and lands in the
            // outer catch, which shows the long error_drawing_route toast.
            val jsonObject = JSONObject(responseBody)
            // The error message is checked before "routes" so an error response gets a specific
            // toast instead of a generic JSON failure.
            if (jsonObject.has("error_message")) {
                val errorMessage = jsonObject.getString("error_message")
                Log.e("RouteDrawing", "API Error: $errorMessage")
                withContext(Dispatchers.Main) {
                    showApiErrorMessage(activity, errorMessage)
                }
                return
            }

            val routes = jsonObject.getJSONArray("routes")
            if (routes.length() > 0) {
                // Only the first route is drawn; any others in the array are ignored.
                val route = routes.getJSONObject(0)
                if (!route.has("overview_polyline")) {
                    Log.w("RouteDrawing", "No overview_polyline found in route")
                    withContext(Dispatchers.Main) {
                        showMissingOverviewPolyline(activity)
                    }
                    return
                }

                val overviewPolyline = route.getJSONObject("overview_polyline")
                val points = overviewPolyline.getString("points")

                if (points.isEmpty()) {
                    Log.w("RouteDrawing", "Empty polyline points")
                    withContext(Dispatchers.Main) {
                        showLegacyRouteIncomplete(activity)
                    }
                    return
                }

                // A non-empty points string can still decode to nothing, so the decoded list gets
                // its own empty check.
                val latLngList = activity.decodePoly(points)
                if (latLngList.isEmpty()) {
                    Log.w("RouteDrawing", "No points decoded from polyline")
                    withContext(Dispatchers.Main) {
                        Toast.makeText(activity, "Failed to decode route", Toast.LENGTH_SHORT).show()
                    }
                    return
                }

                Log.d("RouteDrawing", "Decoded ${latLngList.size} route points")

                withContext(Dispatchers.Main) {
                    try {
                        // Removing the old line first keeps a single route on the map; when
                        // routePolyline is null the safe call skips the removal.
                        activity.routePolyline?.remove()
                        activity.routePolyline = activity.mMap.addPolyline(
                            PolylineOptions()
                                .addAll(latLngList)
                                .width(10f)
                                .color(Color.BLUE),
                        )
                        Log.d("RouteDrawing", "Route polyline added successfully (legacy)")
                    } catch (e: Exception) {
                        Log.e("RouteDrawing", "Error adding polyline to map: ${e.message}")
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.error_displaying_route, e.message),
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                }
            } else {
                Log.w("RouteDrawing", "No routes found in API response")
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.no_route_found),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
        } catch (e: Exception) {
            Log.e("RouteDrawing", "Error drawing route: ${e.message}", e)
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.error_drawing_route, e.message),
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }
}

private fun showApiErrorMessage(activity: MapsActivity, errorMessage: String) {
    // Branches are tested in order and the first match wins; for example, a message containing
    // both "REQUEST_DENIED" and "This API is not activated" shows only the api-not-activated
    // toast.
    when {
        errorMessage.contains("This API is not activated") -> {
            Toast.makeText(
                activity,
                activity.getString(R.string.directions_api_not_activated),
                Toast.LENGTH_SHORT,
            ).show()
        }
        errorMessage.contains("REQUEST_DENIED") -> {
            Toast.makeText(
                activity,
                activity.getString(R.string.request_denied),
                Toast.LENGTH_SHORT,
            ).show()
        }
        errorMessage.contains("NOT_FOUND") -> {
            Toast.makeText(
                activity,
                activity.getString(R.string.route_not_found_warning),
                Toast.LENGTH_SHORT,
            ).show()
        }
        errorMessage.contains("ZERO_RESULTS") -> {
            Toast.makeText(
                activity,
                activity.getString(R.string.no_route_found_between_locations),
                Toast.LENGTH_SHORT,
            ).show()
        }
        else -> {
            // Unrecognised messages are passed raw into the maps_api_error format string so the
            // user still sees the API's text.
            Toast.makeText(
                activity,
                activity.getString(R.string.maps_api_error, errorMessage),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}

private fun showMissingOverviewPolyline(activity: MapsActivity) {
    Toast.makeText(
        activity,
        activity.getString(R.string.route_data_incomplete_placeholder),
        Toast.LENGTH_SHORT,
    ).show()
}
