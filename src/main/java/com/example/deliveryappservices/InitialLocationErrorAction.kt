package com.example.deliveryappservices

import android.graphics.Color
import android.view.View

/**
 * Receives no arguments; shows an error state on the loading coordinator
 * and resets the location-related TextViews to a "not available yet"
 * placeholder so the operator knows to tap refresh.
 */
internal class InitialLocationErrorAction(
    private val activity: DeliveryProofActivity
) : () -> Unit {

    /**
     * Same as InitialLocationGpsFailureAction except for the two messages, which tell the user to
     * tap refresh.
     */
    override fun invoke() {
        val coordinator = activity.locationLoadingCoordinator

        coordinator.showError("Unable to get GPS location. Tap refresh to try again.")

        activity.currentLocationText.text = "📍 Location not available yet"
        // GONE rather than INVISIBLE collapses the card so only the red status line remains.
        activity.currentCoordinatesText.visibility = View.GONE
        activity.locationTimestampText.visibility = View.GONE
        activity.pinnedAddressText.visibility = View.GONE
        activity.savedLocationStatus.visibility = View.GONE

        activity.currentLocationText.setTextColor(Color.parseColor("#F44336"))
    }
}
