/*
 * Applies a chosen search result. It enables the update button with the result as its tag, copies
 * the full address into the search field, hides the results list, asks the activity to show the
 * location on the map and confirms with a toast.
 */
package com.example.deliveryappservices

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.example.deliveryappservices.models.AddressSearchResult
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

class SearchResultSelectionHandler(
    private val updateAddressButton: MaterialButton,
    private val addressSearchEditText: TextInputEditText,
    private val searchResultsRecyclerView: RecyclerView,
    private val activity: MapsActivity
) : (AddressSearchResult) -> Unit {
    override fun invoke(selectedAddress: AddressSearchResult) {
        updateAddressButton.isEnabled = true
        // The tag carries the whole AddressSearchResult, not just its text.
        updateAddressButton.tag = selectedAddress
        addressSearchEditText.setText(selectedAddress.fullAddress)
        searchResultsRecyclerView.visibility = View.GONE
        activity.showSelectedLocationOnMap(selectedAddress)
        // accuracyScore is rounded to a whole number, so 87.6 appears as "88%".
        Toast.makeText(
            activity,
            "📍 Selected: ${selectedAddress.title} (Accuracy: ${String.format("%.0f", selectedAddress.accuracyScore)}%)",
            Toast.LENGTH_LONG
        ).show()
    }
}
