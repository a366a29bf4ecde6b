/*
 * Stores a finished delivery as a Room row and converts between that row and the app's Delivery
 * model. fromDelivery copies each Delivery field by name and adds an archive time. toDelivery
 * builds a Delivery back from the stored columns, so a round trip keeps every copied field but
 * drops archivedAtMillis.
 */
package com.example.deliveryappservices.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.example.deliveryappservices.Delivery

/**
 * Rows are keyed by the delivery id, so archiving the same delivery again targets the same row.
 */
@Entity(tableName = "delivered_deliveries")
data class DeliveredDeliveryEntity(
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
    val deliveryCompletedAt: Long,
    val archivedAtMillis: Long
) {
    /**
     * Arguments are passed by position, so their order must follow Delivery's constructor.
     * documentName is given in two slots, and the fixed text "assigned" fills a slot that has no
     * stored column. archivedAtMillis is not passed on.
     */
    fun toDelivery(): Delivery {
        return Delivery(
            id,
            documentName,
            status,
            riderEmail,
            deliverTo,
            documentName,
            address,
            fullAddress,
            changeLocation,
            changeHistory,
            latitude,
            longitude,
            createdDateTime,
            "assigned",
            orderNumber,
            numberOfDocuments,
            priority,
            creatorName,
            bucket,
            company,
            unitType,
            color,
            plateNo,
            caller,
            deliveryCompletedAt
        )
    }

    companion object {
        /**
         * archivedAtMillis defaults to the clock at the moment of each call, so rows built in one
         * batch get slightly different times unless the caller passes one shared value. The DAO
         * orders rows by this value when deliveryCompletedAt is not positive.
         */
        fun fromDelivery(
            delivery: Delivery,
            archivedAtMillis: Long = System.currentTimeMillis()
        ): DeliveredDeliveryEntity {
            return DeliveredDeliveryEntity(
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
                deliveryCompletedAt = delivery.deliveryCompletedAt,
                archivedAtMillis = archivedAtMillis
            )
        }
    }
}
