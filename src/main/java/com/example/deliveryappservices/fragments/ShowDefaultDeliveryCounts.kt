package com.example.deliveryappservices.fragments

import android.widget.TextView

/**
 * Sets all the delivery count views to show 0 deliveries, the section title to
 * "Reports Summary" and the deliveries label to "Total Deliveries".
 *
 * @param availableDeliveriesCount The TextView for available deliveries count.
 * @param pendingDeliveriesCount The TextView for pending deliveries count.
 * @param inTransitDeliveriesCount The TextView for in-transit deliveries count.
 * @param completedDeliveriesCount The TextView for completed deliveries count.
 * @param deferredDeliveriesCount The TextView for deferred deliveries count.
 * @param totalDeliveriesCount The TextView for total deliveries count.
 * @param reportsSectionTitle The TextView for the reports section title.
 * @param reportsDeliveriesLabel The TextView for the "Total Deliveries" label.
 */
fun showDefaultDeliveryCounts(
    availableDeliveriesCount: TextView,
    pendingDeliveriesCount: TextView,
    inTransitDeliveriesCount: TextView,
    completedDeliveriesCount: TextView,
    deferredDeliveriesCount: TextView,
    totalDeliveriesCount: TextView,
    reportsSectionTitle: TextView,
    reportsDeliveriesLabel: TextView
) {
    // Same texts as the error path in showLoadErrorAndDefaultCounts; change both together so empty
    // and failed loads look alike.
    availableDeliveriesCount.text = "0 deliveries"
    pendingDeliveriesCount.text = "0 deliveries"
    inTransitDeliveriesCount.text = "0 deliveries"
    completedDeliveriesCount.text = "0 deliveries"
    deferredDeliveriesCount.text = "0 deliveries"
    // The total is a bare number, unlike the per-status counts; its unit comes from the label set
    // below.
    totalDeliveriesCount.text = "0"
    
    // Update the labels to show they are for reports
    reportsSectionTitle.text = "Reports Summary"
    // Overwritten on every call, replacing any wording set elsewhere.
    reportsDeliveriesLabel.text = "Total Deliveries"
}
