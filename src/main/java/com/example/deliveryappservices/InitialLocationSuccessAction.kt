package com.example.deliveryappservices

import android.view.View

/**
 * Receives no arguments; shows the success state on the loading coordinator
 * and reveals the coordinates/timestamp/address/saved-status TextViews.
 */
internal class InitialLocationSuccessAction(
    private val activity: DeliveryProofActivity
) : () -> Unit {

    override fun invoke() {
        val coordinator = activity.locationLoadingCoordinator

        // These are the same four views the error actions hide with GONE; keep the lists in step.
        coordinator.showSuccess()

        activity.currentCoordinatesText.visibility = View.VISIBLE
        activity.locationTimestampText.visibility = View.VISIBLE
        activity.pinnedAddressText.visibility = View.VISIBLE
        activity.savedLocationStatus.visibility = View.VISIBLE
    }
}
