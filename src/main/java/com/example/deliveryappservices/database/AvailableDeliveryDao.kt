/*
 * Declares the Room queries that read and write the available_deliveries table, where each row is
 * keyed by id and belongs to one rider through riderEmail. Every list query orders its rows by
 * priority, then createdDateTime, both descending, so results come back in the same order however
 * they are filtered. Status, date pattern and search text filters are offered alone and in each
 * combination, and each count query mirrors a list query's filter. Inserts replace rows with the
 * same id. updateSyncStatus, getLastSyncTimestamp and getAvailableDeliveriesNewerThan work from
 * the firebaseSynced and lastUpdated columns, which AvailableDeliveryEntity fills in when it
 * converts a Delivery.
 */
package com.example.deliveryappservices.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * Room generates the implementation; suspend methods are called from coroutines, while the Flow
 * method is collected instead.
 */
@Dao
interface AvailableDeliveryDao {

    // Gets all available deliveries for a rider
    @Query("SELECT * FROM available_deliveries WHERE riderEmail = :riderEmail ORDER BY priority DESC, createdDateTime DESC")
    suspend fun getAvailableDeliveriesForRider(riderEmail: String): List<AvailableDeliveryEntity>

    // Quick status check queries
    @Query("SELECT * FROM available_deliveries WHERE riderEmail = :riderEmail AND status = :status ORDER BY priority DESC, createdDateTime DESC")
    suspend fun getAvailableDeliveriesByStatus(riderEmail: String, status: String): List<AvailableDeliveryEntity>

    /**
     * Room expands the list into one bind argument per element, so two statuses become IN (?, ?)
     * and rows in either status are returned.
     */
    @Query("SELECT * FROM available_deliveries WHERE riderEmail = :riderEmail AND status IN (:statuses) ORDER BY priority DESC, createdDateTime DESC")
    suspend fun getAvailableDeliveriesByStatuses(riderEmail: String, statuses: List<String>): List<AvailableDeliveryEntity>

    // Date filter queries
    @Query("SELECT * FROM available_deliveries WHERE riderEmail = :riderEmail AND createdDateTime LIKE :datePattern ORDER BY priority DESC, createdDateTime DESC")
    suspend fun getAvailableDeliveriesByDate(riderEmail: String, datePattern: String): List<AvailableDeliveryEntity>

    /**
     * datePattern goes straight into LIKE, so the caller must add its own % or _ wildcards;
     * without them only an exact createdDateTime string matches.
     */
    @Query("SELECT * FROM available_deliveries WHERE riderEmail = :riderEmail AND status = :status AND createdDateTime LIKE :datePattern ORDER BY priority DESC, createdDateTime DESC")
    suspend fun getAvailableDeliveriesByStatusAndDate(riderEmail: String, status: String, datePattern: String): List<AvailableDeliveryEntity>

    // Search queries
    @Query("SELECT * FROM available_deliveries WHERE riderEmail = :riderEmail AND (documentName LIKE '%' || :searchQuery || '%' OR creatorName LIKE '%' || :searchQuery || '%' OR orderNumber LIKE '%' || :searchQuery || '%' OR deliverTo LIKE '%' || :searchQuery || '%') ORDER BY priority DESC, createdDateTime DESC")
    suspend fun searchAvailableDeliveries(riderEmail: String, searchQuery: String): List<AvailableDeliveryEntity>

    /**
     * The query is wrapped in % on both sides, so it matches a substring of any of the four
     * columns. An empty query matches every row for the rider, and a % or _ typed by the user acts
     * as a wildcard.
     */
    @Query("SELECT * FROM available_deliveries WHERE riderEmail = :riderEmail AND status = :status AND (documentName LIKE '%' || :searchQuery || '%' OR creatorName LIKE '%' || :searchQuery || '%' OR orderNumber LIKE '%' || :searchQuery || '%' OR deliverTo LIKE '%' || :searchQuery || '%') ORDER BY priority DESC, createdDateTime DESC")
    suspend fun searchAvailableDeliveriesByStatus(riderEmail: String, status: String, searchQuery: String): List<AvailableDeliveryEntity>

    /**
     * The date pattern and the search text must both match; the search part is the same
     * four-column OR as in the other search queries.
     */
    @Query("SELECT * FROM available_deliveries WHERE riderEmail = :riderEmail AND createdDateTime LIKE :datePattern AND (documentName LIKE '%' || :searchQuery || '%' OR creatorName LIKE '%' || :searchQuery || '%' OR orderNumber LIKE '%' || :searchQuery || '%' OR deliverTo LIKE '%' || :searchQuery || '%') ORDER BY priority DESC, createdDateTime DESC")
    suspend fun searchAvailableDeliveriesByDate(riderEmail: String, datePattern: String, searchQuery: String): List<AvailableDeliveryEntity>

