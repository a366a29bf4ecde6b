/*
 * Shows a short toast with fixed text when route decoding fails.
 */
package com.example.deliveryappservices

import android.widget.Toast

internal fun showRouteDecodeFailure(activity: MapsActivity) {
    Toast.makeText(activity, "Failed to decode route", Toast.LENGTH_SHORT).show()
}
