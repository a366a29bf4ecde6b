/*
 * Robolectric tests of notification sync. setUp writes three notifications through
 * NotificationHelper, two for one rider and one for another, and creates both Firebase accounts.
 * Each test runs OptimizedNotificationSyncService, waits until the first rider's two notifications
 * reach Room, then checks NotificationRepository's reads, counts and writes. keyOf finds a
 * notification's Firebase key by deliveryId, and stored reads Room sorted by deliveryId so order
 * asserts are stable. tearDown stops the sync before clearing state.
 */
package com.example.deliveryappservices

import android.os.Looper
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.database.NotificationEntity
import com.example.deliveryappservices.notifications.NotificationHelper
import com.example.deliveryappservices.repository.NotificationRepository
import com.example.deliveryappservices.services.OptimizedNotificationSyncService
import com.example.deliveryappservices.utils.NotificationSyncManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlin.concurrent.thread

/** Notification sync: NotificationSyncManager -> OptimizedNotificationSyncService -> Room, and the unread count. */
@RunWith(RobolectricTestRunner::class)
class NotificationSyncTest {

    private val app = RuntimeEnvironment.getApplication()
    private val rita = "rita@example.com"
    private val ben = "ben@example.com"

    @Before
    fun setUp() {
        TestSupport.resetState()
        // Both riders' notifications, written the way the app writes them.
        notify("d1", rita, "New delivery", "Ana Cruz", "12 Rizal St, Makati")
        notify("d2", rita, "Delivery updated", "Bong Reyes", "3 Ayala Ave, Makati")
        notify("d3", ben, "New delivery", "Carla Diaz", "7 Roxas Blvd, Manila")
        // The account created last becomes the signed-in Firebase user, so the tests expect the
        // first rider's notifications stored and none of the other rider's.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(ben, "secret1")
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(rita, "secret1")
    }

    @After
    fun tearDown() {
        NotificationSyncManager.stopNotificationSync(app)
        TestSupport.resetState()
    }

    @Test
    fun theRidersNotificationsReachTheLocalStoreAndTheUnreadCount() {
        // d2 is marked read in Firebase before sync, so its stored copy arrives read and the
        // unread count is 1.
        NotificationHelper.markNotificationAsRead(keyOf("d2"))
        // Idling the main looper lets the read flag be written before sync starts.
        shadowOf(Looper.getMainLooper()).idle()

        NotificationSyncManager.startNotificationSync(app)
        // startNotificationSync only records a startService intent here, so the test builds and
        // starts the service with that intent itself.
        val started = TestSupport.startedService(OptimizedNotificationSyncService::class.java)!!
        val service = Robolectric.buildService(OptimizedNotificationSyncService::class.java, started).create().startCommand(0, 1)

        assertEquals(true, TestSupport.idleUntil { stored(rita).size == 2 })
        val ana = stored(rita).single { it.deliveryId == "d1" }
        assertEquals("Ana Cruz", ana.deliveryTo)
        assertEquals("12 Rizal St, Makati", ana.location)
        assertEquals(keyOf("d1"), ana.id)
        assertEquals(1, runBlocking { repository().getUnreadNotificationCount(rita) })
        assertEquals(0, stored(ben).size)
        service.destroy()
    }

    @Test
    fun todayIsTheDayTheNotificationWasCreated() {
        // Backdating d2's createdAt by three days leaves only d1 in today's list, while the full
        // list still holds both.
        FirebaseDatabase.getInstance().getReference("notifications/${keyOf("d2")}/createdAt")
            .setValue(Instant.now().minus(3, ChronoUnit.DAYS).toString())
        Robolectric.buildService(OptimizedNotificationSyncService::class.java).create().startCommand(0, 1)
        assertEquals(true, TestSupport.idleUntil { stored(rita).size == 2 })

        val today = runBlocking { repository().getTodayNotificationsForRider(rita).first() }
        assertEquals(listOf("d1"), today.map { it.deliveryId })
        assertEquals(listOf("d1", "d2"), stored(rita).map { it.deliveryId })
    }

    @Test
    fun markingReadStoresABooleanThatTheNextSyncKeeps() {
        Robolectric.buildService(OptimizedNotificationSyncService::class.java).create().startCommand(0, 1)
        assertEquals(true, TestSupport.idleUntil { stored(rita).size == 2 })

        runBlocking { repository().markAsRead(keyOf("d1")) }
        // markAsRead writes a Boolean true to Firebase, not a string.
        assertEquals(true, FirebaseDatabase.getInstance().getReference("notifications/${keyOf("d1")}/read").get().result.value)
        assertEquals(1, runBlocking { repository().getUnreadNotificationCount(rita) })

        Robolectric.buildService(OptimizedNotificationSyncService::class.java).create().startCommand(0, 1)
        // This is a fixed wait because a second sync that keeps the flag leaves nothing new to
        // wait on.
        TestSupport.idleUntil(1500)
        assertEquals(true, stored(rita).single { it.deliveryId == "d1" }.isRead)
        // The second sync keeps d1 read, so the unread count stays at 1, which is d2.
        assertEquals(1, runBlocking { repository().getUnreadNotificationCount(rita) })
    }

    @Test
    fun clearingAllTheRidersNotificationsFinishes() {
        Robolectric.buildService(OptimizedNotificationSyncService::class.java).create().startCommand(0, 1)
        assertEquals(true, TestSupport.idleUntil { stored(rita).size == 2 })

        // Clearing runs on a daemon thread joined for 5 s, so a clear that never returns fails the
        // test instead of hanging the run.
        val clearing = thread(isDaemon = true) { runBlocking { repository().clearAllNotifications(rita) } }
        clearing.join(5000)
        assertFalse(clearing.isAlive)
        assertEquals(0, stored(rita).size)
    }

    private fun notify(deliveryId: String, rider: String, title: String, deliverTo: String, address: String) {
        NotificationHelper.createNotificationForRider(deliveryId, rider, title, "Order $deliveryId", deliverTo, address, "delivery")
    }

    /**
     * single() throws if no notification, or more than one, has the deliveryId.
     */
    private fun keyOf(deliveryId: String): String =
        FirebaseDatabase.getInstance().getReference("notifications").orderByChild("deliveryId").equalTo(deliveryId)
            .get().result.children.single().key!!

    private fun repository() = NotificationRepository(DeliveryHistoryDatabase.getInstance(app).notificationDao())

    private fun stored(rider: String): List<NotificationEntity> =
        runBlocking { repository().getAllNotificationsForRider(rider).first() }.sortedBy { it.deliveryId }
}
