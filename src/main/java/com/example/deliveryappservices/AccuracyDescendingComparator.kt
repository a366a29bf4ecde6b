/*
 * Orders address search results by accuracyScore from highest to lowest, because compare passes b
 * before a.
 */
package com.example.deliveryappservices

import com.example.deliveryappservices.models.AddressSearchResult

class AccuracyDescendingComparator : Comparator<AddressSearchResult> {
    override fun compare(a: AddressSearchResult, b: AddressSearchResult): Int {
        return compareValues(b.accuracyScore, a.accuracyScore)
    }
}
