/*
 * Runs the app's FirebaseMessagingService directly, calling onMessageReceived and onNewToken as
 * the messaging host would, with a rider account created and signed in by setUp. push() builds
 * messages in the bundle layout RemoteMessage reads, carrying the target rider's email and the
 * delivery id as data extras. A push is shown only when its email matches the signed-in user. Each
 * notification's tap intent opens RiderActivity for its own delivery. A new token is merged into
 * the user's record without dropping the fields already there.
 */
package com.example.deliveryappservices

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.example.deliveryappservices.services.FirebaseMessagingService
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push messages: the app's FirebaseMessagingService, handed messages and tokens as the host would. */
@RunWith(RobolectricTestRunner::class)
class FirebaseMessagingServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Posted notifications are read back from this manager's shadow.
     */
    private val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private lateinit var uid: String

    @Before
    fun setUp() {
        TestSupport.resetState()
        // Creating the account also signs it in. Its uid keys the users record that the token test
        // reads.
        uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("rita@example.com", "secret1").result.user.uid
    }

    @After
    fun tearDown() = TestSupport.resetState()

    @Test
    fun aPushForTheRiderShowsANotificationThatOpensTheDelivery() {
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()

        // The target email differs in letter case and has a trailing space, yet the notification
        // is shown, so matching ignores both.
        service.onMessageReceived(push("New delivery", "Deliver to Ana Cruz", "Rita@Example.com ", deliveryId = "d42"))

        val shown = shadowOf(notificationManager).allNotifications.single()
        assertEquals("fcm_delivery_notifications", shown.channelId)
        assertEquals("New delivery", shadowOf(shown).contentTitle)
        assertEquals("Deliver to Ana Cruz", shadowOf(shown).contentText)
        // savedIntent is the intent wrapped in the pending intent that fires when the notification
        // is tapped.
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(RiderActivity::class.java.name, opens.component?.className)
        assertEquals("d42", opens.getStringExtra("delivery_id"))
        assertEquals("new_delivery", opens.getStringExtra("notification_type"))
        assertTrue(opens.getBooleanExtra("from_notification", false))
    }

    @Test
    fun eachOfTwoPushesOpensItsOwnDelivery() {
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()

        service.onMessageReceived(push("New delivery", "Deliver to Ana Cruz", "rita@example.com", deliveryId = "d1"))
        service.onMessageReceived(push("New delivery", "Deliver to Bong Reyes", "rita@example.com", deliveryId = "d2"))

        // Each notification body is mapped to the delivery its tap opens. Two different ids show
        // the pending intents kept their own extras rather than sharing one set.
        val opened = shadowOf(notificationManager).allNotifications
            .associate { shadowOf(it).contentText.toString() to shadowOf(it.contentIntent).savedIntent.getStringExtra("delivery_id") }
        assertEquals(mapOf("Deliver to Ana Cruz" to "d1", "Deliver to Bong Reyes" to "d2"), opened)
    }

    @Test
    fun pushesForSomeoneElseOrWithoutATargetAreNotShown() {
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()

        // Three rejected cases: another rider's email, no riderEmail extra, and a matching email
        // after sign-out.
        service.onMessageReceived(push("New delivery", "For Ben", "ben@example.com", deliveryId = "d1"))
        service.onMessageReceived(push("New delivery", "For nobody", null, deliveryId = "d2"))
        FirebaseAuth.getInstance().signOut()
        service.onMessageReceived(push("New delivery", "Signed out", "rita@example.com", deliveryId = "d3"))

        assertEquals(0, shadowOf(notificationManager).allNotifications.size)
    }

    @Test
    fun aNewTokenIsStoredOnTheRidersUserRecord() {
        // Existing fields are seeded first, so the test can see the token update merges rather
        // than overwrites.
        FirebaseDatabase.getInstance().getReference("users/$uid").setValue(mapOf("name" to "Rita Rider", "role" to "rider"))
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()

        service.onNewToken("token-123")

        @Suppress("UNCHECKED_CAST")
        val user = FirebaseDatabase.getInstance().getReference("users/$uid").get().result.value as Map<String, Any?>
        assertEquals("token-123", user["fcmToken"])
        // lastUpdated is a text timestamp ending in Z.
        assertTrue((user["lastUpdated"] as String).endsWith("Z"))
        assertEquals("Rita Rider", user["name"])
    }

    /** A message as FCM delivers it: notification payload under gcm.notification.*, data as plain extras. */
    private fun push(title: String, body: String, riderEmail: String?, deliveryId: String) = RemoteMessage(Bundle().apply {
        // The gcm.n.e flag set to 1 makes RemoteMessage read the gcm.notification title and body
        // as its notification. The other keys stay plain data.
        putString("from", "/topics/delivery_notifications")
        putString("gcm.n.e", "1")
        putString("gcm.notification.title", title)
        putString("gcm.notification.body", body)
        putString("deliveryId", deliveryId)
        putString("type", "new_delivery")
        // When null, riderEmail is left out entirely, which models a push with no target.
        riderEmail?.let { putString("riderEmail", it) }
    })
}
