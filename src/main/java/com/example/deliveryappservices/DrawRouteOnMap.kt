/*
 * Removes any previous route line, draws the given points as a new polyline, and zooms the camera
 * to fit the whole route. It then passes the route, total distance and next direction to the
 * activity and stores the points in the cache ref. The distance and direction refs are only read
 * here; the cache ref is the only one written. Any exception is caught and shown as a toast
 * instead of being thrown to the caller.
 */
package com.example.deliveryappservices

import android.graphics.Color
import android.util.Log
import android.widget.Toast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import kotlin.jvm.internal.Ref

internal fun drawRouteOnMap(
    activity: MapsActivity,
    routeToDraw: List<LatLng>,
    totalDistance: Ref.DoubleRef,
    nextDirection: Ref.ObjectRef<String>,
    routePointsForCache: Ref.ObjectRef<List<LatLng>>
) {
    // The old line is removed and the field cleared before anything else, so an empty or failing
    // draw leaves no stale route on the map.
    try {
        val oldPolyline: Polyline? = activity.routePolyline
        if (oldPolyline != null) {
            oldPolyline.remove()
        }
        activity.routePolyline = null

        // Returning here skips applyRouteResult and the cache write. It also avoids calling
        // LatLngBounds.Builder.build() with no points, which throws.
        if (routeToDraw.isEmpty()) {
            Log.e("RouteDrawing", "No route points to draw")
            Toast.makeText(activity, "No route points available", Toast.LENGTH_SHORT).show()
            return
        }

        Log.d("RouteDrawing", "Drawing route with " + routeToDraw.size + " points")
        Log.d("RouteDrawing", "First point: " + routeToDraw.first())
        Log.d("RouteDrawing", "Last point: " + routeToDraw.last())

        val mMap: GoogleMap = activity.mMap
        val polylineOptions = PolylineOptions()
                .addAll(routeToDraw)
                .width(12.0f)
                .color(Color.parseColor("#1E88E5"))
                .geodesic(false)
                .jointType(2)
                .startCap(RoundCap())
                .endCap(RoundCap())
        val polylineAdded: Polyline? = mMap.addPolyline(polylineOptions)
        // Keeping the new polyline lets the next call remove it.
        activity.routePolyline = polylineAdded

        if (polylineAdded != null) {
            Log.d("RouteDrawing", "✅ Route polyline added successfully with ID: " + polylineAdded.id)

            // Every route point is added to the bounds, so the camera fits the full route and not
            // just its two ends.
            val boundsBuilder = LatLngBounds.Builder()
            for (point in routeToDraw) {
                boundsBuilder.include(point)
            }
            val bounds = boundsBuilder.build()
            // The bounds padding is in screen pixels on each side.
            val padding = 80
            Log.d("RouteDrawing", "Fitting camera to route bounds")
            activity.mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
        } else {
            Log.e("RouteDrawing", "❌ Failed to add polyline to map")
            Toast.makeText(activity, "Failed to display route", Toast.LENGTH_SHORT).show()
        }

        // This still runs when adding the polyline failed, so the activity and cache get the route
        // even though nothing was drawn.
        activity.applyRouteResult(routeToDraw, totalDistance.element, nextDirection.element)
        routePointsForCache.element = routeToDraw
    } catch (e: Exception) {
        Log.e("RouteDrawing", "Error adding polyline to map: " + e.message)
        val string = activity.getString(R.string.error_displaying_route, e.message)
        Toast.makeText(activity, string, Toast.LENGTH_SHORT).show()
    }
}
