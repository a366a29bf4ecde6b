/*
 * Shows a long toast of the error message after a fixed prefix; a null message prints as "null".
 */
package com.example.deliveryappservices

import android.widget.Toast

internal fun showRouteApiError(activity: MapsActivity, errorMessage: String?) {
    Toast.makeText(activity, "Route API Error: " + errorMessage, Toast.LENGTH_LONG).show()
}
