/*
 * Lists users who share their live location, one card per LiveUserData. updateData swaps in a copy
 * of the new list and redraws every card. Each bind fills in the name, contact details,
 * coordinates and update time, plus an online/offline label whose colour follows the same flag.
 */
package com.example.deliveryappservices.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.deliveryappservices.R
import com.example.deliveryappservices.databinding.ItemLiveLocationUserBinding
import com.example.deliveryappservices.fragments.LiveLocationFragment.LiveUserData
import java.util.Locale

/**
 * Cards for the users currently sharing their live location.
 */
class LiveLocationAdapter(
    users: List<LiveUserData>
) : RecyclerView.Adapter<LiveLocationAdapter.LiveUserViewHolder>() {

    /**
     * Held as a read-only copy, so changes to the caller's list appear only after another
     * updateData.
     */
    private var users = users.toList()

    /**
     * Replaces every card with [newUsers].
     */
    fun updateData(newUsers: List<LiveUserData>) {
        users = newUsers.toList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveUserViewHolder {
        val binding = ItemLiveLocationUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LiveUserViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LiveUserViewHolder, position: Int) {
        holder.bind(users[position])
    }

    override fun getItemCount(): Int = users.size

    class LiveUserViewHolder(
        private val binding: ItemLiveLocationUserBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(user: LiveUserData) {
            val profile = user.userProfile
            binding.textViewUserName.text = profile.name.ifBlank { "Unknown user" }
            binding.textViewUserEmail.text = profile.email.ifBlank { "No email" }
            binding.textViewUserPhone.text = profile.phone.ifBlank { "No phone" }
            // Locale.US keeps the decimal separator a dot on every device. With five places,
            // 14.599512, 120.984222 shows as "14.59951, 120.98422".
            binding.textViewUserLocation.text =
                String.format(Locale.US, "%.5f, %.5f", user.latitude, user.longitude)
            binding.textViewUserTimestamp.text = "Updated: ${user.timestamp.ifBlank { "unknown" }}"

            binding.textViewUserStatus.text = if (user.isOnline) "Online" else "Offline"
            // The colour is set on every bind, so a recycled card never keeps the previous user's
            // status colour.
            binding.textViewUserStatus.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    if (user.isOnline) R.color.ios_green else R.color.ios_system_gray
                )
            )
        }
    }
}
