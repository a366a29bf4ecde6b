/*
 * Sorts address results by where the query appears: exact title, then title prefix, title
 * substring, subtitle, full address, and no match last.
 */
package com.example.deliveryappservices

import com.example.deliveryappservices.models.AddressSearchResult

class SearchTitleMatchComparator(
    private val searchQuery: String
) : Comparator<AddressSearchResult> {

    override fun compare(
        a: AddressSearchResult,
        b: AddressSearchResult
    ): Int {
        val aScore = matchScore(a, searchQuery)
        val bScore = matchScore(b, searchQuery)
        return compareValues(aScore, bScore)
    }

    private fun matchScore(
        result: AddressSearchResult,
        query: String
    ): Int {
        val titleLower = result.title.lowercase()
        val subtitleLower = result.subtitle.lowercase()
        val fullAddressLower = result.fullAddress.lowercase()

        return when {
            // Only the fields are lowercased, not the query, so the query must already be
            // lowercase: "main st" against title "Main St" scores 0.
            titleLower == query -> 0
            titleLower.startsWith(query) -> 1
            titleLower.contains(query) -> 2
            subtitleLower.contains(query) -> 3
            fullAddressLower.contains(query) -> 4
            else -> 5
        }
    }
}
