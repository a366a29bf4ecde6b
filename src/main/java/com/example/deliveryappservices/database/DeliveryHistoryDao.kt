/*
 * Declares the Room queries that read, search, count and prune one rider's archived deliveries in
 * delivered_deliveries. Every list query filters by riderEmail and uses the same ordering: newest
 * completion first, with archivedAtMillis used when deliveryCompletedAt is not positive. Status
 * filters always let completed rows through, and search and date filters are substring LIKE
 * matches on stored text. Inserts replace rows by id, and deletes prune by rider, by age or the
 * whole table.
 */
package com.example.deliveryappservices.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DeliveryHistoryDao {

    /**
     * Rows with a positive deliveryCompletedAt sort by that time, and the rest by
     * archivedAtMillis. For example, a row completed at 1000 lists after an uncompleted row
     * archived at 2000.
     *
     * Room re-emits the whole list whenever delivered_deliveries changes.
     */
    @Query(
        """
        SELECT * FROM delivered_deliveries
        WHERE riderEmail = :riderEmail
        ORDER BY CASE WHEN deliveryCompletedAt > 0 THEN deliveryCompletedAt ELSE archivedAtMillis END DESC
        """
    )
    fun observeDeliveredForRider(riderEmail: String): Flow<List<DeliveredDeliveryEntity>>

    /**
     * One-shot read of the same rows, in the same order, that observeDeliveredForRider emits.
     */
    @Query(
        """
        SELECT * FROM delivered_deliveries
        WHERE riderEmail = :riderEmail
        ORDER BY CASE WHEN deliveryCompletedAt > 0 THEN deliveryCompletedAt ELSE archivedAtMillis END DESC
        """
    )
    suspend fun getDeliveredForRider(riderEmail: String): List<DeliveredDeliveryEntity>

    /**
     * Pages through the shared ordering; for example, limit 20 and offset 40 return the 41st to
     * 60th rows. Rows with equal sort keys have no fixed order in SQL, so they can move between
     * pages.
     */
    @Query(
        """
        SELECT * FROM delivered_deliveries
        WHERE riderEmail = :riderEmail
        ORDER BY CASE WHEN deliveryCompletedAt > 0 THEN deliveryCompletedAt ELSE archivedAtMillis END DESC
        LIMIT :limit OFFSET :offset
        """
    )
    suspend fun getDeliveredForRiderWithPagination(
        riderEmail: String,
        limit: Int,
        offset: Int
    ): List<DeliveredDeliveryEntity>

    /**
     * Completed rows match whatever status is passed, so asking for another status returns those
     * rows plus every completed row. The query text is wrapped in % on both sides, so an empty
     * query matches all five columns and returns every row the status filter allows, and any % or
     * _ in the query acts as a wildcard.
     */
    @Query(
        """
        SELECT * FROM delivered_deliveries
        WHERE riderEmail = :riderEmail
        AND (status = :status OR status = 'completed')
        AND (
            deliverTo LIKE '%' || :searchQuery || '%' 
            OR address LIKE '%' || :searchQuery || '%' 
            OR fullAddress LIKE '%' || :searchQuery || '%'
            OR orderNumber LIKE '%' || :searchQuery || '%'
            OR company LIKE '%' || :searchQuery || '%'
        )
        ORDER BY CASE WHEN deliveryCompletedAt > 0 THEN deliveryCompletedAt ELSE archivedAtMillis END DESC
        """
    )
    suspend fun searchDeliveredForRiderByStatus(
        riderEmail: String,
        status: String,
        searchQuery: String
    ): List<DeliveredDeliveryEntity>

    /**
     * Same search as above, without the status filter.
     */
    @Query(
        """
        SELECT * FROM delivered_deliveries
        WHERE riderEmail = :riderEmail
        AND (
            deliverTo LIKE '%' || :searchQuery || '%'
            OR address LIKE '%' || :searchQuery || '%'
            OR fullAddress LIKE '%' || :searchQuery || '%'
            OR orderNumber LIKE '%' || :searchQuery || '%'
            OR company LIKE '%' || :searchQuery || '%'
        )
        ORDER BY CASE WHEN deliveryCompletedAt > 0 THEN deliveryCompletedAt ELSE archivedAtMillis END DESC
        """
    )
    suspend fun searchDeliveredForRider(
        riderEmail: String,
        searchQuery: String
    ): List<DeliveredDeliveryEntity>

    /**
     * The date is a substring match on createdDateTime, so it must be written the way that column
     * stores it. Unlike the searches above, the query text is also matched against
     * createdDateTime.
     */
    @Query(
        """
        SELECT * FROM delivered_deliveries
        WHERE riderEmail = :riderEmail
        AND (status = :status OR status = 'completed')
        AND createdDateTime LIKE '%' || :date || '%'
        AND (
            deliverTo LIKE '%' || :searchQuery || '%'
            OR address LIKE '%' || :searchQuery || '%'
            OR fullAddress LIKE '%' || :searchQuery || '%'
            OR orderNumber LIKE '%' || :searchQuery || '%'
            OR company LIKE '%' || :searchQuery || '%'
            OR createdDateTime LIKE '%' || :searchQuery || '%'
        )
        ORDER BY CASE WHEN deliveryCompletedAt > 0 THEN deliveryCompletedAt ELSE archivedAtMillis END DESC
        """
    )
    suspend fun searchDeliveredForRiderByStatusAndDate(
        riderEmail: String,
        status: String,
        date: String,
        searchQuery: String
    ): List<DeliveredDeliveryEntity>

    @Query(
        """
        SELECT * FROM delivered_deliveries
        WHERE riderEmail = :riderEmail
        AND createdDateTime LIKE '%' || :date || '%'
        AND (
            deliverTo LIKE '%' || :searchQuery || '%'
            OR address LIKE '%' || :searchQuery || '%'
            OR fullAddress LIKE '%' || :searchQuery || '%'
            OR orderNumber LIKE '%' || :searchQuery || '%'
            OR company LIKE '%' || :searchQuery || '%'
            OR createdDateTime LIKE '%' || :searchQuery || '%'
        )
        ORDER BY CASE WHEN deliveryCompletedAt > 0 THEN deliveryCompletedAt ELSE archivedAtMillis END DESC
        """
    )
    suspend fun searchDeliveredForRiderByDate(
        riderEmail: String,
        date: String,
        searchQuery: String
    ): List<DeliveredDeliveryEntity>

    /**
     * REPLACE makes a row with an existing id overwrite the stored one, so archiving a delivery
     * again updates it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(deliveries: List<DeliveredDeliveryEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDelivery(delivery: DeliveredDeliveryEntity)

    /**
     * Room finds the row to delete by its primary key, id.
     */
    @Delete
    suspend fun delete(delivery: DeliveredDeliveryEntity)

    /**
     * Only rows with a positive completion time are pruned; for a cutoff of 5000, a row completed
     * at 4000 is deleted, while rows at 6000 or 0 stay.
     */
    @Query("DELETE FROM delivered_deliveries WHERE deliveryCompletedAt > 0 AND deliveryCompletedAt < :cutoffMillis")
    suspend fun deleteOlderThan(cutoffMillis: Long)

    /**
     * Runs the same statement as clearForRider.
     */
    @Query("DELETE FROM delivered_deliveries WHERE riderEmail = :riderEmail")
    suspend fun deleteAllDeliveredForRider(riderEmail: String)

    @Query("DELETE FROM delivered_deliveries")
    suspend fun deleteAllDeliveredDeliveries()

    /**
     * Returns null when the rider has no row with a positive completion time.
     */
    @Query(
        """
        SELECT deliveryCompletedAt FROM delivered_deliveries
        WHERE riderEmail = :riderEmail
        AND deliveryCompletedAt > 0
        ORDER BY deliveryCompletedAt DESC
        LIMIT 1
        """
    )
    suspend fun getLatestCompletionForRider(riderEmail: String): Long?

    @Query(
        """
        SELECT * FROM delivered_deliveries
        WHERE riderEmail = :riderEmail
        AND (status = :status OR status = 'completed')
        ORDER BY CASE WHEN deliveryCompletedAt > 0 THEN deliveryCompletedAt ELSE archivedAtMillis END DESC
        """
    )
    suspend fun getDeliveredForRiderByStatus(
        riderEmail: String,
        status: String
    ): List<DeliveredDeliveryEntity>

    /**
     * Filters by date alone, using the same substring match as the date searches.
     */
    @Query(
        """
        SELECT * FROM delivered_deliveries
        WHERE riderEmail = :riderEmail
        AND createdDateTime LIKE '%' || :date || '%'
        ORDER BY CASE WHEN deliveryCompletedAt > 0 THEN deliveryCompletedAt ELSE archivedAtMillis END DESC
        """
    )
    suspend fun getDeliveredForRiderByDate(
        riderEmail: String,
        date: String
    ): List<DeliveredDeliveryEntity>

    @Query(
        """
        SELECT * FROM delivered_deliveries
        WHERE riderEmail = :riderEmail
        AND (status = :status OR status = 'completed')
        AND createdDateTime LIKE '%' || :date || '%'
        ORDER BY CASE WHEN deliveryCompletedAt > 0 THEN deliveryCompletedAt ELSE archivedAtMillis END DESC
        """
    )
    suspend fun getDeliveredForRiderByStatusAndDate(
        riderEmail: String,
        status: String,
        date: String
    ): List<DeliveredDeliveryEntity>

    /**
     * Counts follow the same status rule as the lists, so completed rows always add to the count.
     */
    @Query(
        """
        SELECT COUNT(*) FROM delivered_deliveries
        WHERE riderEmail = :riderEmail
        AND (status = :status OR status = 'completed')
        """
    )
    suspend fun getCountByStatus(riderEmail: String, status: String): Int

    @Query(
        """
        SELECT COUNT(*) FROM delivered_deliveries
        WHERE riderEmail = :riderEmail
        AND createdDateTime LIKE '%' || :date || '%'
        """
    )
    suspend fun getCountByDate(riderEmail: String, date: String): Int

    @Query(
        """
        SELECT COUNT(*) FROM delivered_deliveries
        WHERE riderEmail = :riderEmail
        """
    )
    suspend fun getTotalCount(riderEmail: String): Int

    /**
     * date('now', 'localtime') yields the device's local date as year-month-day text, so this
     * counts only rows whose createdDateTime contains the date in that form.
     */
    @Query(
        """
        SELECT COUNT(*) FROM delivered_deliveries
        WHERE riderEmail = :riderEmail
        AND createdDateTime LIKE '%' || date('now', 'localtime') || '%'
        """
    )
    suspend fun getTodayCount(riderEmail: String): Int

    @Query("DELETE FROM delivered_deliveries WHERE riderEmail = :riderEmail")
    suspend fun clearForRider(riderEmail: String)
}
