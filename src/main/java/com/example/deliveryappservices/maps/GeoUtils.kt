/*
 * Builds alternative spellings of an address to try in geocoding, and checks whether a JSON
 * geocoding result lies in the Philippines.
 */
package com.example.deliveryappservices.maps

import org.json.JSONArray
import org.json.JSONObject

// Utility functions for Philippine addresses and geocoding results
object GeoUtils {
    // Philippines bounding box as lat,lng pairs
    const val PH_BOUNDS = "4.2158,116.2317|21.3210,126.6044" // SW|NE

    /**
     * Returns distinct candidates in insertion order, and an empty list for a blank address. For
     * example, "Brgy 5, Rizal St." yields itself, the same with ", Philippines" appended,
     * "Barangay 5, Rizal St." and "Brgy 5, Rizal Street".
     */
    fun buildPhilippineCandidates(address: String): List<String> {
        val trimmed = address.trim()
        val candidates = linkedSetOf<String>()
        if (trimmed.isNotEmpty()) {
            candidates.add(trimmed)
            if (!trimmed.contains("Philippines", true)) candidates.add("$trimmed, Philippines")
        }
        if (trimmed.contains("Metro Manila", true) && !trimmed.contains("Philippines", true)) candidates.add("$trimmed, Philippines")
        // Matching ignores case, so "brgy" is replaced too.
        if (trimmed.contains("Brgy", true) && !trimmed.contains("Barangay", true)) candidates.add(trimmed.replace("Brgy", "Barangay", true))
        if (trimmed.contains("St.", true)) candidates.add(trimmed.replace("St.", "Street", true))
        return candidates.toList()
    }

    /**
     * Accepts a result whose formatted_address mentions Philippines, or one with a country
     * component whose short_name is PH.
     */
    fun isInPhilippines(result: JSONObject): Boolean {
        val formatted = result.optString("formatted_address")
        if (formatted.contains("Philippines", true)) return true
        // A result without address_components is treated as outside the Philippines.
        val components: JSONArray = result.optJSONArray("address_components") ?: return false
        for (i in 0 until components.length()) {
            val c = components.getJSONObject(i)
            val types = c.optJSONArray("types") ?: continue
            for (t in 0 until types.length()) {
                if (types.getString(t) == "country" && c.optString("short_name").equals("PH", true)) return true
            }
        }
        return false
    }
}
