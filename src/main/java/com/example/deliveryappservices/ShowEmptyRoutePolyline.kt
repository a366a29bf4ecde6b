/*
 * Shows a short toast on the given MapsActivity saying that the route data is incomplete.
 */
package com.example.deliveryappservices

import android.widget.Toast

/**
 * Same text and duration as showRouteDataIncomplete and showLegacyRouteIncomplete.
 */
internal fun showEmptyRoutePolyline(activity: MapsActivity) {
    Toast.makeText(activity, "Route data is incomplete", Toast.LENGTH_SHORT).show()
}
