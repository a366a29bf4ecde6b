package com.example.deliveryappservices

import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.progressindicator.CircularProgressIndicator

/**
 * Centralizes overlay control for the fetching-location spinner.
 * Shows the overlay whenever a location update starts and hides it once we have
 * a result (or change the message if an error occurs).
 */
internal class LocationLoadingCoordinator(
    private val overlay: FrameLayout,
    private val indicator: CircularProgressIndicator,
    private val messageView: TextView
) {
    /**
     * The indicator is forced indeterminate because there is no progress fraction to report while
     * waiting for a location.
     */
    fun showLoading(message: String = "Fetching GPS location…") {
        overlay.isVisible = true
        indicator.isVisible = true
        indicator.isIndeterminate = true
        messageView.isVisible = true
        messageView.text = message
    }

    /**
     * Only the overlay and indicator are hidden. messageView keeps its last visibility and text.
     */
    fun showSuccess() {
        overlay.isVisible = false
        indicator.isVisible = false
    }

    /**
     * The overlay stays up with the spinner hidden so the message stands alone. A later
     * showLoading turns the spinner back on.
     */
    fun showError(message: String) {
        overlay.isVisible = true
        indicator.isVisible = false
        messageView.isVisible = true
        messageView.text = message
    }
}
