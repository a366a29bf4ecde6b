/*
 * Runs as a WorkManager coroutine worker that opens the delivery history database, builds a
 * repository that uses the IO dispatcher, and asks it to drop entries older than RETENTION_DAYS. A
 * clean pass reports success, and any exception is turned into a retry result so WorkManager runs
 * the work again later.
 */
package com.example.deliveryappservices.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.database.DeliveryHistoryRepository
import kotlinx.coroutines.Dispatchers

class DeliveryHistoryCleanupWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        return try {
            val db = DeliveryHistoryDatabase.getInstance(applicationContext)
            val repo = DeliveryHistoryRepository(
                dao = db.deliveryHistoryDao(),
                ioDispatcher = Dispatchers.IO
            )
            // Retain only last 30 days
            repo.cleanupOlderThan(RETENTION_DAYS)
            Result.success()
        } catch (_: Exception) {
            Result.retry()
        }
    }

    companion object {
        private const val RETENTION_DAYS = 30
        /**
         * Public, unlike RETENTION_DAYS, so code outside this class can refer to this name.
         */
        const val UNIQUE_NAME = "delivery_history_cleanup"
    }
}
