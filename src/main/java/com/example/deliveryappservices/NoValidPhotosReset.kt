package com.example.deliveryappservices

/**
 * Fires when there are no valid photos to upload — calls
 * resetSubmissionState() with a descriptive reason string.
 */
internal class NoValidPhotosReset(
    private val activity: DeliveryProofActivity
) {

    fun run() {
        // Only the reason text tells this reset apart from upload failures.
        activity.resetSubmissionState("No valid photos to upload")
    }
}
