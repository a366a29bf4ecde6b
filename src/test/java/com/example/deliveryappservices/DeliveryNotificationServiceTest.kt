/*
 * Robolectric tests of delivery notifications stored in the realtime database and shown on the
 * device. The setup gives Rita one delivery in each status and Ben one delivered delivery. Each
 * delivery gets its rider's notification. The tests run DeliveryNotificationService or call
 * NotificationHelper directly, and they idle the main looper so queued database callbacks
 * complete. They then compare the deliveryIds that still have notifications.
 */
package com.example.deliveryappservices

import android.app.NotificationManager
import android.os.Looper
import com.example.deliveryappservices.notifications.NotificationHelper
import com.example.deliveryappservices.services.DeliveryNotificationService
import com.example.deliveryappservices.utils.ServiceUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Delivery notification bookkeeping: DeliveryNotificationService and NotificationHelper. */
@RunWith(RobolectricTestRunner::class)
class DeliveryNotificationServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val rita = "rita@example.com"
    private val ben = "ben@example.com"

    @Before
    fun setUp() {
        TestSupport.resetState()
        val statuses = listOf("pending", "in_transit", "deferred", "delivered", "cancelled", "failed", "returned")
        // Rita's deliveries in each status and one delivered for Ben, each with its rider's notification.
        statuses.forEach { delivery("r-$it", rita, it) }
        delivery("b-delivered", ben, "delivered")
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(ben, "secret1")
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(rita, "secret1")
        // Runs the queued writes and sign-ups before any test body.
        idle()
    }

    @After
    fun tearDown() = TestSupport.resetState()

    @Test
    fun notificationsOfTheRidersFinishedDeliveriesAreRemoved() {
        ServiceUtils.startDeliveryNotificationServiceIfNotRunning(app)
        // The recorded start intent is replayed, so the service gets the same extras as a real
        // start.
        val started = TestSupport.startedService(DeliveryNotificationService::class.java)!!
        val service = Robolectric.buildService(DeliveryNotificationService::class.java, started).create().startCommand(0, 1)
        idle()

        // Rita's delivered, cancelled, failed and returned notifications are removed, while Ben's
        // delivered one stays.
        assertEquals(listOf("b-delivered", "r-deferred", "r-in_transit", "r-pending"), notifiedDeliveries())
        service.destroy()
    }

    @Test
    fun aSecondStartKeepsMonitoring() {
        val service = Robolectric.buildService(DeliveryNotificationService::class.java).create().startCommand(0, 1)
        idle()
        // A second start command must not make the service stop itself.
        service.startCommand(0, 2)
        assertFalse(shadowOf(service.get()).isStoppedBySelf)

        // A status change after start must still remove that delivery's notification.
        FirebaseDatabase.getInstance().getReference("deliveries/r-pending/status").setValue("delivered")
        idle()
        assertEquals(listOf("b-delivered", "r-deferred", "r-in_transit"), notifiedDeliveries())
        service.destroy()
    }

    @Test
    fun validationCountsTheRidersOwnNotificationsAndKeepsThem() {
        // A notification with no riderEmail, to be counted as invalid.
        FirebaseDatabase.getInstance().getReference("notifications/no-rider").setValue(mapOf("deliveryId" to "x", "title" to "Orphan"))
        var counts: Pair<Int, Int>? = null
        NotificationHelper.validateNotifications { valid, invalid -> counts = valid to invalid }
        idle()

        // Nine notifications in total: Rita's seven are valid, while Ben's and the orphan make two
        // invalid.
        assertEquals(7 to 2, counts)
        assertEquals(7, notifiedDeliveries().count { it.startsWith("r-") })
    }

    @Test
    fun eachShownDeliveryNotificationOpensItsOwnDelivery() {
        NotificationHelper.createNotificationChannel(app)
        // Two notifications with different last arguments, so each keeps its own content intent.
        NotificationHelper.showDeliveryNotification(app, "New delivery", "Deliver to Ana", "r-pending", 1)
        NotificationHelper.showDeliveryNotification(app, "New delivery", "Deliver to Bong", "r-deferred", 2)

        val manager = app.getSystemService(NotificationManager::class.java)
        val opened = shadowOf(manager).allNotifications
            .associate { shadowOf(it).contentText.toString() to shadowOf(it.contentIntent).savedIntent.getStringExtra("delivery_id") }
        assertEquals(mapOf("Deliver to Ana" to "r-pending", "Deliver to Bong" to "r-deferred"), opened)
    }

    @Test
    fun anUpdateForADeliveryGivenToAnotherRiderReachesThatRider() {
        // The update names Ben as the rider, though the setup gave r-pending's notification to
        // Rita.
        NotificationHelper.updateNotificationForDelivery("r-pending", ben, "Delivery updated", "Delivery r-pending", "Customer r-pending", "Makati", "delivery")
        idle()

        val notes = FirebaseDatabase.getInstance().getReference("notifications").orderByChild("deliveryId").equalTo("r-pending").get().result.children
        // A single entry shows that the update replaced Rita's notification instead of adding one
        // beside it.
        assertEquals(listOf(ben to "Delivery updated"), notes.map { it.child("riderEmail").value to it.child("title").value })
    }

    private fun delivery(id: String, rider: String, status: String) {
        FirebaseDatabase.getInstance().getReference("deliveries/$id").setValue(
            mapOf("status" to status, "riderEmail" to rider, "deliverTo" to "Customer $id", "address" to "Makati")
        )
        NotificationHelper.createNotificationForRider(id, rider, "New delivery", "Delivery $id", "Customer $id", "Makati", "delivery")
    }

    private fun notifiedDeliveries(): List<String> =
        FirebaseDatabase.getInstance().getReference("notifications").get().result.children
            .map { it.child("deliveryId").getValue(String::class.java)!! }.sorted()

    /**
     * Runs all tasks queued on the main looper, including database callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