    /**
     * Applies all three filters at once, joined with AND, on top of the rider filter.
     */
    @Query("SELECT * FROM available_deliveries WHERE riderEmail = :riderEmail AND status = :status AND createdDateTime LIKE :datePattern AND (documentName LIKE '%' || :searchQuery || '%' OR creatorName LIKE '%' || :searchQuery || '%' OR orderNumber LIKE '%' || :searchQuery || '%' OR deliverTo LIKE '%' || :searchQuery || '%') ORDER BY priority DESC, createdDateTime DESC")
    suspend fun searchAvailableDeliveriesByStatusAndDate(riderEmail: String, status: String, datePattern: String, searchQuery: String): List<AvailableDeliveryEntity>

    // Insert operations
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAvailableDelivery(delivery: AvailableDeliveryEntity)

    /**
     * With REPLACE, a row whose id already exists is deleted and the new one inserted, so a
     * repeated id overwrites the stored row, including its lastUpdated and firebaseSynced values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAvailableDeliveries(deliveries: List<AvailableDeliveryEntity>)

    // Update operations
    @Update
    suspend fun updateAvailableDelivery(delivery: AvailableDeliveryEntity)

    // Delete operations
    @Delete
    suspend fun deleteAvailableDelivery(delivery: AvailableDeliveryEntity)

    /**
     * Removes only this rider's rows; deleteAllAvailableDeliveries below clears the table for
     * every rider.
     */
    @Query("DELETE FROM available_deliveries WHERE riderEmail = :riderEmail")
    suspend fun deleteAllAvailableDeliveriesForRider(riderEmail: String)

    /**
     * Matches on the primary key alone, so it removes the row whichever rider owns it; an unknown
     * id deletes nothing.
     */
    @Query("DELETE FROM available_deliveries WHERE id = :deliveryId")
    suspend fun deleteAvailableDeliveryById(deliveryId: String)

    /**
     * Takes no rider filter and removes every row in the table.
     */
    @Query("DELETE FROM available_deliveries")
    suspend fun deleteAllAvailableDeliveries()

    // Sync operations
    @Query("UPDATE available_deliveries SET firebaseSynced = :synced WHERE id = :deliveryId")
    suspend fun updateSyncStatus(deliveryId: String, synced: Boolean)

    // Quick check operations
    @Query("SELECT COUNT(*) FROM available_deliveries WHERE riderEmail = :riderEmail")
    suspend fun getAvailableDeliveryCountForRider(riderEmail: String): Int

    /**
     * Counts the rows that getAvailableDeliveriesByStatus would return, without loading them.
     */
    @Query("SELECT COUNT(*) FROM available_deliveries WHERE riderEmail = :riderEmail AND status = :status")
    suspend fun getAvailableDeliveryCountByStatus(riderEmail: String, status: String): Int

    /**
     * Same list expansion as getAvailableDeliveriesByStatuses.
     */
    @Query("SELECT COUNT(*) FROM available_deliveries WHERE riderEmail = :riderEmail AND status IN (:statuses)")
    suspend fun getAvailableDeliveryCountByStatuses(riderEmail: String, statuses: List<String>): Int

    /**
     * The same wildcard rule applies as in getAvailableDeliveriesByDate.
     */
    @Query("SELECT COUNT(*) FROM available_deliveries WHERE riderEmail = :riderEmail AND createdDateTime LIKE :datePattern")
    suspend fun getAvailableDeliveryCountByDate(riderEmail: String, datePattern: String): Int

    // Individual delivery check
    @Query("SELECT * FROM available_deliveries WHERE id = :deliveryId")
    suspend fun getAvailableDeliveryById(deliveryId: String): AvailableDeliveryEntity?

    @Query("SELECT EXISTS(SELECT 1 FROM available_deliveries WHERE id = :deliveryId)")
    suspend fun deliveryExists(deliveryId: String): Boolean

    // Sync timestamp operations
    @Query("SELECT * FROM available_deliveries WHERE riderEmail = :riderEmail AND lastUpdated > :timestamp ORDER BY priority DESC, createdDateTime DESC")
    suspend fun getAvailableDeliveriesNewerThan(riderEmail: String, timestamp: Long): List<AvailableDeliveryEntity>

    /**
     * MAX over no rows yields NULL, so this returns null when the rider has no rows. Because
     * fromDelivery sets lastUpdated to the conversion time, this value is the newest local
     * conversion time, not a server time.
     */
    @Query("SELECT MAX(lastUpdated) FROM available_deliveries WHERE riderEmail = :riderEmail")
    suspend fun getLastSyncTimestamp(riderEmail: String): Long?

    // Observe changes
    @Query("SELECT * FROM available_deliveries WHERE riderEmail = :riderEmail ORDER BY priority DESC, createdDateTime DESC")
    fun observeAvailableDeliveriesForRider(riderEmail: String): Flow<List<AvailableDeliveryEntity>>

    // Limited queries
    @Query("SELECT * FROM available_deliveries WHERE riderEmail = :riderEmail ORDER BY priority DESC, createdDateTime DESC LIMIT :limit")
    suspend fun getAvailableDeliveriesForRiderLimited(riderEmail: String, limit: Int): List<AvailableDeliveryEntity>
}
