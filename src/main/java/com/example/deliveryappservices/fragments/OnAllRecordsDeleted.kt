/*
 * Empties the in-memory delivery list, the adapter and the order count after every record is
 * deleted, then confirms with a long toast and a debug log.
 */
package com.example.deliveryappservices.fragments

import android.util.Log
import android.widget.Toast

/**
 * Handle successful deletion of all records
 */
suspend fun AvailableDeliveriesFragment.onAllRecordsDeleted(): Int {
    allDeliveries.clear()
    deliveryAdapter.updateDeliveries(emptyList())
    updateTotalOrdersCount(0)

    Toast.makeText(
        requireContext(),
        "All records deleted successfully",
        Toast.LENGTH_LONG
    ).show()

    return Log.d("AvailableDeliveries", "🗑️ All records deleted successfully from LOCAL DATABASE")
}
