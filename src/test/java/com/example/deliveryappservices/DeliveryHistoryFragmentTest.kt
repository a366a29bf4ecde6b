/*
 * Robolectric tests of the rider's delivery history tab. Delivered rows are seeded into Room, and
 * the fragment is hosted for a logged-in rider. The "found" text shows shown rows against the
 * rider's total, or only a count when no filter narrows it. The tests follow that text through the
 * date filter, search, refresh and the empty state.
 */
package com.example.deliveryappservices

import android.view.View
import android.widget.Spinner
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.deliveryappservices.RiderTabsTestSupport.BEN
import com.example.deliveryappservices.RiderTabsTestSupport.RITA
import com.example.deliveryappservices.RiderTabsTestSupport.day
import com.example.deliveryappservices.RiderTabsTestSupport.delivered
import com.example.deliveryappservices.RiderTabsTestSupport.host
import com.example.deliveryappservices.RiderTabsTestSupport.insertDelivered
import com.example.deliveryappservices.RiderTabsTestSupport.logIn
import com.example.deliveryappservices.RiderTabsTestSupport.text
import com.example.deliveryappservices.fragments.DeliveryHistoryFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeliveryHistoryFragmentTest {

    @Before
    fun setUp() = TestSupport.resetState()

    @After
    fun tearDown() = TestSupport.resetState()

    /**
     * Text such as "2 of 3 found": rows shown, then Rita's total.
     */
    private fun View.found() = text(this, R.id.totalCountText)

    /**
     * Row count from the adapter, not from the visible children.
     */
    private fun View.rows() = findViewById<RecyclerView>(R.id.historyRecyclerView).adapter!!.itemCount

    /**
     * Rita has two deliveries today and one three days ago; Ben's h4 must never appear for her.
     */
    private fun seed() = insertDelivered(
        delivered("h1", RITA, day(), "1004", "Dan Lim"),
        delivered("h2", RITA, day(), "1010", "Joy Ang"),
        delivered("h3", RITA, day(-3), "1011", "Ken Yu"),
        delivered("h4", BEN, day(), "2004", "Lou Chan")
    )

    @Test
    fun historyTabShowsTheRidersDeliveriesOfTodayAndKeepsTheFilterOnRefresh() {
        seed()
        logIn(RITA)
        val fragment = host(DeliveryHistoryFragment())
        val root = fragment.requireView()

        // Today's filter shows h1 and h2 out of Rita's three.
        assertTrue(TestSupport.idleUntil { root.found() == "2 of 3 found" })
        assertEquals(2, root.rows())
        assertEquals(View.GONE, root.findViewById<View>(R.id.emptyStateHistory).visibility)

        // A pull reloads Room and still shows only today's.
        insertDelivered(delivered("h5", RITA, day(), "1012", "Max Co"))
        fragment.swipeRefreshLayout.isRefreshing = true
        // The refresh listener is read by reflection so the test can pull without a gesture.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(fragment.swipeRefreshLayout).let { (it as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        // h5 is today's as well, so it gives 3 of 4, and the refresh indicator must clear.
        assertTrue(TestSupport.idleUntil { root.found() == "3 of 4 found" && !fragment.swipeRefreshLayout.isRefreshing })
    }

    @Test
    fun searchAndDateFilterNarrowTheListAndAnEmptyResultShowsTheEmptyState() {
        seed()
        logIn(RITA)
        val root = host(DeliveryHistoryFragment()).requireView()
        assertTrue(TestSupport.idleUntil { root.found() == "2 of 3 found" })

        root.findViewById<Spinner>(R.id.dateFilterSpinner).setSelection(0) // All Dates
        // With no filter narrowing the list, the text drops the "of" part.
        assertTrue(TestSupport.idleUntil { root.found() == "3 found" })
        assertEquals("All Dates", text(root, R.id.datePickerButton))

        val search = root.findViewById<SearchView>(R.id.searchView)
        search.setQuery("ken", false)
        // "ken" matches only Ken Yu's h3 from three days ago.
        assertEquals("1 of 3 found", root.found())
        search.setQuery("nobody", false)
        assertEquals("0 of 3 found", root.found())
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.emptyStateHistory).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.historyRecyclerView).visibility)
    }

    @Test
    fun riderWithoutDeliveriesSeesTheEmptyState() {
        // Only Ben has a row, so Rita's total is zero.
        insertDelivered(delivered("h4", BEN, day(), "2004", "Lou Chan"))
        logIn(RITA)
        val root = host(DeliveryHistoryFragment()).requireView()

        assertTrue(TestSupport.idleUntil { root.findViewById<View>(R.id.emptyStateHistory).visibility == View.VISIBLE })
        assertEquals("0 found", root.found())
        assertEquals(0, root.rows())
    }
}
