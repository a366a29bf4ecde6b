/*
 * Stores one Delivery as a row in the available_deliveries table, adding two local fields:
 * lastUpdated and firebaseSynced. fromDelivery builds a row from a Delivery and stamps lastUpdated
 * with the current clock, so the DAO's getLastSyncTimestamp and getAvailableDeliveriesNewerThan
 * compare local conversion times. toDelivery turns a row back into a Delivery for the rest of the
 * app.
 */
package com.example.deliveryappservices.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.example.deliveryappservices.Delivery

/**
 * id is the primary key, so the DAO's REPLACE inserts overwrite by id. Every Delivery field is
 * stored as a String, including latitude, longitude, priority and numberOfDocuments, so SQL
 * comparisons and ordering on them are text comparisons.
 */
@Entity(tableName = "available_deliveries")
data class AvailableDeliveryEntity(
    @PrimaryKey val id: String,
    val riderEmail: String,
    val deliverTo: String,
    val documentName: String,
    val status: String,
    val address: String,
    val fullAddress: String,
    val changeLocation: String,
    val changeHistory: String,
    val latitude: String,
    val longitude: String,
    val createdDateTime: String,
    val orderNumber: String,
    val numberOfDocuments: String,
    val priority: String,
    val creatorName: String,
    val bucket: String,
    val company: String,
    val unitType: String,
    val color: String,
    val plateNo: String,
    val caller: String,
    val description: String,
    val assignmentStatus: String,
    val lastUpdated: Long,
    val firebaseSynced: Boolean = true
) {

    // Convert to original Delivery object
    fun toDelivery(): Delivery {
        // lastUpdated and firebaseSynced are not carried over.
        return Delivery(
            id = id,
            description = description,
            status = status,
            riderEmail = riderEmail,
            deliverTo = deliverTo,
            documentName = documentName,
            address = address,
            fullAddress = fullAddress,
            changeLocation = changeLocation,
            changeHistory = changeHistory,
            latitude = latitude,
            longitude = longitude,
            createdDateTime = createdDateTime,
            assignmentStatus = assignmentStatus,
            orderNumber = orderNumber,
            numberOfDocuments = numberOfDocuments,
            priority = priority,
            creatorName = creatorName,
            bucket = bucket,
            company = company,
            unitType = unitType,
            color = color,
            plateNo = plateNo,
            caller = caller,
        )
    }

    /**
     * fromDelivery is the reverse of toDelivery, apart from the two local fields.
     */
    companion object {
        // Convert from Delivery object
        fun fromDelivery(delivery: Delivery): AvailableDeliveryEntity {
            // lastUpdated takes the time of this call, so converting and inserting the same
            // Delivery again moves its timestamp forward, and the row then shows up in
            // getAvailableDeliveriesNewerThan for any earlier timestamp. firebaseSynced is always
            // true here, so a caller that needs an unsynced row must pass false through copy or
            // call updateSyncStatus.
            return AvailableDeliveryEntity(
                id = delivery.id,
                riderEmail = delivery.riderEmail,
                deliverTo = delivery.deliverTo,
                documentName = delivery.documentName,
                status = delivery.status,
                address = delivery.address,
                fullAddress = delivery.fullAddress,
                changeLocation = delivery.changeLocation,
                changeHistory = delivery.changeHistory,
                latitude = delivery.latitude,
                longitude = delivery.longitude,
                createdDateTime = delivery.createdDateTime,
                orderNumber = delivery.orderNumber,
                numberOfDocuments = delivery.numberOfDocuments,
                priority = delivery.priority,
                creatorName = delivery.creatorName,
                bucket = delivery.bucket,
                company = delivery.company,
                unitType = delivery.unitType,
                color = delivery.color,
                plateNo = delivery.plateNo,
                caller = delivery.caller,
                description = delivery.description,
                assignmentStatus = delivery.assignmentStatus,
                lastUpdated = System.currentTimeMillis(),
                firebaseSynced = true
            )
        }
    }
}
