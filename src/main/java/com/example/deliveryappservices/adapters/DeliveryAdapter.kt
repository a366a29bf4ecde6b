/*
 * Renders delivery records as cards, normalising free-form status and priority text before it
 * chooses colours, icons and labels. Callers push new rows through updateDeliveries, which copies
 * them and redraws everything. It then tells the optional ActiveDeliveryCallback whether any row
 * is in transit. Each bind formats one Delivery: blank fields get placeholder text, optional
 * fields are hidden, and createdDateTime is parsed from several stored formats into one display
 * form. The companion's helpers are pure lookups shared by every row.
 */
package com.example.deliveryappservices.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.deliveryappservices.Delivery
import com.example.deliveryappservices.R
import com.example.deliveryappservices.databinding.ItemDeliveryBinding
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows deliveries as cards with a status header coloured by status. Used for the rider's active
 * deliveries and for the delivery history.
 *
 * The adapter keeps its own copy of the rows: callers pass in lists they later clear and refill
 * (even the very list given to the constructor), so holding their instance would let the rows
 * change without a notify.
 */
class DeliveryAdapter(
    deliveries: List<Delivery>,
    private val context: Context
) : RecyclerView.Adapter<DeliveryAdapter.DeliveryViewHolder>() {

    /**
     * Told after each [updateDeliveries] whether any shown delivery is in transit.
     */
    interface ActiveDeliveryCallback {
        fun onActiveDeliveryStatusChanged(hasActiveDelivery: Boolean)
    }

    private val deliveries = deliveries.toMutableList()
    /**
     * A null callback means nobody is told. Set it before the first updateDeliveries, since the
     * constructor's rows never trigger a report.
     */
    private var activeDeliveryCallback: ActiveDeliveryCallback? = null

    fun setActiveDeliveryCallback(callback: ActiveDeliveryCallback?) {
        activeDeliveryCallback = callback
    }

    /**
     * Replaces every row with [newDeliveries] and reports whether one of them is in transit.
     * The list is copied first, so passing the same list that was given before is safe.
     */
    fun updateDeliveries(newDeliveries: List<Delivery>) {
        val snapshot = newDeliveries.toList()
        deliveries.clear()
        deliveries.addAll(snapshot)
        notifyDataSetChanged()
        // Computed from the rows just stored, once per update rather than once per bind. An empty
        // list reports false.
        activeDeliveryCallback?.onActiveDeliveryStatusChanged(
            deliveries.any { normalizeStatus(it.status) == STATUS_IN_TRANSIT }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryViewHolder {
        val binding = ItemDeliveryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeliveryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeliveryViewHolder, position: Int) {
        holder.bind(deliveries[position])
    }

    override fun getItemCount(): Int = deliveries.size

    inner class DeliveryViewHolder(
        private val binding: ItemDeliveryBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(delivery: Delivery) {
            // Normalised once and reused for every status-dependent choice below, so "In Transit"
            // and "in-transit" render identically.
            val status = normalizeStatus(delivery.status)

            // Status header: colour, icon and label all follow the status.
            binding.statusHeader.setBackgroundColor(ContextCompat.getColor(context, statusColor(status)))
            binding.statusIcon.setImageResource(statusIcon(status))
            // The raw text is passed as well, for statuses outside the known five; see
            // statusLabel.
            binding.statusTextView.text = statusLabel(delivery.status, status)

            val createdAt = parseDateTime(delivery.createdDateTime)
            // "NEW" marks a pending delivery created within the last 24 hours.
            val isNew = status == STATUS_PENDING && createdAt != null &&
                    System.currentTimeMillis() - createdAt.time in 0 until NEW_BADGE_WINDOW_MS
            // Example: a delivery created three hours ago gives a difference of 10,800,000 ms,
            // inside 0 until 86,400,000, so the badge shows. A future createdAt gives a negative
            // difference and no badge. Visibility is set either way because rows are recycled.
            binding.newBadgeTextView.visibility = if (isNew) View.VISIBLE else View.GONE

            binding.orderNumberTextView.text =
                if (delivery.orderNumber.isNotBlank()) "Order #${delivery.orderNumber}" else "Order #—"
            binding.deliverToTextView.text = delivery.deliverTo.ifBlank { "Unknown recipient" }
            binding.deliveryAddressTextView.text = delivery.address.ifBlank { "No address" }
            showOptional(binding.fullAddressTextView, delivery.fullAddress, "Full address: ")
            // Falls back from documentName to description, and then to a dash.
            binding.documentNameTextView.text =
                "Document: ${delivery.documentName.ifBlank { delivery.description.ifBlank { "—" } }}"
            binding.numberOfDocumentsTextView.text =
                "Documents: ${delivery.numberOfDocuments.ifBlank { "0" }}"

            // Raw text is shown when the stored value matches no known format.
            binding.createdDateTimeTextView.text = "Created: " + when {
                // Every recognised format is rewritten into the single display pattern, so ISO and
                // space-separated values read alike.
                createdAt != null -> displayFormat().format(createdAt)
                delivery.createdDateTime.isNotBlank() -> delivery.createdDateTime
                else -> "—"
            }

            // Trimmed and lower-cased, so " HIGH " picks priority_high and shows as "High". A
            // blank value becomes "normal", and any unlisted value keeps its own text with the
            // normal colour.
            val priority = delivery.priority.trim().lowercase(Locale.ROOT).ifEmpty { "normal" }
            binding.priorityLabelTextView.text = "Priority:"
            binding.priorityTextView.text = priority.replaceFirstChar { it.titlecase(Locale.getDefault()) }
            binding.priorityTextView.setTextColor(ContextCompat.getColor(context, priorityColor(priority)))

            binding.riderAssignedTextView.text =
                "Rider: ${delivery.riderEmail.ifBlank { "Unassigned" }}"
            showOptional(binding.callerNameTextView, delivery.caller, "Caller: ")
            showOptional(binding.companyTextView, delivery.company, "Company: ")
            showOptional(binding.unitTextView, delivery.unitType, "Unit: ")
            showOptional(binding.colorTextView, delivery.color, "Color: ")
            showOptional(binding.plateNoTextView, delivery.plateNo, "Plate no.: ")
        }

        /**
         * Rows are recycled, so the view is hidden or shown on every bind.
         */
        private fun showOptional(view: TextView, value: String, label: String) {
            if (value.isBlank()) {
                view.visibility = View.GONE
            } else {
                view.text = label + value
                view.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * These are the values normalizeStatus produces; the comparisons below match them exactly.
         */
        private const val STATUS_PENDING = "pending"
        private const val STATUS_IN_TRANSIT = "in_transit"
        private const val STATUS_DEFERRED = "deferred"
        private const val STATUS_DELIVERED = "delivered"
        private const val STATUS_CANCELLED = "cancelled"

        /**
         * 24 hours in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, computed as a Long.
         */
        private const val NEW_BADGE_WINDOW_MS = 24L * 60 * 60 * 1000

        /**
         * Lower-cases and maps spelling variants ("In Transit", "in-transit", "completed", ...)
         * onto the five statuses the card knows; anything else is returned lower-cased.
         */
        private fun normalizeStatus(status: String): String {
            // Example: " In-Transit " becomes "in_transit". "InTransit" becomes "intransit", which
            // the when maps to STATUS_IN_TRANSIT.
            val s = status.trim().lowercase(Locale.ROOT).replace(' ', '_').replace('-', '_')
            return when (s) {
                "intransit" -> STATUS_IN_TRANSIT
                "completed", "finished", "done" -> STATUS_DELIVERED
                "canceled" -> STATUS_CANCELLED
                else -> s
            }
        }

        /**
         * Unknown statuses keep the raw text's own characters, with underscores turned into spaces
         * and the first letter capitalised, so "awaiting-pickup" shows as "Awaiting-pickup". A
         * blank status gives "Unknown".
         */
        private fun statusLabel(raw: String, status: String): String = when (status) {
            STATUS_PENDING -> "Pending"
            STATUS_IN_TRANSIT -> "In Transit"
            STATUS_DEFERRED -> "Deferred"
            STATUS_DELIVERED -> "Delivered"
            STATUS_CANCELLED -> "Cancelled"
            "" -> "Unknown"
            else -> raw.trim().replace('_', ' ')
                .replaceFirstChar { it.titlecase(Locale.getDefault()) }
        }

        /**
         * Any status other than the four listed, pending included, uses the pending colour.
         */
        private fun statusColor(status: String): Int = when (status) {
            STATUS_IN_TRANSIT -> R.color.status_in_transit
            STATUS_DEFERRED -> R.color.status_deferred
            STATUS_DELIVERED -> R.color.status_delivered
            STATUS_CANCELLED -> R.color.status_cancelled
            else -> R.color.status_pending
        }

        // Framework icons, so no app drawable is needed for them.
        private fun statusIcon(status: String): Int = when (status) {
            STATUS_IN_TRANSIT -> android.R.drawable.ic_menu_directions
            STATUS_DEFERRED -> android.R.drawable.ic_media_pause
            STATUS_DELIVERED -> android.R.drawable.checkbox_on_background
            STATUS_CANCELLED -> android.R.drawable.ic_menu_close_clear_cancel
            else -> android.R.drawable.ic_menu_recent_history
        }

        /**
         * Expects the already normalised priority; unlisted values share the normal colour.
         */
        private fun priorityColor(priority: String): Int = when (priority) {
            "high" -> R.color.priority_high
            "medium" -> R.color.priority_medium
            "low" -> R.color.priority_low
            else -> R.color.priority_normal
        }

        /**
         * A new instance is built on every call, so no formatter is shared between binds. Month
         * and AM/PM text follow the device locale.
         */
        private fun displayFormat() = SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault())

        /**
         * Reads the createdDateTime formats the app stores: ISO or "yyyy-MM-dd HH:mm", each without
         * or with seconds, or the display form "MMM dd, yyyy hh:mm a". Returns null when none matches.
         */
        private fun parseDateTime(value: String): Date? {
            val text = value.trim()
            if (text.isEmpty()) return null
            // Each regex must match the whole text, so only exact shapes pick an ISO or dashed
            // pattern. Anything else is tried as the display form, which lets values stored in
            // display form still parse.
            val pattern = when {
                text.matches(Regex("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}")) -> "yyyy-MM-dd'T'HH:mm"
                text.matches(Regex("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}")) -> "yyyy-MM-dd'T'HH:mm:ss"
                text.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) -> "yyyy-MM-dd HH:mm"
                text.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) -> "yyyy-MM-dd HH:mm:ss"
                else -> "MMM dd, yyyy hh:mm a"
            }
            // Text that fits no pattern, such as "tomorrow", throws ParseException and yields
            // null; bind then shows the raw text instead.
            return try {
                SimpleDateFormat(pattern, Locale.getDefault()).parse(text)
            } catch (e: ParseException) {
                null
            }
        }
    }
}
