/*
 * Robolectric tests of ReportsFragment, which counts the logged-in rider's available deliveries
 * and delivered history from Room and lays out one card per day of this month, or per month of a
 * year. Each test inserts rows for two riders with RiderTabsTestSupport, logs one in, hosts the
 * fragment and waits on card counts or the section title. The counts are checked as shown text, so
 * the label formats are part of what is asserted.
 */
package com.example.deliveryappservices

import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import com.example.deliveryappservices.RiderTabsTestSupport.BEN
import com.example.deliveryappservices.RiderTabsTestSupport.RITA
import com.example.deliveryappservices.RiderTabsTestSupport.available
import com.example.deliveryappservices.RiderTabsTestSupport.dayOfThisMonth
import com.example.deliveryappservices.RiderTabsTestSupport.delivered
import com.example.deliveryappservices.RiderTabsTestSupport.host
import com.example.deliveryappservices.RiderTabsTestSupport.insertAvailable
import com.example.deliveryappservices.RiderTabsTestSupport.insertDelivered
import com.example.deliveryappservices.RiderTabsTestSupport.logIn
import com.example.deliveryappservices.RiderTabsTestSupport.text
import com.example.deliveryappservices.fragments.ReportsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ReportsFragmentTest {

    @Before
    fun setUp() = TestSupport.resetState()

    @After
    fun tearDown() = TestSupport.resetState()

    /**
     * Shorthand for the card containers, which are LinearLayouts.
     */
    private fun View.container(id: Int) = findViewById<LinearLayout>(id)

    @Test
    fun reportsTabCountsTheMonthAndShowsOneCardPerDayOnce() {
        // Three available rows and one delivered row for the first rider this month, spread over
        // two days, plus one row for the other rider that must not be counted.
        insertAvailable(
            available("a1", RITA, "pending", dayOfThisMonth(1), "1001", "Ana Santos"),
            available("a2", RITA, "in_transit", dayOfThisMonth(1), "1002", "Bea Cruz"),
            available("a3", RITA, "deferred", dayOfThisMonth(2), "1003", "Carl Reyes"),
            available("b1", BEN, "pending", dayOfThisMonth(2), "2001", "Hal Ong")
        )
        insertDelivered(delivered("h1", RITA, dayOfThisMonth(2), "1004", "Dan Lim"))
        logIn(RITA)
        val root = host(ReportsFragment()).requireView()

        // The wait ends once both day cards exist.
        assertTrue(TestSupport.idleUntil { root.container(R.id.dailyReportContainer).childCount == 2 })
        TestSupport.idleUntil(1000) // a second start would add its cards meanwhile
        val days = root.container(R.id.dailyReportContainer)
        assertEquals(2, days.childCount)
        // 4 is the three available rows plus the one delivered row; pending, in transit and
        // deferred all count as available.
        assertEquals("4", text(root, R.id.totalDeliveriesCount))
        assertEquals("3 deliveries", text(root, R.id.availableDeliveriesCount))
        assertEquals("1 deliveries", text(root, R.id.completedDeliveriesCount))
        val counts = listOf(R.id.dayTotalText, R.id.dayAvailableCount, R.id.dayPendingCount, R.id.dayInTransitCount,
            R.id.dayDeferredCount, R.id.dayDeliveredCount)
        // Day one has two available rows, one pending and one in transit. Day two has one deferred
        // available row plus one delivered row, total 2.
        assertEquals(listOf("Total: 2", "2", "1", "1", "0", "0"), counts.map { text(days.getChildAt(0), it) })
        assertEquals(listOf("Total: 2", "1", "0", "0", "1", "1"), counts.map { text(days.getChildAt(1), it) })
        // The monthly container stays hidden while day cards show.
        assertEquals(View.GONE, root.container(R.id.monthlyReportContainer).visibility)
    }

    @Test
    fun wholeYearCountsOnlyThatYearsDeliveriesOfTheRiderInMonthlyCards() {
        // Dates are built from the current year, so the year filter is tested without fixed dates.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        insertAvailable(
            available("a1", RITA, "pending", "$year-03-10", "1001", "Ana Santos"),
            available("a2", RITA, "deferred", "$year-11-20", "1002", "Bea Cruz"),
            available("a3", RITA, "cancelled", "$year-11-21", "1003", "Carl Reyes"),
            available("a4", RITA, "pending", "${year - 1}-06-15", "1004", "Dan Lim"),
            available("b1", BEN, "pending", "$year-03-10", "2001", "Hal Ong")
        )
        // One delivered row falls in the current year and one in the year before.
        insertDelivered(delivered("h1", RITA, "$year-03-11", "1005", "Eve Tan"), delivered("h2", RITA, "${year - 1}-03-11", "1006", "Fay Go"))
        logIn(RITA)
        val root = host(ReportsFragment()).requireView()
        assertTrue(TestSupport.idleUntil { text(root, R.id.reportsSectionTitle).startsWith("Reports Summary - ") })

        // Position 0 is All Months; the short wait lets the selection settle before Generate reads
        // it.
        root.findViewById<Spinner>(R.id.monthSpinner).setSelection(0) // All Months
        TestSupport.idleUntil(200)
        root.findViewById<View>(R.id.generateReportButton).performClick()

        val months = root.container(R.id.monthlyReportContainer)
        assertTrue(TestSupport.idleUntil { months.childCount == 2 })
        assertEquals("Reports Summary - $year", text(root, R.id.reportsSectionTitle))
        // 3 counts this year's pending, deferred and delivered rows; the cancelled row, last
        // year's rows and the other rider's row are left out.
        assertEquals("3", text(root, R.id.totalDeliveriesCount))
        // March holds the pending row and the delivered one; November holds only the deferred row,
        // since the cancelled row is not counted.
        assertEquals(listOf("March", "Total: 2"), listOf(text(months.getChildAt(0), R.id.monthNameText), text(months.getChildAt(0), R.id.monthTotalText)))
        assertEquals(listOf("November", "Total: 1"), listOf(text(months.getChildAt(1), R.id.monthNameText), text(months.getChildAt(1), R.id.monthTotalText)))
        // Whole-year mode hides the day container.
        assertEquals(View.GONE, root.container(R.id.dailyReportContainer).visibility)
    }

    @Test
    fun riderWithoutDeliveriesGetsZeroCountsAndNoCards() {
        insertAvailable(available("b1", BEN, "pending", dayOfThisMonth(1), "2001", "Hal Ong"))
        logIn(RITA)
        val root = host(ReportsFragment()).requireView()

        assertTrue(TestSupport.idleUntil { text(root, R.id.reportsSectionTitle).startsWith("Reports Summary - ") })
        // A short wait lets any late load finish before the zeros are read.
        TestSupport.idleUntil(300)
        assertEquals("0", text(root, R.id.totalDeliveriesCount))
        assertEquals("0 deliveries", text(root, R.id.pendingDeliveriesCount))
        // The other rider's row gives no counts and no day card.
        assertEquals(0, root.container(R.id.dailyReportContainer).childCount)
    }
}
