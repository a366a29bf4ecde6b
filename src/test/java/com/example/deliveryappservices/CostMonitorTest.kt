/*
 * Checks that CostMonitor's daily counters start over on a new day. Yesterday's totals are seeded
 * with a reset date of yesterday. Usage is then recorded today, and the stats must contain only
 * today's usage.
 */
package com.example.deliveryappservices

import androidx.preference.PreferenceManager
import com.example.deliveryappservices.utils.CostMonitor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** CostMonitor's daily usage counters in the default preferences. */
@RunWith(RobolectricTestRunner::class)
class CostMonitorTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun usageRecordedOnANewDayBeforeTheStatsAreReadCountsForThatDay() {
        val yesterday = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            .format(Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)))
        // commit() writes synchronously, so CostMonitor reads these seeded values.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putInt("daily_reads", 40).putInt("daily_writes", 7).putLong("daily_transfer", 5L * 1024 * 1024)
            .putString("last_reset_date", yesterday).commit()

        // The first record call on a new day must reset yesterday's 40 reads before adding 3.
        CostMonitor.recordDatabaseRead(app, 3)
        CostMonitor.recordDatabaseWrite(app, 2)
        CostMonitor.recordDataTransfer(app, 1024 * 1024)

        val stats = CostMonitor.getDailyStats(app)
        assertEquals(3, stats.reads)
        assertEquals(2, stats.writes)
        // 1024 * 1024 bytes is exactly 1.0 MB; the seeded 5 MB must be gone.
        assertEquals(1.0, stats.transferMB, 1e-9)
    }
}
