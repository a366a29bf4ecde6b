/*
 * Wraps MapsActivity.updateDeliveryLocation as a plain function value, so a chosen search result
 * goes unchanged to the activity.
 */
package com.example.deliveryappservices

import com.example.deliveryappservices.models.AddressSearchResult

class AddressResultCallback(
    private val activity: MapsActivity
) : (AddressSearchResult) -> Unit {
    override fun invoke(addressResult: AddressSearchResult) {
        activity.updateDeliveryLocation(addressResult)
    }

}
