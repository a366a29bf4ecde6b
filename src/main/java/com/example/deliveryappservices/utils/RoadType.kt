/*
 * Names three road categories, URBAN, HIGHWAY and DEFAULT, with no data attached.
 */
package com.example.deliveryappservices.utils

enum class RoadType {
    URBAN,
    HIGHWAY,
    DEFAULT
}
