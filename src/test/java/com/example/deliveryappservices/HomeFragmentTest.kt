/*
 * Hosts HomeFragment through RiderTabsTestSupport with a seeded logged-in rider and local delivery
 * rows. It checks the splash dialog, the dashboard counts under the Today, All Dates and
 * picked-date filters, how the date button interacts with the filter spinner, and the card colour
 * the toast handlers restore. Counts come from the local available and delivered tables for the
 * signed-in rider only, so BEN's rows never count. Loading is asynchronous, so each check waits
 * with TestSupport.idleUntil before reading texts.
 */
package com.example.deliveryappservices

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Spinner
import com.example.deliveryappservices.RiderTabsTestSupport.BEN
import com.example.deliveryappservices.RiderTabsTestSupport.available
import com.example.deliveryappservices.RiderTabsTestSupport.context
import com.example.deliveryappservices.RiderTabsTestSupport.day
import com.example.deliveryappservices.RiderTabsTestSupport.delivered
import com.example.deliveryappservices.RiderTabsTestSupport.host
import com.example.deliveryappservices.RiderTabsTestSupport.insertAvailable
import com.example.deliveryappservices.RiderTabsTestSupport.insertDelivered
import com.example.deliveryappservices.RiderTabsTestSupport.text
import com.example.deliveryappservices.fragments.HomeFragment
import com.example.deliveryappservices.fragments.NoInTransitDeliveriesHandler
import com.example.deliveryappservices.fragments.UserNotLoggedInHandler
import com.google.android.material.card.MaterialCardView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @Before
    fun setUp() = TestSupport.resetState()

    @After
    fun tearDown() = TestSupport.resetState()

    @Test
    fun homeShowsTheSplashThenTheRidersCountsForTodayAllDatesAndAPickedDate() {
        TestSupport.seedLoggedInRider()
        val rider = "rider@example.com"
        // The rider has pending and in-transit rows today and a deferred row yesterday (day(-1)).
        // BEN's pending row today must be ignored.
        insertAvailable(
            available("a1", rider, "pending", day(), "1001", "Ana Santos"),
            available("a2", rider, "in_transit", day(), "1002", "Bea Cruz"),
            available("a3", rider, "deferred", day(-1), "1003", "Carl Reyes"),
            available("b1", BEN, "pending", day(), "2001", "Hal Ong")
        )
        // One delivered row today, for the completed count.
        insertDelivered(delivered("h1", rider, day(), "1004", "Dan Lim"))
        val root = host(HomeFragment()).requireView()

        // The splash dialog shows when the view first opens and is dismissed with its button
        // before the counts are read.
        val splash = ShadowDialog.getLatestDialog()
        assertTrue(splash.isShowing)
        splash.findViewById<View>(R.id.gotItButton).performClick()
        assertFalse(splash.isShowing)

        val counts = listOf(R.id.availableDeliveriesCount, R.id.pendingDeliveriesCount, R.id.inTransitDeliveriesCount,
            R.id.deferredDeliveriesCount, R.id.completedDeliveriesCount, R.id.todayDeliveriesCount)
        assertTrue(TestSupport.idleUntil { text(root, R.id.riderNameText) == "Rita Rider" && text(root, R.id.todayDeliveriesCount) == "3" })
        // For today, available is 2 (a1, a2), with 1 pending, 1 in transit and 0 deferred since a3
        // is yesterday. Completed is 1 (h1), and the total is 2 + 1 = 3.
        assertEquals(listOf("2", "1", "1", "0", "1", "3"), counts.map { text(root, it) })
        assertEquals("Today", text(root, R.id.todaySectionTitle))
        assertEquals("1 in transit", text(root, R.id.deliveryInTransitText))

        val spinner = root.findViewById<Spinner>(R.id.dateFilterSpinner)
        // Spinner position 0 selects All Dates.
        spinner.setSelection(0)
        assertTrue(TestSupport.idleUntil { text(root, R.id.todaySectionTitle) == "All Dates" })
        // All Dates adds a3: available becomes 3, deferred 1 and the total 4.
        assertEquals(listOf("3", "1", "1", "1", "1", "4"), counts.map { text(root, it) })

        // Position 2 opens a DatePickerDialog instead of filtering at once.
        spinner.setSelection(2)
        assertTrue(TestSupport.idleUntil { ShadowDialog.getLatestDialog() is DatePickerDialog })
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The title shows the picked day in MMM dd, yyyy form in the default locale.
        val label = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(yesterday.time)
        assertTrue(TestSupport.idleUntil { text(root, R.id.todaySectionTitle) == label })
        // Yesterday holds only a3, giving available 1, deferred 1 and total 1. With no in-transit
        // row, its card is hidden.
        assertEquals(listOf("1", "0", "0", "1", "0", "1"), counts.map { text(root, it) })
        assertEquals(View.GONE, root.findViewById<View>(R.id.deliveryInTransitCard).visibility)
    }

    @Test
    fun aDatePickedWithTheButtonMovesTheSpinnerWithoutOpeningASecondPicker() {
        TestSupport.seedLoggedInRider()
        val root = host(HomeFragment()).requireView()
        assertTrue(TestSupport.idleUntil { text(root, R.id.riderNameText) == "Rita Rider" })
        // The button opens the picker directly. Confirming it must move the spinner to Select Date
        // without that selection opening a second picker.
        root.findViewById<View>(R.id.datePickerButton).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        TestSupport.idleUntil(500)
        assertEquals("Select Date", root.findViewById<Spinner>(R.id.dateFilterSpinner).selectedItem)
        // The same dialog is still the latest one, so no newer picker was shown after the spinner
        // moved.
        assertSame(picker, ShadowDialog.getLatestDialog())
    }

    @Test
    fun theCardColourComesBackAfterTheToastsAlsoWhenTheScreenIsGone() {
        val fragment = host(HomeFragment())
        val card = fragment.requireView().findViewById<MaterialCardView>(R.id.deliveryInTransitCard)
        // The card is recoloured first so the test can see its colour being restored.
        card.setCardBackgroundColor(android.graphics.Color.parseColor("#FFE0E0"))
        // Both handlers run, and then the fragment is removed before their delayed restore fires.
        // The card must still return to status_in_transit_container.
        NoInTransitDeliveriesHandler(fragment, card).run()
        UserNotLoggedInHandler(fragment, card).run()
        fragment.parentFragmentManager.beginTransaction().remove(fragment).commitNow()

        TestSupport.idleUntil(1500)
        assertEquals(context.getColor(R.color.status_in_transit_container), card.cardBackgroundColor.defaultColor)
    }
}
