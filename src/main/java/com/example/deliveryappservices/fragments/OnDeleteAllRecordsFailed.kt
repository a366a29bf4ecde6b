/*
 * Shows a failed delete-all in a long toast. The string template prints "null" when the exception
 * has no message.
 */
package com.example.deliveryappservices.fragments

import android.widget.Toast

/**
 * Handle error when deleting records fails
 */
suspend fun AvailableDeliveriesFragment.onDeleteAllRecordsFailed(e: Exception) {
    Toast.makeText(
        requireContext(),
        "Error deleting records: ${e.message}",
        Toast.LENGTH_LONG
    ).show()
}
