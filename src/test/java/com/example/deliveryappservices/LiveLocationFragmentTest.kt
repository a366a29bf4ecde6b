/*
 * Tests the live locations list from the fragment through to the cards it shows. The fragment is
 * hosted in a plain activity, the tracking service it asks to start is run by hand, and the list
 * is then read from the laid-out RecyclerView. Riders come from LiveRiders, so the expected counts
 * follow its seeds: two online approved riders in seed and one fresh rider in seedFilterCases.
 * Later writes to rider_locations must reach the screen through listeners alone, without
 * rebuilding anything.
 */
package com.example.deliveryappservices

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.example.deliveryappservices.fragments.LiveLocationFragment
import com.example.deliveryappservices.services.LiveLocationTrackingService
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The live locations list, fed by LiveLocationTrackingService from users and rider_locations. */
@RunWith(RobolectricTestRunner::class)
class LiveLocationFragmentTest {

    @Before
    fun setUp() = TestSupport.resetState()

    @After
    fun tearDown() = TestSupport.resetState()

    /** Hosts the fragment, then runs the service it starts, as the system would. */
    private fun showList(): View {
        // A bare AppCompatActivity is enough as host. commitNow adds the fragment synchronously,
        // so it has already asked for its service when runStartedService looks for that request.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, LiveLocationFragment()).commitNow()
        runStartedService()
        return host.findViewById(android.R.id.content)
    }

    private fun runStartedService() {
        // The fragment only requests the service. TestSupport.startedService returns the recorded
        // start, which must exist or !! throws. That start is then used to create the service and
        // give it one start command.
        val started = TestSupport.startedService(LiveLocationTrackingService::class.java)!!
        Robolectric.buildService(LiveLocationTrackingService::class.java, started).create().startCommand(0, 1)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Names on the cards the list shows. */
    private fun View.names(): List<String> {
        val list = findViewById<RecyclerView>(R.id.recyclerViewOnlineUsers)
        // Measuring and laying out in a fixed 1080 by 4000 area makes the RecyclerView bind its
        // children, so childCount covers every card in these small seeds. The names are sorted
        // because the test does not check card order.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).text(R.id.textViewUserName) }.sorted()
    }

    @Test
    fun showsEachOnlineRiderAndRefreshes() {
        LiveRiders.seed()
        val screen = showList()

        // With seed, the count is 2: the two approved online riders are shown, while the offline
        // rider and the unapproved rider are left out.
        assertTrue(TestSupport.idleUntil { screen.text(R.id.textViewOnlineUsersCount) == "2 users online" })
        assertEquals(listOf("Ana Online", "Ben Online"), screen.names())
        val list = screen.findViewById<RecyclerView>(R.id.recyclerViewOnlineUsers)
        val ana = (0 until list.childCount).map { list.getChildAt(it) }.first { it.text(R.id.textViewUserName) == "Ana Online" }
        assertEquals("ana@example.com", ana.text(R.id.textViewUserEmail))
        assertEquals("0917 111 1111", ana.text(R.id.textViewUserPhone))
        // Coordinates are shown with five decimals, so 14.5547 reads as 14.55470. The Updated line
        // shows the stored timestamp string unchanged after its prefix.
        assertEquals("14.55470, 121.02440", ana.text(R.id.textViewUserLocation))
        assertEquals("Updated: 2024-05-01 10:15:00", ana.text(R.id.textViewUserTimestamp))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.linearLayoutEmptyState).visibility)
        // Only the HH:MM:SS shape of the last update time is checked, because the value comes from
        // the clock.
        assertTrue(screen.text(R.id.textViewLastUpdate).matches(Regex("Last update: \\d\\d:\\d\\d:\\d\\d")))

        // Refresh reloads the same data, so the count and names must stay as they were.
        screen.findViewById<View>(R.id.fabRefresh).performClick()
        assertEquals("2 users online", screen.text(R.id.textViewOnlineUsersCount))
        assertEquals(listOf("Ana Online", "Ben Online"), screen.names())
    }

    @Test
    fun onlyFreshFlaggedApprovedRidersCount() {
        LiveRiders.seedFilterCases()

        val screen = showList()
        // Only fresh is counted. Stale was last seen 6 minutes ago, flagOff is not online, and
        // rejected, admin and pending fail the role or approval checks. With one rider the label
        // uses the singular "user".
        assertTrue(TestSupport.idleUntil { screen.text(R.id.textViewOnlineUsersCount) == "1 user online" })
        assertEquals(listOf("fresh"), screen.names())
    }

    @Test
    fun emptyStateShowsWhileNobodyIsOnline() {
        // With no data the count reads 0 and the empty state shows. The seed written afterwards
        // must update the screen with no further calls.
        val screen = showList()
        TestSupport.idleUntil(500)
        assertEquals("0 users online", screen.text(R.id.textViewOnlineUsersCount))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.linearLayoutEmptyState).visibility)

        LiveRiders.seed()
        assertTrue(TestSupport.idleUntil { screen.text(R.id.textViewOnlineUsersCount) == "2 users online" })
        assertEquals(View.GONE, screen.findViewById<View>(R.id.linearLayoutEmptyState).visibility)

        val locations = FirebaseDatabase.getInstance().getReference("rider_locations")
        // Clearing the isOnline flag on both online riders brings the count back to 0 and shows
        // the empty state again.
        locations.child("ana").child("isOnline").setValue(false)
        locations.child("ben").child("isOnline").setValue(false)
        assertTrue(TestSupport.idleUntil { screen.text(R.id.textViewOnlineUsersCount) == "0 users online" })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.linearLayoutEmptyState).visibility)
    }

    @Test
    fun riderNavigationReachesTheListDestination() {
        // This path goes through RiderActivity's navigation host and needs a signed-in rider.
        // After navigating to nav_tracking_location, LiveLocationFragment must be the primary
        // fragment before its service is run.
        TestSupport.seedLoggedInRider()
        LiveRiders.seed()
        val rider = Robolectric.buildActivity(RiderActivity::class.java).setup().get()
        val host = rider.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        host.navController.navigate(R.id.nav_tracking_location)
        TestSupport.idleUntil(500)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is LiveLocationFragment)
        runStartedService()
        assertTrue(TestSupport.idleUntil { rider.findViewById<TextView>(R.id.textViewOnlineUsersCount).text == "2 users online" })
    }
}
