/*
 * Shows the failure's message in a long toast, then resets every summary count to zero and both
 * headings to their plain text without month or year.
 */
package com.example.deliveryappservices.fragments

import android.widget.TextView
import android.widget.Toast

private fun ReportsFragment.showReportsLoadError(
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
    // requireContext throws if the fragment is not attached, so this must run while it is.
    Toast.makeText(requireContext(), "Error loading reports data: ${e.message}", Toast.LENGTH_LONG).show()

    // Set default values in case of error
    availableDeliveriesCount.text = "0 deliveries"
    pendingDeliveriesCount.text = "0 deliveries"
    inTransitDeliveriesCount.text = "0 deliveries"
    completedDeliveriesCount.text = "0 deliveries"
    deferredDeliveriesCount.text = "0 deliveries"
    // Matches the success path's format: the total has no " deliveries" suffix.
    totalDeliveriesCount.text = "0"
    reportsSectionTitle.text = "Reports Summary"
    reportsDeliveriesLabel.text = "Total Deliveries"
}
