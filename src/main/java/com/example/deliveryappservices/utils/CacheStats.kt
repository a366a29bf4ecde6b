/*
 * Holds a count of cache entries together with how many of them are valid.
 */
package com.example.deliveryappservices.utils

data class CacheStats(
    val totalEntries: Int,
    val validEntries: Int
)
