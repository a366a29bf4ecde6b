/*
 * Sets every delivery count view to zero and hides the in-transit card, as a fallback when real
 * counts cannot be shown. It writes the texts DeliveryDataUpdater would produce for all-zero
 * counts, so later updates can replace them directly.
 */
package com.example.deliveryappservices.fragments

import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView

/**
 * Fallback to zero delivery counts
 */
internal class ZeroDeliveryCountsFallback(
    private val availableDeliveriesCount: TextView,
    private val pendingDeliveriesCount: TextView,
    private val inTransitDeliveriesCount: TextView,
    private val completedDeliveriesCount: TextView,
    private val deferredDeliveriesCount: TextView,
    private val todayDeliveriesCount: TextView,
    private val deliveryInTransitCard: MaterialCardView
) {
    fun run() {
        availableDeliveriesCount.text = "0 deliveries"
        pendingDeliveriesCount.text = "0 deliveries"
        inTransitDeliveriesCount.text = "0 deliveries"
        completedDeliveriesCount.text = "0 deliveries"
        deferredDeliveriesCount.text = "0 deliveries"
        // The total stays a bare 0, matching the number-only total format.
        todayDeliveriesCount.text = "0"
        // GONE also removes the card's layout space.
        deliveryInTransitCard.visibility = View.GONE
    }
}
