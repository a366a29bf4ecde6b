/*
 * Shows a short toast with the no-route-found string resource.
 */
package com.example.deliveryappservices

import android.widget.Toast

internal fun showNoRouteFound(activity: MapsActivity) {
    Toast.makeText(activity, activity.getString(R.string.no_route_found), Toast.LENGTH_SHORT).show()
}
