package com.example.deliveryappservices

import android.widget.Toast

/**
 * Same text and duration as showEmptyRoutePolyline and showLegacyRouteIncomplete.
 */
internal fun showRouteDataIncomplete(activity: MapsActivity) {
    Toast.makeText(activity, "Route data is incomplete", Toast.LENGTH_SHORT).show()
}
