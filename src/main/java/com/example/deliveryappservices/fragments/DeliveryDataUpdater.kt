/*
 * Fills the home screen's summary views from delivery counts that callers have already computed
 * and passed to the constructor. run first picks the wording of the title and total label from the
 * fragment's selectedDate, dateFormat and displayDateFormat. It then writes each count and shows
 * or hides the in-transit card from inTransitCount alone. Because run sets view properties, it
 * must be called on the main thread.
 */
package com.example.deliveryappservices.fragments

import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import java.util.Date

/**
 * Updates delivery data UI elements
 */
internal class DeliveryDataUpdater(
    private val fragment: HomeFragment,
    private val dateString: String,
    private val filterDate: Date,
    private val todaySectionTitle: TextView,
    private val todayDeliveriesLabel: TextView,
    private val availableDeliveriesCount: TextView,
    private val availableCount: Int,
    private val pendingDeliveriesCount: TextView,
    private val pendingCount: Int,
    private val inTransitDeliveriesCount: TextView,
    private val inTransitCount: Int,
    private val completedDeliveriesCount: TextView,
    private val deliveredCount: Int,
    private val deferredDeliveriesCount: TextView,
    private val deferredCount: Int,
    private val todayDeliveriesCount: TextView,
    private val totalDeliveries: Int,
    private val deliveryInTransitCard: MaterialCardView,
    private val deliveryInTransitText: TextView
) {
    fun run() {
        // A null selectedDate means an all-time view. Otherwise today's date is formatted with
        // dateFormat and compared as a string with dateString, so dateString must use that same
        // format for the Today wording to appear.
        val sectionTitle = if (fragment.selectedDate == null) {
            "All Time Summary"
        } else if (fragment.dateFormat.format(Date()) == dateString) {
            "Today's Summary"
        } else {
            "${fragment.displayDateFormat.format(filterDate)} Summary"
        }

        // This is the same three-way choice as the title, so the two labels always describe the
        // same period. A past or future day is shown from filterDate through displayDateFormat,
        // not from dateString.
        val deliveriesLabel = if (fragment.selectedDate == null) {
            "Total Deliveries"
        } else if (fragment.dateFormat.format(Date()) == dateString) {
            "Today's Deliveries"
        } else {
            "${fragment.displayDateFormat.format(filterDate)} Deliveries"
        }

        todaySectionTitle.text = sectionTitle
        todayDeliveriesLabel.text = deliveriesLabel

        // Update counts
        availableDeliveriesCount.text = "$availableCount deliveries"
        pendingDeliveriesCount.text = "$pendingCount deliveries"
        inTransitDeliveriesCount.text = "$inTransitCount deliveries"
        completedDeliveriesCount.text = "$deliveredCount deliveries"
        deferredDeliveriesCount.text = "$deferredCount deliveries"
        // The total is shown as a bare number, without the word deliveries.
        todayDeliveriesCount.text = totalDeliveries.toString()

        // Configure In Transit card
        if (inTransitCount > 0) {
            deliveryInTransitCard.visibility = View.VISIBLE
            // For example, inTransitCount 1 yields "1 delivery in progress".
            deliveryInTransitText.text = "$inTransitCount delivery${if (inTransitCount > 1) "s" else ""} in progress"
        } else {
            // A count of zero or below lands here. GONE also frees the card's layout space.
            deliveryInTransitCard.visibility = View.GONE
        }
    }
}
