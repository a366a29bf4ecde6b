package com.example.deliveryappservices

import com.google.android.gms.maps.GoogleMap

/**
 * Callback for the map camera move: captureAndStoreMapScreenshot() is called
 * whether the move finishes or is cancelled.
 */
class AutoCaptureMapCallback(
    private val activity: DeliveryProofActivity
) : GoogleMap.CancelableCallback {

    /**
     * Capture runs on both finish and cancel, so a map screenshot is taken even when the camera
     * animation is interrupted.
     */
    override fun onFinish() {
        activity.captureAndStoreMapScreenshot()
    }

    override fun onCancel() {
        // Still capture if the camera move was cancelled
        activity.captureAndStoreMapScreenshot()
    }
}
