package com.example.deliveryappservices.fragments

import android.widget.TextView
import android.widget.Toast

/**
 * Shows an error message to the user, sets all the delivery count views to show 0 deliveries,
 * the section title to "Reports Summary" and the deliveries label to "Total Deliveries".
 *
 * @param fragment The fragment whose context is used for the error message.
 * @param e The exception that was thrown when loading reports data.
 * @param availableDeliveriesCount The TextView for available deliveries count.
 * @param pendingDeliveriesCount The TextView for pending deliveries count.
 * @param inTransitDeliveriesCount The TextView for in-transit deliveries count.
 * @param completedDeliveriesCount The TextView for completed deliveries count.
 * @param deferredDeliveriesCount The TextView for deferred deliveries count.
 * @param totalDeliveriesCount The TextView for total deliveries count.
 * @param reportsSectionTitle The TextView for the reports section title.
 * @param reportsDeliveriesLabel The TextView for the "Total Deliveries" label.
 */
fun showLoadErrorAndDefaultCounts(
    fragment: ReportsFragment,
    e: Exception,
    availableDeliveriesCount: TextView,
    pendingDeliveriesCount: TextView,
    inTransitDeliveriesCount: TextView,
    completedDeliveriesCount: TextView,
    deferredDeliveriesCount: TextView,
    totalDeliveriesCount: TextView,
    reportsSectionTitle: TextView,
    reportsDeliveriesLabel: TextView
) {
    // requireContext throws if the fragment is detached, before any view below is reset. A null
    // e.message is shown as "null".
    Toast.makeText(
        fragment.requireContext(),
        "Error loading reports data: ${e.message}",
        Toast.LENGTH_LONG
    ).show()
    
    // Show default counts on error
    availableDeliveriesCount.text = "0 deliveries"
    // Must match showDefaultDeliveryCounts so an error looks like an empty report apart from the
    // toast.
    pendingDeliveriesCount.text = "0 deliveries"
    inTransitDeliveriesCount.text = "0 deliveries"
    completedDeliveriesCount.text = "0 deliveries"
    deferredDeliveriesCount.text = "0 deliveries"
    // Bare "0" without a unit, like the default path; "Total Deliveries" supplies it.
    totalDeliveriesCount.text = "0"
    
    // Update the labels to show they are for reports
    reportsSectionTitle.text = "Reports Summary"
    reportsDeliveriesLabel.text = "Total Deliveries"
}
