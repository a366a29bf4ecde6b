package com.example.deliveryappservices

import android.widget.Toast

/**
 * Receives no arguments; surfaces a toast letting the rider know the
 * photo processing timed out and they should retry.
 */
internal class PhotoProcessingTimeoutAction(
    private val activity: DeliveryProofActivity
) : () -> Unit {

    override fun invoke() {
        // Toast needs a Looper thread, so this must be invoked on the main thread.
        Toast.makeText(
            activity,
            "Photo processing timed out. Please try again.",
            Toast.LENGTH_LONG
        ).show()
    }
}
