package com.example.deliveryappservices

import android.view.View

/**
 * Receives no arguments; reveals the coordinates, timestamp, pinned
 * address, and saved-status TextViews in the current-location card.
 */
internal class GpsCameraDataVisibleAction(
    private val activity: DeliveryProofActivity
) : () -> Unit {

    /**
     * Shows the same four views as InitialLocationSuccessAction but leaves the loading
     * coordinator's state untouched.
     */
    override fun invoke() {
        activity.currentCoordinatesText.visibility = View.VISIBLE
        activity.locationTimestampText.visibility = View.VISIBLE
        activity.pinnedAddressText.visibility = View.VISIBLE
        activity.savedLocationStatus.visibility = View.VISIBLE
    }
}
