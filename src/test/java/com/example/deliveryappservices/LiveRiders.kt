/*
 * Writes rider fixtures into the database returned by FirebaseDatabase.getInstance. Each rider
 * gets a users record with role and approval, and a rider_locations entry with position, online
 * flag and lastSeen. seed and seedFilterCases each read the clock once and derive every lastSeen
 * from that one value, so the age gaps between riders are exact. Both overwrite entries by id, so
 * tests reset the database before seeding.
 */
package com.example.deliveryappservices

import com.google.firebase.database.FirebaseDatabase

/** Riders in the database stand-in: users/<id> records and their rider_locations/<id> entries. */
object LiveRiders {

    /**
     * Looked up on every access rather than kept in a field.
     */
    private val db get() = FirebaseDatabase.getInstance()

    /**
     * name defaults to the id, and the email is built from the id.
     */
    fun user(id: String, role: String, approved: Boolean, rejected: Boolean = false, name: String = id) {
        db.getReference("users").child(id).setValue(
            mapOf("name" to name, "email" to "$id@example.com", "role" to role, "isApproved" to approved, "isRejected" to rejected)
        )
    }

    /**
     * lastSeen is in epoch milliseconds. Every rider gets the same default position unless it
     * passes its own latitude or longitude.
     */
    fun location(id: String, online: Boolean, lastSeen: Long, lat: Double = 14.5547, lng: Double = 121.0244,
                 name: String = id, phone: String = "0917") {
        db.getReference("rider_locations").child(id).setValue(
            mapOf(
                "riderId" to id, "latitude" to lat, "longitude" to lng, "riderName" to name,
                "riderEmail" to "$id@example.com", "riderPhone" to phone, "isOnline" to online,
                "lastSeen" to lastSeen, "timestamp" to "2024-05-01 10:15:00"
            )
        )
    }

    /** Two approved riders online, one approved rider offline, one rider not approved (online). */
    fun seed() {
        val now = System.currentTimeMillis()
        user("ana", "rider", approved = true, name = "Ana Online")
        user("ben", "rider", approved = true, name = "Ben Online")
        user("carl", "rider", approved = true, name = "Carl Offline")
        user("dan", "rider", approved = false, name = "Dan Pending")
        // The two online riders were seen 60 s and 30 s ago, inside five minutes. The offline
        // rider is an hour old. The unapproved rider is online and seen now, so only approval
        // excludes it.
        location("ana", online = true, lastSeen = now - 60_000, name = "Ana Online", phone = "0917 111 1111")
        location("ben", online = true, lastSeen = now - 30_000, lat = 14.6091, lng = 121.0223, name = "Ben Online")
        location("carl", online = false, lastSeen = now - 3_600_000, lat = 14.5176, lng = 121.0509, name = "Carl Offline")
        location("dan", online = true, lastSeen = now, lat = 14.5995, lng = 120.9842, name = "Dan Pending")
    }

    /**
     * The filter cases, each rider approved unless named otherwise: fresh (online, seen 4 min ago),
     * stale (online, 6 min), flagOff (offline, now), rejected, admin and pending (all online, now).
     */
    fun seedFilterCases() {
        val now = System.currentTimeMillis()
        user("fresh", "rider", approved = true)
        user("stale", "rider", approved = true)
        user("flagOff", "rider", approved = true)
        user("rejected", "rider", approved = true, rejected = true)
        user("admin", "admin", approved = true)
        user("pending", "rider", approved = false)
        // 4 and 6 minutes fall on either side of the five minute window. Stale and flagOff get
        // their own latitudes so that their markers do not share the default position.
        location("fresh", online = true, lastSeen = now - 4 * 60_000)
        location("stale", online = true, lastSeen = now - 6 * 60_000, lat = 14.6)
        location("flagOff", online = false, lastSeen = now, lat = 14.7)
        for (id in listOf("rejected", "admin", "pending")) location(id, online = true, lastSeen = now)
    }
}
