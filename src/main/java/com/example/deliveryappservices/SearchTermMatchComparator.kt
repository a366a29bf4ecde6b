package com.example.deliveryappservices

import com.example.deliveryappservices.models.AddressSearchResult

/**
 * Comparator that counts how many search terms appear in a result's title, subtitle, or full address.
 * Used as a tie-breaker so results with more matching terms rank higher within the same tier.
 */
class SearchTermMatchComparator(
    private val previousComparator: Comparator<AddressSearchResult>,
    private val searchTerms: List<String>
) : Comparator<AddressSearchResult> {
    
    override fun compare(a: AddressSearchResult, b: AddressSearchResult): Int {
        val previousCompare = previousComparator.compare(a, b)
        return if (previousCompare != 0) {
            previousCompare
        } else {
            // Prefer result with more search-term matches
            compareValues(countMatches(b), countMatches(a))
        }
    }
    
    private fun countMatches(address: AddressSearchResult): Int {
        var count = 0
        val titleLower = address.title.lowercase()
        val subtitleLower = address.subtitle.lowercase()
        val fullAddressLower = address.fullAddress.lowercase()
        
        // Each term adds at most 1, however many fields contain it. A term repeated in searchTerms
        // counts again. Terms must be lowercase to match.
        for (term in searchTerms) {
            // Skip terms shorter than 2 chars
            if (term.length < 2) continue
            
            if (titleLower.contains(term) ||
                subtitleLower.contains(term) ||
                fullAddressLower.contains(term)) {
                count++
            }
        }
        return count
    }
}
