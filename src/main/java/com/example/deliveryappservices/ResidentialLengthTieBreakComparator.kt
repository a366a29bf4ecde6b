package com.example.deliveryappservices

/**
 * Title length is used only when previousComparator returns 0. Titles of equal length still
 * compare as 0, so a stable sort keeps their input order.
 */
class ResidentialLengthTieBreakComparator(
    private val previousComparator: Comparator<com.example.deliveryappservices.models.AddressSearchResult>
) : Comparator<com.example.deliveryappservices.models.AddressSearchResult> {

    override fun compare(
        a: com.example.deliveryappservices.models.AddressSearchResult,
        b: com.example.deliveryappservices.models.AddressSearchResult
    ): Int {
        val previousCompare = previousComparator.compare(a, b)
        // Equal priority — prefer the longer title.
        return if (previousCompare != 0) {
            previousCompare
        } else {
            compareValues(-a.title.length, -b.title.length)
        }
    }
}
