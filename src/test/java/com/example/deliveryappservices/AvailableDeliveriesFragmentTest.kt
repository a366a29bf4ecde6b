/*
 * Robolectric tests of the rider's open-deliveries tab on top of Room and the realtime database.
 * Rows are seeded straight into Room, or synced from the database by a service that the test
 * itself builds and runs. Each test hosts the fragment for a logged-in rider and waits until the
 * total-count text settles. The tests cover the status, date and search filters, pull to refresh,
 * long-press deletion and the live Room observer. They read the fragment's filteredDeliveries,
 * searchEditText and deliveryAdapter directly.
 */
package com.example.deliveryappservices

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.deliveryappservices.RiderTabsTestSupport.BEN
import com.example.deliveryappservices.RiderTabsTestSupport.RITA
import com.example.deliveryappservices.RiderTabsTestSupport.available
import com.example.deliveryappservices.RiderTabsTestSupport.context
import com.example.deliveryappservices.RiderTabsTestSupport.day
import com.example.deliveryappservices.RiderTabsTestSupport.delivered
import com.example.deliveryappservices.RiderTabsTestSupport.host
import com.example.deliveryappservices.RiderTabsTestSupport.insertAvailable
import com.example.deliveryappservices.RiderTabsTestSupport.insertDelivered
import com.example.deliveryappservices.RiderTabsTestSupport.logIn
import com.example.deliveryappservices.RiderTabsTestSupport.text
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.fragments.AvailableDeliveriesFragment
import com.example.deliveryappservices.fragments.onAllRecordsDeleted
import com.example.deliveryappservices.services.OptimizedDeliverySyncService
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AvailableDeliveriesFragmentTest {

    @Before
    fun setUp() = TestSupport.resetState()

    @After
    fun tearDown() = TestSupport.resetState()

    /**
     * The total shown in the header, read as text.
     */
    private fun View.count() = text(this, R.id.totalOrdersCount)

    /**
     * A set, so the checks ignore display order.
     */
    private fun shownIds(fragment: AvailableDeliveriesFragment) = fragment.filteredDeliveries.map { it.id }.toSet()

    /** Rita today: pending, in transit, deferred and a delivered row; a pending one yesterday; Ben today. */
    private fun seedRoom() = insertAvailable(
        available("a1", RITA, "pending", day(), "1001", "Ana Santos"),
        available("a2", RITA, "in_transit", day(), "1002", "Bea Cruz"),
        available("a3", RITA, "deferred", day(), "1003", "Carl Reyes"),
        available("a4", RITA, "delivered", day(), "1004", "Dan Lim"),
        available("a6", RITA, "pending", day(-1), "1006", "Fay Go"),
        available("b1", BEN, "pending", day(), "2001", "Hal Ong")
    )

    /** The tab opened for Rita on [seedRoom], once it shows her three open deliveries of today. */
    private fun openSeededTab(): AvailableDeliveriesFragment {
        seedRoom()
        logIn(RITA)
        val fragment = host(AvailableDeliveriesFragment())
        // Three rows, a1 to a3: a4 is delivered, a6 is from yesterday and b1 belongs to Ben.
        assertTrue(TestSupport.idleUntil { fragment.requireView().count() == "3" })
        return fragment
    }

    @Test
    fun ordersTabShowsTodaysOpenDeliveriesSyncedFromTheDatabase() {
        RiderTabsTestSupport.seedRealtimeDatabase()
        // A completion time kept as numeric text, as the database allows, syncs like any other.
        FirebaseDatabase.getInstance().getReference("deliveries").child("d1").child("deliveryCompletedAt").setValue("0")
        logIn(RITA)
        val fragment = host(AvailableDeliveriesFragment())
        // The tab asks for the sync service; the host runs it.
        val service = Robolectric.buildService(OptimizedDeliverySyncService::class.java,
            TestSupport.startedService(OptimizedDeliverySyncService::class.java)!!).create().startCommand(0, 1)

        // The longer wait covers the sync writing to Room and the tab observing the change.
        assertTrue(TestSupport.idleUntil(10000) { fragment.requireView().count() == "3" })
        assertEquals("3 deliveries today", text(fragment.requireView(), R.id.ordersStatusText))
        assertEquals(setOf("d1", "d2", "d3"), shownIds(fragment))
        assertEquals(3, fragment.requireView().findViewById<RecyclerView>(R.id.deliveriesRecyclerView).adapter!!.itemCount)
        // Only Rita's open deliveries reach Room: not the delivered or cancelled ones, not Ben's.
        val stored = runBlocking {
            DeliveryHistoryDatabase.getInstance(context).availableDeliveryDao().getAvailableDeliveriesForRider(RITA)
        }
        // Room also holds d6 and d7, which are open but not dated today, so the tab's default date
        // filter hides them.
        assertEquals(setOf("d1", "d2", "d3", "d6", "d7"), stored.map { it.id }.toSet())
        service.destroy()
    }

    @Test
    fun theRunningSyncBringsInDeliveriesChangedAfterItStarted() {
        RiderTabsTestSupport.seedRealtimeDatabase()
        logIn(RITA)
        // The device is online.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // The service sees a network with internet capability, as a device that is online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val service = Robolectric.buildService(OptimizedDeliverySyncService::class.java).create().startCommand(0, 1)
        val dao = DeliveryHistoryDatabase.getInstance(context).availableDeliveryDao()
        // Reads Room synchronously, so it can be polled inside idleUntil.
        fun stored() = runBlocking { dao.getAvailableDeliveriesForRider(RITA) }.map { it.id }.toSet()
        // Five of Rita's open deliveries (d1, d2, d3, d6, d7) after the first sync.
        assertTrue(TestSupport.idleUntil { stored().size == 5 })

        val deliveries = FirebaseDatabase.getInstance().getReference("deliveries")
        deliveries.child("d10").setValue(RiderTabsTestSupport.node(RITA, "pending", day(), 1010, "Jun Ho"))
        // d1 turning delivered must drop it from Room, while the new d10 must be added.
        deliveries.child("d1/status").setValue("delivered")
        // The periodic sync runs every 30 seconds.
        assertTrue(TestSupport.idleUntil(45000) { stored() == setOf("d2", "d3", "d6", "d7", "d10") })
        service.destroy()
    }

    @Test
    fun statusSearchAndDateFiltersCombine() {
        // "All" means the open statuses only, and the date starts at today.
        val fragment = openSeededTab()
        val root = fragment.requireView()
        assertEquals(setOf("a1", "a2", "a3"), shownIds(fragment))

        root.findViewById<android.widget.Spinner>(R.id.statusFilterSpinner).setSelection(1) // Pending
        // Of today's a1 to a3, only a1 is pending.
        assertTrue(TestSupport.idleUntil { root.count() == "1" })

        root.findViewById<View>(R.id.dateFilterButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1) // All Dates
        assertEquals("All Dates", text(root, R.id.dateFilterText))
        // Pending on any date adds yesterday's a6 to a1.
        assertEquals(setOf("a1", "a6"), shownIds(fragment))
        assertEquals("2 deliveries", text(root, R.id.ordersStatusText))

        fragment.searchEditText.setText("fay")
        // The shown set updates as soon as the text changes; "fay" matches "Fay Go" regardless of
        // case.
        assertEquals(setOf("a6"), shownIds(fragment))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.clearSearchButton).visibility)
        fragment.searchEditText.setText("nobody")
        // The status text is checked only after a short wait, unlike the shown set above.
        TestSupport.idleUntil(300)
        assertEquals("No deliveries", text(root, R.id.ordersStatusText))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.emptyStateDeliveries).visibility)
    }

    @Test
    fun cardsShowTheStoredCreatedTimeAndMarkOnlyRecentPendingDeliveriesNew() {
        // Same pattern as the stored createdDateTime, so the card's reformatting can be compared
        // exactly.
        val stored = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // An hour-old pending row should get the NEW badge, a two-day-old one should not.
        val hourAgo = Date(System.currentTimeMillis() - 3_600_000L)
        insertAvailable(
            available("n1", RITA, "pending", day(), "1001", "Ana Santos").copy(createdDateTime = stored.format(hourAgo)),
            available("n2", RITA, "pending", day(), "1002", "Bea Cruz")
                .copy(createdDateTime = stored.format(Date(System.currentTimeMillis() - 2 * 86_400_000L)))
        )
        logIn(RITA)
        val root = host(AvailableDeliveriesFragment()).requireView()
        root.findViewById<View>(R.id.dateFilterButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1) // All Dates
        assertTrue(TestSupport.idleUntil { root.count() == "2" })

        val list = root.findViewById<RecyclerView>(R.id.deliveriesRecyclerView)
        // Robolectric does no layout by itself; a 4000 px high layout makes both cards real child
        // views.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Cards are keyed by customer name, since their order is not asserted.
        val cards = (0 until list.childCount).map { list.getChildAt(it) }.associateBy { text(it, R.id.deliverToTextView) }
        assertEquals("Created: " + SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault()).format(hourAgo),
            text(cards.getValue("Ana Santos"), R.id.createdDateTimeTextView))
        assertEquals(View.VISIBLE, cards.getValue("Ana Santos").findViewById<View>(R.id.newBadgeTextView).visibility)
        assertEquals(View.GONE, cards.getValue("Bea Cruz").findViewById<View>(R.id.newBadgeTextView).visibility)
    }

    @Test
    fun pullToRefreshRereadsRoomAndShowsExactlyWhatIsStored() {
        val fragment = openSeededTab()
        val root = fragment.requireView()
        val swipe = root.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The refresh listener is read by reflection to trigger a pull without a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener

        // Both pulls happen before the fragment's own Room observer starts (about 3.5 s in).
        insertAvailable(available("a7", RITA, "in_transit", day(), "1007", "Gil Uy"))
        // Set first, so the assert below shows that the refresh turned the indicator off.
        swipe.isRefreshing = true
        listener.onRefresh()
        // The a7 row inserted before the pull is shown, making four.
        assertTrue(TestSupport.idleUntil(1500) { root.count() == "4" })
        assertFalse(swipe.isRefreshing)

        // After emptying Rita's rows, a pull must show zero, not the four cached rows.
        runBlocking { DeliveryHistoryDatabase.getInstance(context).availableDeliveryDao().deleteAllAvailableDeliveriesForRider(RITA) }
        listener.onRefresh()
        assertTrue(TestSupport.idleUntil(1500) { root.count() == "0" })
    }

    @Test
    fun longPressOnTheTotalDeletesTheRidersLocalRecordsAfterConfirming() {
        val fragment = openSeededTab()
        // One history row per rider, to prove that deletion covers both tables but only for Rita.
        insertDelivered(delivered("h1", RITA, day(), "1004", "Dan Lim"), delivered("h2", BEN, day(), "2004", "Lou Chan"))
        val root = fragment.requireView()

        // performLongClick returns true only if a long-click listener handled it.
        assertTrue(root.findViewById<View>(R.id.totalOrdersCount).performLongClick())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertTrue(TestSupport.idleUntil { root.count() == "0" })
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.emptyStateDeliveries).visibility)
        val db = DeliveryHistoryDatabase.getInstance(context)
        runBlocking {
            assertEquals(0, db.availableDeliveryDao().getAvailableDeliveryCountForRider(RITA))
            assertEquals(0, db.deliveryHistoryDao().getTotalCount(RITA))
            assertEquals(1, db.availableDeliveryDao().getAvailableDeliveryCountForRider(BEN))
            assertEquals(1, db.deliveryHistoryDao().getTotalCount(BEN))
        }
    }

    @Test
    fun moreThanTwentyFiveMatchesAreAllListed() {
        // Thirty pending rows for today with order numbers 3001 to 3030.
        insertAvailable(*(1..30).map { available("p$it", RITA, "pending", day(), "${3000 + it}", "Client $it") }.toTypedArray())
        logIn(RITA)
        val fragment = host(AvailableDeliveriesFragment())

        assertTrue(TestSupport.idleUntil { fragment.requireView().count() == "30" })
        assertEquals(30, fragment.deliveryAdapter.itemCount)
    }

    @Test
    fun theTabFollowsRoomOnlyWhileItsViewIsShown() {
        val fragment = openSeededTab()
        val root = fragment.requireView()
        // The tab starts following Room about 2.5 s in; a new row then shows without a pull.
        TestSupport.idleUntil(3000)
        insertAvailable(available("a7", RITA, "in_transit", day(), "1007", "Gil Uy"))
        assertTrue(TestSupport.idleUntil { root.count() == "4" })

        // Removing the fragment destroys its view, which must stop the observer.
        fragment.parentFragmentManager.beginTransaction().remove(fragment).commitNow()
        insertAvailable(available("a8", RITA, "pending", day(), "1008", "Hana Ito"))
        // The count must not reach 5 within 1.5 s, since a8 arrives after the view is gone.
        assertFalse(TestSupport.idleUntil(1500) { root.count() == "5" })
    }

    @Test
    fun afterAllRecordsAreDeletedASearchFindsNoneOfThem() {
        val fragment = openSeededTab()
        val root = fragment.requireView()
        runBlocking {
            DeliveryHistoryDatabase.getInstance(context).availableDeliveryDao().deleteAllAvailableDeliveriesForRider(RITA)
            // Clears Rita's rows in Room and tells the fragment, before any search runs.
            fragment.onAllRecordsDeleted()
        }
        // A search run after the deletion must not bring back rows the fragment held before.
        fragment.searchEditText.setText("ayala")
        assertEquals("0", root.count())
        assertEquals(emptySet<String>(), shownIds(fragment))
    }
}
