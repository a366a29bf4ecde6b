package com.example.deliveryappservices

import android.graphics.Color
import android.view.View

/**
 * Receives no arguments; shows an error state on the loading
 * coordinator and resets the location-related TextViews to a "location
 * error" placeholder.
 */
internal class InitialLocationGpsFailureAction(
    private val activity: DeliveryProofActivity
) : () -> Unit {

    /**
     * Same as InitialLocationErrorAction except for the two messages, which point to location
     * settings.
     */
    override fun invoke() {
        val coordinator = activity.locationLoadingCoordinator

        coordinator.showError("Failed to get GPS. Check your location settings.")

        activity.currentLocationText.text = "📍 Location error"
        // GONE collapses these views; InitialLocationSuccessAction or GpsCameraDataVisibleAction
        // makes them visible again.
        activity.currentCoordinatesText.visibility = View.GONE
        activity.locationTimestampText.visibility = View.GONE
        activity.pinnedAddressText.visibility = View.GONE
        activity.savedLocationStatus.visibility = View.GONE

        activity.currentLocationText.setTextColor(Color.parseColor("#F44336"))
    }
}
