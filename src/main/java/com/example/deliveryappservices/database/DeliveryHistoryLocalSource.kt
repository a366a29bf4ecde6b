/*
 * Connects the delivery history repository to the shared database and schedules the daily cleanup
 * worker.
 */
package com.example.deliveryappservices.database

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.example.deliveryappservices.services.DeliveryHistoryCleanupWorker
import java.util.concurrent.TimeUnit

object DeliveryHistoryLocalSource {
    /**
     * Each call builds a new repository, but all of them share the one database instance.
     */
    fun getRepository(context: Context): DeliveryHistoryRepository {
        val database = DeliveryHistoryDatabase.getInstance(context)
        return DeliveryHistoryRepository(database.deliveryHistoryDao())
    }

    fun scheduleCleanup(context: Context) {
        val workManager = WorkManager.getInstance(context)
        val request = PeriodicWorkRequestBuilder<DeliveryHistoryCleanupWorker>(1, TimeUnit.DAYS)
            .addTag("delivery_history_cleanup")
            .build()

        // KEEP leaves an already enqueued job with this name untouched, so calling this at every
        // start does not reset the daily timer. Changes to the request take effect only after the
        // old work is cancelled.
        workManager.enqueueUniquePeriodicWork(
            DeliveryHistoryCleanupWorker.UNIQUE_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }
}
