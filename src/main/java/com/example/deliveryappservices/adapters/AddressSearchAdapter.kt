/*
 * Shows address search results as a list, marking each row with a match-quality symbol and a
 * place-type icon and tinting the row the user tapped. updateResults replaces the list and clears
 * the selection, and onBindViewHolder passes each result to AddressViewHolder.bind along with
 * whether it is the selected position. A tap records the new position, redraws the previously and
 * newly selected rows so only one stays tinted, then hands the result to the onAddressSelected
 * callback.
 */
package com.example.deliveryappservices.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.deliveryappservices.R
import com.example.deliveryappservices.models.AddressSearchResult

class AddressSearchAdapter(
    private val onAddressSelected: (AddressSearchResult) -> Unit
) : RecyclerView.Adapter<AddressSearchAdapter.AddressViewHolder>() {

    /**
     * Replaced wholesale by updateResults rather than changed in place, so getItemCount and
     * onBindViewHolder always read the same list.
     */
    private var addresses = listOf<AddressSearchResult>()
    /**
     * -1 means no row is selected; it matches no adapter position, so every row binds untinted.
     */
    private var selectedPosition = -1

    fun updateResults(newAddresses: List<AddressSearchResult>) {
        addresses = newAddresses
        // Positions from an old list would point at unrelated rows, so the selection is cleared on
        // each new result set.
        selectedPosition = -1
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_address_search_result, parent, false)
        return AddressViewHolder(view)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val address = addresses[position]
        holder.bind(address, position == selectedPosition)

        holder.itemView.setOnClickListener {
            val previousSelected = selectedPosition
            selectedPosition = position
            // Redrawing the old row rebinds it with isSelected false, which removes its tint.
            notifyItemChanged(previousSelected)
            notifyItemChanged(selectedPosition)
            onAddressSelected(address)
        }
    }

    override fun getItemCount(): Int = addresses.size

    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTextView: TextView = itemView.findViewById(R.id.addressTitle)
        private val subtitleTextView: TextView = itemView.findViewById(R.id.addressSubtitle)
        private val locationIcon: ImageView = itemView.findViewById(R.id.locationIcon)

        fun bind(address: AddressSearchResult, isSelected: Boolean) {
            // Display better titles based on accuracy
            val accuracyIcon = when {
                // Thresholds are checked highest first, so a score of 65 fails the 80 test and
                // gets the second symbol.
                address.accuracyScore >= 80 -> "🎯 " // Very accurate
                address.accuracyScore >= 60 -> "✅ " // Good match
                address.accuracyScore >= 40 -> "📍 " // Moderate match
                else -> "🔍 " // Fallback match
            }

            titleTextView.text = "$accuracyIcon${address.title}"
            // The %.0f format rounds the score to a whole number, so 72.6 shows as 73%.
            subtitleTextView.text = "${address.subtitle} • Accuracy: ${String.format("%.0f", address.accuracyScore)}%"

            // Set appropriate icon based on place type
            val iconRes = when {
                // Every keyword branch gives the same business icon. A subtitle such as "Hotel,
                // Main St" gets it, and one with none of the listed keywords gets the location
                // pin. Matching ignores case.
                address.subtitle.contains("Restaurant", ignoreCase = true) ||
                        address.subtitle.contains("Food", ignoreCase = true) -> R.drawable.ic_business

                address.subtitle.contains("Store", ignoreCase = true) ||
                        address.subtitle.contains("Shopping", ignoreCase = true) -> R.drawable.ic_business

                address.subtitle.contains("School", ignoreCase = true) -> R.drawable.ic_business
                address.subtitle.contains("Hospital", ignoreCase = true) -> R.drawable.ic_business
                address.subtitle.contains("Bank", ignoreCase = true) -> R.drawable.ic_business
                address.subtitle.contains("Gas Station", ignoreCase = true) -> R.drawable.ic_business
                address.subtitle.contains("Hotel", ignoreCase = true) -> R.drawable.ic_business
                address.subtitle.contains("Business", ignoreCase = true) -> R.drawable.ic_business
                else -> R.drawable.ic_location_on
            }
            locationIcon.setImageResource(iconRes)

            // Highlight selected item
            if (isSelected) {
                itemView.setBackgroundColor(itemView.context.getColor(R.color.light_blue))
            } else {
                // Rows are recycled, so an unselected row must clear any tint left over from an
                // earlier bind.
                itemView.background = null
            }
        }
    }
}
