package com.example.deliveryappservices.fragments

import com.example.deliveryappservices.database.AvailableDeliveryEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

// Applies each local database emission to the UI on the main thread
class LocalDatabaseCollector(private val fragment: AvailableDeliveriesFragment) : FlowCollector<List<AvailableDeliveryEntity>> {
    override suspend fun emit(value: List<AvailableDeliveryEntity>) {
        // Emissions may arrive off the main thread; emit suspends until the UI update completes.
        withContext(Dispatchers.Main) {
            ApplyLocalDeliveriesJob(value, fragment)()
        }
    }
}
