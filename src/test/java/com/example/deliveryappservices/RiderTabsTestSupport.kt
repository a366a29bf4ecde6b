/*
 * These are shared fixtures for the rider tab tests. Date helpers build the yyyy-MM-dd strings
 * that delivery records start with, and every seeded date is relative to today, so results don't
 * depend on the run date. Builders make realtime-database delivery nodes and the two local
 * database entity types from the same inputs (rider, order number, recipient, date), so a test can
 * match what a tab shows against either source. The inserters write entities synchronously before
 * returning. host and the text readers let a fragment be tested on its own, as a tab.
 */
package com.example.deliveryappservices

import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.example.deliveryappservices.database.AvailableDeliveryEntity
import com.example.deliveryappservices.database.DeliveredDeliveryEntity
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Data and hosting for the rider tab tests: deliveries of two riders in every status on several dates. */
object RiderTabsTestSupport {

    /**
     * RITA owns most of the seeded deliveries, and BEN gives tests a second rider whose records
     * must never show up in Rita's tabs.
     */
    const val RITA = "rita@example.com"
    const val BEN = "ben@example.com"

    /**
     * This is a getter, so every access returns the current test's application rather than one
     * held over from an earlier test.
     */
    val context: Application get() = RuntimeEnvironment.getApplication()

    /** yyyy-MM-dd of today plus [days]. */
    fun day(days: Int = 0): String {
        // Calendar.add rolls over months and years, so on March 1 day(-1) yields the last day of
        // February.
        val c = Calendar.getInstance()
        c.add(Calendar.DAY_OF_MONTH, days)
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.time)
    }

    /** yyyy-MM-dd of [dayOfMonth] in the current month. */
    fun dayOfThisMonth(dayOfMonth: Int): String =
        SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(Date()) + "-%02d".format(dayOfMonth)

    /**
     * Parsing at noon places the instant in the middle of the local day. For example,
     * millisOf(day()) is today at 12:00:00 on the default time zone.
     */
    fun millisOf(date: String): Long =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("$date 12:00:00")!!.time

    fun logIn(email: String) {
        // These are the keys the login screen writes, plus userRole set to rider, and commit makes
        // them visible before the next activity starts.
        context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit()
            .putBoolean("isLoggedIn", true).putString("userEmail", email).putString("userRole", "rider").commit()
    }

    /** One deliveries/<id> node as the admin side writes it. */
    fun node(rider: String, status: String, date: String, order: Long, to: String, priority: String = "normal") = mapOf(
        "riderEmail" to rider, "status" to status, "deliverTo" to to, "documentName" to "Invoice $order",
        "documentDescription" to "Invoice $order", "address" to "$order Ayala Ave, Makati", "fullAddress" to "",
        "createdDatetime" to "$date 09:30:00", "orderNumber" to order, "numberOfDocuments" to 2L,
        "priority" to priority, "creatorName" to "Admin", "company" to "Acme", "lastUpdated" to 1L
    )

    /** Rita: every status today, an in-transit and a pending one yesterday; Ben: two of his own. */
    fun seedRealtimeDatabase() {
        // Seeding uses the "deliveries" path, the same one RiderActivityTest writes under.
        val deliveries = FirebaseDatabase.getInstance().getReference("deliveries")
        // Rita has five statuses today (d1–d5) and an open pair from yesterday (d6, d7), and Ben
        // has one pending and one deferred today. Rita's order numbers start at 1001 and Ben's at
        // 2001, so any order number shown tells which rider it belongs to.
        val nodes = mapOf(
            "d1" to node(RITA, "pending", day(), 1001, "Ana Santos", "high"),
            "d2" to node(RITA, "in_transit", day(), 1002, "Bea Cruz"),
            "d3" to node(RITA, "deferred", day(), 1003, "Carl Reyes", "medium"),
            "d4" to node(RITA, "delivered", day(), 1004, "Dan Lim"),
            "d5" to node(RITA, "cancelled", day(), 1005, "Eve Tan"),
            "d6" to node(RITA, "pending", day(-1), 1006, "Fay Go"),
            "d7" to node(RITA, "in_transit", day(-1), 1007, "Gil Uy"),
            "d8" to node(BEN, "pending", day(), 2001, "Hal Ong"),
            "d9" to node(BEN, "deferred", day(), 2002, "Ivy Sy")
        )
        // Each delivery is written as its own child under its id.
        nodes.forEach { (id, value) -> deliveries.child(id).setValue(value) }
    }

    /**
     * Unlike node, the order number here is a String. Location, history and vehicle fields are
     * left empty, and assignmentStatus is always assigned.
     */
    fun available(id: String, rider: String, status: String, date: String, order: String, to: String) =
        AvailableDeliveryEntity(
            id = id, riderEmail = rider, deliverTo = to, documentName = "Invoice $order", status = status,
            address = "$order Ayala Ave, Makati", fullAddress = "", changeLocation = "", changeHistory = "",
            latitude = "", longitude = "", createdDateTime = "$date 09:30:00", orderNumber = order,
            numberOfDocuments = "2", priority = "normal", creatorName = "Admin", bucket = "", company = "Acme",
            unitType = "", color = "", plateNo = "", caller = "", description = "Invoice $order",
            assignmentStatus = "assigned", lastUpdated = 1L
        )

    /**
     * The constructor takes positional arguments. completedOn fills the datetime text at 08:00:00
     * and the two trailing millisecond fields at noon of the same day.
     */
    fun delivered(id: String, rider: String, completedOn: String, order: String, to: String) =
        DeliveredDeliveryEntity(
            id, rider, to, "Invoice $order", "delivered", "$order Ayala Ave, Makati", "", "", "", "", "",
            "$completedOn 08:00:00", order, "1", "normal", "Admin", "", "Acme", "", "", "", "",
            millisOf(completedOn), millisOf(completedOn)
        )

    fun insertAvailable(vararg rows: AvailableDeliveryEntity) = runBlocking {
        // runBlocking returns only once the rows are stored, so a fragment hosted afterwards reads
        // them.
        DeliveryHistoryDatabase.getInstance(context).availableDeliveryDao().insertAvailableDeliveries(rows.toList())
    }

    fun insertDelivered(vararg rows: DeliveredDeliveryEntity) = runBlocking {
        // These rows go through the history DAO's upsertAll, not an insert.
        DeliveryHistoryDatabase.getInstance(context).deliveryHistoryDao().upsertAll(rows.toList())
    }

    /** Hosts [fragment] in a plain AppCompatActivity with the app's theme, as a tab would be hosted. */
    fun <T : Fragment> host(fragment: T): T {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup because onCreate inflates views, and widgets that need the
        // app's theme would fail to inflate under a default one.
        controller.get().setTheme(R.style.Theme_DeliveryAppServices_NoActionBar)
        val activity = controller.setup().get()
        // commitNow attaches the fragment and creates its view before returning, so the caller can
        // query views at once.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * This throws if id is not a TextView under root.
     */
    fun text(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()

    /** Texts of the shown TextViews under [view], in layout order. */
    fun visibleTexts(view: View): List<String> {
        // isShown is false when the view or any ancestor is not visible or is not attached, so
        // hidden branches add no text.
        if (!view.isShown) return emptyList()
        val texts = mutableListOf<String>()
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
        // Traversal is depth-first in child order. For a row holding a name TextView and then a
        // nested status TextView, the list reads name, then status.
        if (view is ViewGroup) for (i in 0 until view.childCount) texts += visibleTexts(view.getChildAt(i))
        return texts
    }
}
