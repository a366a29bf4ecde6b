/*
 * Shows a long toast with the drawing-error string resource, filled in with the exception message.
 */
package com.example.deliveryappservices

import android.widget.Toast

internal fun showDrawingRouteError(activity: MapsActivity, e: Exception) {
    val string = activity.getString(R.string.error_drawing_route, e.message)
    Toast.makeText(activity, string, Toast.LENGTH_LONG).show()
}
