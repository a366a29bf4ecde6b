/*
 * Tests the daily delivery-history cleanup. This covers the unique periodic work that
 * DeliveryHistoryLocalSource.scheduleCleanup enqueues and the rows DeliveryHistoryCleanupWorker
 * deletes when run. The scheduler does not start the work here, so runScheduledWork builds the
 * worker's parameters from WorkManagerImpl's configuration and executors and starts the worker
 * itself. setUp cancels the unique work first, so active() finds only work enqueued by the current
 * test. Expectations rest on completion times back-dated from a single now.
 */
package com.example.deliveryappservices

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.database.DeliveryHistoryLocalSource
import com.example.deliveryappservices.services.DeliveryHistoryCleanupWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/**
 * History cleanup: DeliveryApplication -> DeliveryHistoryLocalSource.scheduleCleanup -> WorkManager ->
 * DeliveryHistoryCleanupWorker.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryCleanupTest {

    private val app = RuntimeEnvironment.getApplication()
    private val workManager = WorkManager.getInstance(app)
    /**
     * One day in milliseconds (86 400 000), used to back-date completion times.
     */
    private val day = TimeUnit.DAYS.toMillis(1)

    @Before
    fun setUp() {
        TestSupport.resetState()
        // One WorkManager serves the whole test process; start from no cleanup work.
        workManager.cancelUniqueWork(DeliveryHistoryCleanupWorker.UNIQUE_NAME).result.get()
    }

    @After
    fun tearDown() = TestSupport.resetState()

    @Test
    fun theDailyCleanupRemovesDeliveriesCompletedMoreThanThirtyDaysAgo() {
        // All ages count from this one now, so r-29d and r-31d sit one day either side of a 30-day
        // cutoff.
        val now = System.currentTimeMillis()
        runBlocking {
            DeliveryHistoryLocalSource.getRepository(app).upsertDeliveries(listOf(
                delivered("r-45d", "rita@example.com", now - 45 * day),
                delivered("r-31d", "rita@example.com", now - 31 * day),
                delivered("r-29d", "rita@example.com", now - 29 * day),
                delivered("r-1d", "rita@example.com", now - day),
                delivered("r-unknown", "rita@example.com", 0L),
                delivered("b-40d", "ben@example.com", now - 40 * day),
                delivered("b-2d", "ben@example.com", now - 2 * day)
            ))
        }

        DeliveryHistoryLocalSource.scheduleCleanup(app)
        // The worker must report success. Afterwards r-45d, r-31d and b-40d are gone, while r-29d,
        // r-1d and b-2d stay. r-unknown, with completion time 0, is kept too, so a zero time is
        // not treated as old.
        assertEquals(ListenableWorker.Result.success(), runScheduledWork(active()))

        assertEquals(3, history("rita@example.com").size)
        // history() sorts the ids, which gives this order.
        assertEquals(listOf("r-1d", "r-29d", "r-unknown"), history("rita@example.com"))
        assertEquals(listOf("b-2d"), history("ben@example.com"))
    }

    @Test
    fun schedulingAgainKeepsTheOneDailyWork() {
        DeliveryHistoryLocalSource.scheduleCleanup(app)
        val first = active()
        // Scheduling again must leave exactly one unfinished work, the first one, so the second
        // call keeps the existing work instead of replacing it.
        DeliveryHistoryLocalSource.scheduleCleanup(app)

        assertEquals(listOf(first.id), workManager.getWorkInfosForUniqueWork(DeliveryHistoryCleanupWorker.UNIQUE_NAME).get()
            .filter { !it.state.isFinished }.map { it.id })
        // WorkManager's database is read off the main thread.
        val spec = runBlocking(Dispatchers.IO) {
            (workManager as WorkManagerImpl).workDatabase.workSpecDao().getWorkSpec(first.id.toString())
        }
        // The stored spec repeats every day (86 400 000 ms).
        assertEquals(day, spec.intervalDuration)
    }

    /**
     * Runs the enqueued work's worker as WorkManager builds and starts it: its factory, its executors.
     * (Under Robolectric its scheduler leaves the work queued once the manifest carries the Play services
     * version meta-data, so the test starts it itself.)
     */
    private fun runScheduledWork(work: WorkInfo): ListenableWorker.Result {
        val impl = workManager as WorkManagerImpl
        val factory = impl.configuration.workerFactory
        // The parameters mirror what WorkManager passes: the work's id and tags, empty input, run
        // attempt 0, and the configured executor, task executor, factory and progress and
        // foreground updaters.
        val params = WorkerParameters(work.id, Data.EMPTY, work.tags, WorkerParameters.RuntimeExtras(), 0,
            impl.configuration.executor, impl.workTaskExecutor, factory,
            WorkProgressUpdater(impl.workDatabase, impl.workTaskExecutor),
            WorkForegroundUpdater(impl.workDatabase, impl.processor, impl.workTaskExecutor))
        // Going through the configured factory with default fallback honours any custom factory in
        // the configuration. The !! fails the test if no worker was created.
        val worker = factory.createWorkerWithDefaultFallback(app, DeliveryHistoryCleanupWorker::class.java.name, params)!!
        // The wait is capped at 30 seconds, so a worker that never finishes fails the test instead
        // of hanging it.
        return worker.startWork().get(30, TimeUnit.SECONDS)
    }

    /**
     * single throws unless exactly one unfinished work exists under the unique name.
     */
    private fun active(): WorkInfo =
        workManager.getWorkInfosForUniqueWork(DeliveryHistoryCleanupWorker.UNIQUE_NAME).get().single { !it.state.isFinished }

    /**
     * A delivered Delivery for the given rider, with a chosen completion time and a customer name
     * built from its id.
     */
    private fun delivered(id: String, rider: String, completedAt: Long) =
        Delivery(id = id, status = "delivered", riderEmail = rider, deliverTo = "Customer $id", deliveryCompletedAt = completedAt)

    /**
     * The rider's delivered ids, sorted so comparisons don't depend on query order.
     */
    private fun history(rider: String): List<String> = runBlocking {
        DeliveryHistoryDatabase.getInstance(app).deliveryHistoryDao().getDeliveredForRider(rider).map { it.id }.sorted()
    }
}
