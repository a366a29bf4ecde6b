/*
 * Shows zero for every delivery count and hides the in-transit card. It takes only the views it
 * changes, so no fragment or date state is read. The texts match DeliveryDataUpdater's formats for
 * zero counts, so either can run after the other on the same views.
 */
package com.example.deliveryappservices.fragments

import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView

/**
 * Updates UI to show zero delivery counts
 */
internal class ZeroDeliveryCountsUpdater(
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
        // The total is written without the word deliveries, as in the full update.
        todayDeliveriesCount.text = "0"
        // GONE gives the same result as an in-transit count of zero.
        deliveryInTransitCard.visibility = View.GONE
    }
}
