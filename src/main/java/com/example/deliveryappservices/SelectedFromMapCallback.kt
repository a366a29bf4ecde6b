/*
 * Records a location picked on the map. The result is written into a shared Ref, the update button
 * is enabled and tagged with it, the search field shows its full address and the results list is
 * hidden. Unlike the search-result handler, it does not move the map.
 */
package com.example.deliveryappservices

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.example.deliveryappservices.models.AddressSearchResult
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import kotlin.jvm.internal.Ref

class SelectedFromMapCallback(
    private val selectedFromMap: Ref.ObjectRef<AddressSearchResult?>,
    private val updateAddressButton: MaterialButton,
    private val addressSearchEditText: TextInputEditText,
    private val searchResultsRecyclerView: RecyclerView,
    private val activity: MapsActivity
) : (AddressSearchResult) -> Unit {
    override fun invoke(address: AddressSearchResult) {
        // Whoever holds the same Ref sees this assignment, so it holds the latest pick.
        selectedFromMap.element = address
        updateAddressButton.isEnabled = true
        updateAddressButton.tag = address
        addressSearchEditText.setText(address.fullAddress)
        searchResultsRecyclerView.visibility = View.GONE
        Toast.makeText(activity, "📍 Location selected: ${address.title}", Toast.LENGTH_SHORT).show()
    }
}
