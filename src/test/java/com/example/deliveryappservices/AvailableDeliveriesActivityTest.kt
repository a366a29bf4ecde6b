/*
 * Robolectric tests of AvailableDeliveriesActivity opened with notification extras. Each test
 * starts from reset state with the shared realtime-database seed. The launch helper registers the
 * rider, builds the intent and brings the activity to resumed. The tests then wait on the toast
 * and the list's visible range or empty state.
 */
package com.example.deliveryappservices

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.deliveryappservices.RiderTabsTestSupport.RITA
import com.example.deliveryappservices.RiderTabsTestSupport.context
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AvailableDeliveriesActivityTest {

    @Before
    fun setUp() {
        TestSupport.resetState()
        // Every test here uses the same seeded deliveries, so the expected counts depend on that
        // seed.
        RiderTabsTestSupport.seedRealtimeDatabase()
    }

    @After
    fun tearDown() = TestSupport.resetState()

    private fun launch(email: String, vararg extras: Pair<String, Any>): AvailableDeliveriesActivity {
        // The rider is registered before the activity starts, so the activity finds a current
        // user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
        val intent = Intent(context, AvailableDeliveriesActivity::class.java)
        // Only String and Boolean extras are supported; any other value type fails the Boolean
        // cast.
        extras.forEach { (key, value) -> if (value is String) intent.putExtra(key, value) else intent.putExtra(key, value as Boolean) }
        return Robolectric.buildActivity(AvailableDeliveriesActivity::class.java, intent).setup().get()
    }

    @Test
    fun notificationOpensTheRidersOpenDeliveriesScrolledToTheNamedOne() {
        val activity = launch(RITA, "delivery_id" to "d6", "from_notification" to true, "open_delivery_details" to true)
        val list = activity.findViewById<RecyclerView>(R.id.deliveriesRecyclerView)

        // The toast names the delivery and its customer, which shows that the notification's
        // delivery_id was resolved.
        assertTrue(TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "Delivery #d6 - Fay Go" })
        // Rita's deliveries that are not delivered, high priority first, then newest order number.
        assertEquals(6, list.adapter!!.itemCount)
        assertEquals("Active Deliveries", activity.supportActionBar!!.title)
        val layout = list.layoutManager as LinearLayoutManager
        // Gives the scroll to the named item time to settle before the visible range is read.
        TestSupport.idleUntil(500)
        // d6 (order 1006) is fourth: d1 high, d3 medium, then 1007, 1006.
        assertTrue(layout.findFirstVisibleItemPosition() > 0)
        assertTrue(3 in layout.findFirstVisibleItemPosition()..layout.findLastVisibleItemPosition())
    }

    @Test
    fun withoutDetailsItOnlyGreetsAndARiderWithNothingOpenSeesTheEmptyState() {
        // This rider has no seeded deliveries, and without open_delivery_details only the greeting
        // toast is expected.
        val activity = launch("zoe@example.com", "from_notification" to true)

        assertTrue(TestSupport.idleUntil { activity.findViewById<View>(R.id.emptyStateContainer).visibility == View.VISIBLE })
        assertEquals("Viewing your active delivery assignments", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.deliveriesRecyclerView).visibility)
    }
}
