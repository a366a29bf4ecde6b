/*
 * Orders address results by a wrapped comparator first and, only on a tie, puts the longer title
 * first.
 */
package com.example.deliveryappservices

import com.example.deliveryappservices.models.AddressSearchResult

class ResidentialLengthTieBreakComparator(
    private val previousComparator: Comparator<AddressSearchResult>
) : Comparator<AddressSearchResult> {

    override fun compare(
        a: AddressSearchResult,
        b: AddressSearchResult
    ): Int {
        val previousCompare = previousComparator.compare(a, b)
        // Equal priority — prefer the longer title.
        return if (previousCompare != 0) {
            previousCompare
        } else {
            // Negating the lengths sorts descending: titles of 12 and 8 characters compare as -12
            // versus -8, so the 12-character title comes first.
            compareValues(-a.title.length, -b.title.length)
        }
    }
}
