/*
 * Ranks address results into numeric tiers, with lower tiers sorting first, so titles with a
 * number and a street word lead and business-keyword matches fall to the end.
 */
package com.example.deliveryappservices

import com.example.deliveryappservices.models.AddressSearchResult

class ResidentialPriorityComparator(
    private val residentialKeywords: List<String>,
    private val businessKeywords: List<String>
) : Comparator<AddressSearchResult> {

    override fun compare(
        a: AddressSearchResult,
        b: AddressSearchResult
    ): Int {
        return compareValues(priorityOf(a), priorityOf(b))
    }

    private fun priorityOf(result: AddressSearchResult): Int {
        // Keywords are searched in the lowercased title, subtitle and full address joined by
        // spaces, so only lowercase keywords can match.
        val text = (result.title + " " + result.subtitle + " " + result.fullAddress).lowercase()
        return when {
            result.title.matches(
                Regex(
                    ".*\\d+.*\\b(street|avenue|road|lane|drive|boulevard|way|court|place)\\b.*",
                    RegexOption.IGNORE_CASE
                )
            ) -> 1
            residentialKeywords.any { text.contains(it) } -> 2
            result.title.matches(Regex(".*\\d+.*", RegexOption.IGNORE_CASE)) -> 3
            // Tiers are tested in order, so a residential keyword outranks a business keyword in
            // the same text, and a business match (5) sorts below no match (4).
            businessKeywords.any { text.contains(it) } -> 5
            else -> 4
        }
    }
}
