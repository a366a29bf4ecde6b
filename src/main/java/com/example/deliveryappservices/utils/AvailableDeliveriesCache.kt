/*
 * Keeps one JSON array string per rider in SharedPreferences, holding that rider's available
 * deliveries. The key is the rider email lowercased and trimmed, so " AB " and "ab" share an
 * entry. save replaces the whole entry, leaving out cancelled deliveries. get rebuilds Delivery
 * objects from the entry and returns an empty list when the entry is missing or cannot be parsed.
 * clear removes the entry. toJson and toDelivery must use the same keys, because a key the reader
 * does not find comes back as an empty string, or 0 for deliveryCompletedAt.
 */
package com.example.deliveryappservices.utils

import android.content.Context
import com.example.deliveryappservices.Delivery
import org.json.JSONArray
import org.json.JSONObject

object AvailableDeliveriesCache {
    private const val PREF_NAME = "available_deliveries_cache"

    fun save(context: Context, riderEmail: String, deliveries: List<Delivery>) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val array = JSONArray()
        // The status match ignores case, so "Cancelled" and "CANCELLED" are both left out. An
        // empty or fully cancelled list stores "[]", and get reads that back as an empty list.
        deliveries.filterNot { it.status.equals("cancelled", true) }.forEach { delivery ->
            array.put(toJson(delivery))
        }
        // Each call overwrites the rider's previous entry; nothing is merged with what was cached
        // before.
        prefs.edit().putString(riderEmail.lowercase().trim(), array.toString()).apply()
    }

    fun get(context: Context, riderEmail: String): List<Delivery> {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val payload = prefs.getString(riderEmail.lowercase().trim(), null) ?: return emptyList()
        return try {
            val array = JSONArray(payload)
            // optJSONObject returns null for an element that is not an object, so such elements
            // are skipped, and the result can be shorter than the array.
            buildList(array.length()) {
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let { add(toDelivery(it)) }
                }
            }
        } catch (e: Exception) {
            // Any parse error makes the cache look empty. The unreadable entry stays stored until
            // the next save or clear replaces or removes it.
            emptyList()
        }
    }

    fun clear(context: Context, riderEmail: String) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        prefs.edit().remove(riderEmail.lowercase().trim()).apply()
    }

    /**
     * Writes one key per Delivery field. Any key added here needs a matching read in toDelivery,
     * or it is dropped on load.
     */
    private fun toJson(delivery: Delivery): JSONObject {
        return JSONObject().apply {
            put("id", delivery.id)
            put("description", delivery.description)
            put("status", delivery.status)
            put("riderEmail", delivery.riderEmail)
            put("deliverTo", delivery.deliverTo)
            put("documentName", delivery.documentName)
            put("address", delivery.address)
            put("fullAddress", delivery.fullAddress)
            put("changeLocation", delivery.changeLocation)
            put("changeHistory", delivery.changeHistory)
            put("latitude", delivery.latitude)
            put("longitude", delivery.longitude)
            put("createdDateTime", delivery.createdDateTime)
            put("assignmentStatus", delivery.assignmentStatus)
            put("orderNumber", delivery.orderNumber)
            put("numberOfDocuments", delivery.numberOfDocuments)
            put("priority", delivery.priority)
            put("creatorName", delivery.creatorName)
            put("bucket", delivery.bucket)
            put("company", delivery.company)
            put("unitType", delivery.unitType)
            put("color", delivery.color)
            put("plateNo", delivery.plateNo)
            put("caller", delivery.caller)
            put("deliveryCompletedAt", delivery.deliveryCompletedAt)
        }
    }

    /**
     * Every field except deliveryCompletedAt is read with optString, so a numeric JSON value comes
     * back in its string form. A missing deliveryCompletedAt becomes 0.
     */
    private fun toDelivery(obj: JSONObject): Delivery {
        return Delivery(
            id = obj.optString("id"),
            description = obj.optString("description"),
            status = obj.optString("status"),
            riderEmail = obj.optString("riderEmail"),
            deliverTo = obj.optString("deliverTo"),
            documentName = obj.optString("documentName"),
            address = obj.optString("address"),
            fullAddress = obj.optString("fullAddress"),
            changeLocation = obj.optString("changeLocation"),
            changeHistory = obj.optString("changeHistory"),
            latitude = obj.optString("latitude"),
            longitude = obj.optString("longitude"),
            createdDateTime = obj.optString("createdDateTime"),
            assignmentStatus = obj.optString("assignmentStatus"),
            orderNumber = obj.optString("orderNumber"),
            numberOfDocuments = obj.optString("numberOfDocuments"),
            priority = obj.optString("priority"),
            creatorName = obj.optString("creatorName"),
            bucket = obj.optString("bucket"),
            company = obj.optString("company"),
            unitType = obj.optString("unitType"),
            color = obj.optString("color"),
            plateNo = obj.optString("plateNo"),
            caller = obj.optString("caller"),
            deliveryCompletedAt = obj.optLong("deliveryCompletedAt", 0L)
        )
    }
}
