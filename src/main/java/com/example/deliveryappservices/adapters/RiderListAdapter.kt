/*
 * Backs the live-tracking rider list. Each row shows name, email, coordinates and an
 * online/offline line, and a tap passes that row's RiderInfo to the constructor's onClick.
 * updateRiders replaces all rows at once and redraws them. For offline riders, the status text
 * adds how long ago they were last seen, in whole minutes, hours or days.
 */
package com.example.deliveryappservices.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.deliveryappservices.R
import com.example.deliveryappservices.databinding.ItemRiderListBinding
import com.example.deliveryappservices.models.RiderInfo
import java.util.Locale

/**
 * Rows of the live-tracking rider list. Tapping a row hands its rider to [onClick].
 */
class RiderListAdapter(
    private val onClick: (RiderInfo) -> Unit
) : RecyclerView.Adapter<RiderListAdapter.RiderViewHolder>() {

    /**
     * Starts empty; rows appear only after the first updateRiders.
     */
    private var riders = listOf<RiderInfo>()

    /**
     * Replaces every row; the list is copied, so later changes to the caller's list do not show.
     */
    fun updateRiders(newRiders: List<RiderInfo>) {
        riders = newRiders.toList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RiderViewHolder {
        val binding = ItemRiderListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RiderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RiderViewHolder, position: Int) {
        val rider = riders[position]
        holder.bind(rider)
        // The listener is replaced on every bind and captures this position's rider, so a recycled
        // row reports the rider it now shows.
        holder.itemView.setOnClickListener { onClick(rider) }
    }

    override fun getItemCount(): Int = riders.size

    class RiderViewHolder(
        private val binding: ItemRiderListBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(rider: RiderInfo) {
            val context = binding.root.context
            binding.riderNameText.text = rider.name.ifBlank { "Unknown" }
            binding.riderEmailText.text = rider.email.ifBlank { "No email" }
            binding.riderLocationText.text =
                String.format(Locale.US, "%.5f, %.5f", rider.latitude, rider.longitude)

            val color = ContextCompat.getColor(
                context,
                if (rider.isOnline) R.color.ios_green else R.color.ios_system_gray
            )
            // The indicator and the status text share one colour: green when online, grey
            // otherwise.
            binding.statusIndicator.setTextColor(color)
            binding.riderStatusText.setTextColor(color)
            binding.riderStatusText.text = if (rider.isOnline) {
                "Online"
            } else {
                "Offline" + lastSeenSuffix(rider.lastSeen)
            }
        }

        /**
         * " · last seen 12 min ago" style text; empty when lastSeen is unknown (0) or in the future.
         */
        private fun lastSeenSuffix(lastSeen: Long): String {
            if (lastSeen <= 0L) return ""
            // Integer division truncates. A rider last seen 90 minutes ago gives 90 and then " ·
            // last seen 1 h ago". One seen 59 seconds ago gives 0 and "just now". One seen 3,000
            // minutes ago gives 3,000 / 1,440 = 2 days.
            val minutes = (System.currentTimeMillis() - lastSeen) / 60_000
            return when {
                minutes < 0 -> ""
                minutes < 1 -> " · last seen just now"
                minutes < 60 -> " · last seen $minutes min ago"
                minutes < 24 * 60 -> " · last seen ${minutes / 60} h ago"
                else -> " · last seen ${minutes / (24 * 60)} d ago"
            }
        }
    }
}
