package com.example.deliveryappservices

import android.widget.Toast

/**
 * Same text and duration as showRouteDataIncomplete and showEmptyRoutePolyline.
 */
internal fun showLegacyRouteIncomplete(activity: MapsActivity) {
    Toast.makeText(activity, "Route data is incomplete", Toast.LENGTH_SHORT).show()
}
