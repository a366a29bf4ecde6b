package com.example.deliveryappservices

/**
 * Fires when the upload coroutine throws: calls resetSubmissionState()
 * with the exception's message included in the reason string.
 */
internal class UploadErrorHandler(
    private val activity: DeliveryProofActivity,
    private val e: Exception
) {

    fun run() {
        // A null exception message shows as "Upload error: null".
        activity.resetSubmissionState("Upload error: ${e.message}")
    }
}
