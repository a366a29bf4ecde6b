/*
 * Holds one delivery job as an immutable record that Android can pass between components as a
 * Parcelable. The companion's fromSnapshot builds a record from a Firebase Realtime Database node.
 * It reads each child by key, turns numbers stored as Long into text, and replaces missing values
 * with defaults. As a result, callers get non-null fields.
 */
package com.example.deliveryappservices

import android.os.Parcelable
import android.util.Log

import com.google.firebase.database.DataSnapshot
import kotlinx.parcelize.Parcelize

/**
 * Every property has a default, so Delivery() gives an empty record. The priority default of
 * "normal" matches the fallback used in fromSnapshot. Numeric-looking fields are kept as String,
 * except deliveryCompletedAt, where 0L stands for no completion time.
 */
@Parcelize
data class Delivery(
    val id: String = "",
    val description: String = "",
    val status: String = "",
    val riderEmail: String = "",
    val deliverTo: String = "",
    val documentName: String = "",
    val address: String = "",
    val fullAddress: String = "",
    val changeLocation: String = "",
    val changeHistory: String = "",
    val latitude: String = "",
    val longitude: String = "",
    val createdDateTime: String = "",
    val assignmentStatus: String = "",
    val orderNumber: String = "",
    val numberOfDocuments: String = "",
    val priority: String = "normal",
    val creatorName: String = "",
    val bucket: String = "",
    val company: String = "",
    val unitType: String = "",
    val color: String = "",
    val plateNo: String = "",
    val caller: String = "",
    val deliveryCompletedAt: Long = 0L
) : Parcelable {

    companion object {
        /**
         * Uses the node's key as id. Description falls back from documentDescription to
         * documentName and then to "Client Visit". Status falls back to "pending", and
         * createdDateTime reads createdDatetime before createdAt. For the fields that test only
         * Long or String, any other stored type falls through to the default. For example, a
         * Double priority of 2.5 gives "normal" and a Double orderNumber gives "".
         */
        fun fromSnapshot(snapshot: DataSnapshot): Delivery {
            // Check if rider data exists
            val riderSnapshot = snapshot.child("rider")
            riderSnapshot.exists()

            // Log raw data
            val rawStatus = snapshot.child("status").getValue(String::class.java)
            // The value read here fills both riderEmail and the log line, while assignmentStatus
            // reads the same child again. A missing email is logged as 'null' but stored as "".
            val rawRiderEmail = snapshot.child("riderEmail").getValue(String::class.java)
            // Kept untyped because the stored value may be a Long, a String or something else. The
            // when block at the end maps a Long as is, turns "42" into 42L, and gives 0L for
            // "abc", for a Double or for a missing value.
            val rawDeliveryCompletedAt = snapshot.child("deliveryCompletedAt").value

            // Runs once for every snapshot converted, so a list of nodes produces one debug line
            // per delivery. Each line is keyed by the node key.
            Log.d("Delivery.fromSnapshot",
                "Delivery ${snapshot.key}: status='$rawStatus', riderEmail='$rawRiderEmail', completedAt=$rawDeliveryCompletedAt")

            // Whole numbers come back from the database as Long and are turned into text, e.g.
            // orderNumber 1042 becomes "1042"; latitude and longitude take any number, so 14.5
            // becomes "14.5". assignmentStatus is
            // "assigned" only when riderEmail is non-empty; a missing or blank email gives
            // "unassigned".
            return Delivery(
                id = snapshot.key ?: "",
                description = snapshot.child("documentDescription").getValue(String::class.java)
                    ?: snapshot.child("documentName").getValue(String::class.java)
                    ?: "Client Visit",
                status = rawStatus ?: "pending",
                riderEmail = rawRiderEmail ?: "",
                deliverTo = snapshot.child("deliverTo").getValue(String::class.java) ?: "",
                documentName = snapshot.child("documentName").getValue(String::class.java) ?: "",
                address = snapshot.child("address").getValue(String::class.java) ?: "",
                fullAddress = snapshot.child("fullAddress").getValue(String::class.java) ?: "",
                changeLocation = snapshot.child("changeLocation").getValue(String::class.java) ?: "",
                changeHistory = snapshot.child("changeHistory").getValue(String::class.java) ?: "",
                latitude = (snapshot.child("latitude").value as? Number)?.toString() ?:
                (snapshot.child("latitude").value as? String ?: ""),
                longitude = (snapshot.child("longitude").value as? Number)?.toString() ?:
                (snapshot.child("longitude").value as? String ?: ""),
                createdDateTime = snapshot.child("createdDatetime").getValue(String::class.java)
                    ?: snapshot.child("createdAt").getValue(String::class.java) ?: "",
                assignmentStatus = if (snapshot.child("riderEmail").getValue(String::class.java)?.isNotEmpty() == true) "assigned" else "unassigned",

                // Fields that may be stored as Long are converted to String
                orderNumber = (snapshot.child("orderNumber").value as? Long)?.toString() ?:
                (snapshot.child("orderNumber").value as? String ?: ""),
                numberOfDocuments = (snapshot.child("numberOfDocuments").value as? Long)?.toString() ?:
                (snapshot.child("numberOfDocuments").value as? String ?: "0"),
                priority = (snapshot.child("priority").value as? Long)?.toString() ?:
                (snapshot.child("priority").value as? String ?: "normal"),
                creatorName = (snapshot.child("creatorName").value as? Long)?.toString() ?:
                (snapshot.child("creatorName").value as? String ?: ""),
                bucket = (snapshot.child("bucket").value as? Long)?.toString() ?:
                (snapshot.child("bucket").value as? String ?: ""),
                company = (snapshot.child("company").value as? Long)?.toString() ?:
                (snapshot.child("company").value as? String ?: ""),
                unitType = (snapshot.child("unitType").value as? Long)?.toString() ?:
                (snapshot.child("unitType").value as? String ?: ""),
                color = (snapshot.child("color").value as? Long)?.toString() ?:
                (snapshot.child("color").value as? String ?: ""),
                plateNo = (snapshot.child("plateNo").value as? Long)?.toString() ?:
                (snapshot.child("plateNo").value as? String ?: ""),
                caller = (snapshot.child("caller").value as? Long)?.toString() ?:
                (snapshot.child("caller").value as? String ?: ""),

                deliveryCompletedAt = when (val value = snapshot.child("deliveryCompletedAt").value) {
                    is Long -> value
                    is String -> value.toLongOrNull() ?: 0L
                    else -> 0L
                }
            )
        }
    }
}
