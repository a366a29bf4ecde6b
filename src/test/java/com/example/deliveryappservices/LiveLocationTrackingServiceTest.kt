/*
 * Tests the two tracking services through one LiveLocationCallback that turns each report into a
 * string. Tests sort the strings and compare the resulting set, so the order of reports does not
 * matter. setUp writes two approved riders and registers the callback on
 * LiveLocationTrackingService. tearDown removes the callback from both services before the reset,
 * so no callback outlives its test. A rider is reported online only with isOnline set, lastSeen
 * within five minutes, role rider, approval and no rejection; every other rider with a location is
 * reported offline.
 */
package com.example.deliveryappservices

import android.os.Looper
import com.example.deliveryappservices.interfaces.LiveLocationCallback
import com.example.deliveryappservices.models.UserProfile
import com.example.deliveryappservices.services.AdminLocationTrackingService
import com.example.deliveryappservices.services.LiveLocationTrackingService
import com.google.firebase.database.FirebaseDatabase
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
import java.time.Duration

/** Live location: the foreground LiveLocationTrackingService and AdminLocationTrackingService reporting riders through LiveLocationCallback. */
@RunWith(RobolectricTestRunner::class)
class LiveLocationTrackingServiceTest {

    /**
     * Reports collected by the callback, in arrival order. Tests clear the list between phases so
     * each assertion sees only the reports from its own phase.
     */
    private val events = mutableListOf<String>()
    private val callback = object : LiveLocationCallback {
        override fun onUserLocationUpdated(userId: String, userProfile: UserProfile, latitude: Double, longitude: Double, timestamp: String) {
            // The name comes from the rider's users profile, so a wrong join between users and
            // rider_locations would show up here as a wrong name.
            events += "$userId at $latitude,$longitude (${userProfile.name})"
        }
        override fun onUserCameOnline(userId: String, userProfile: UserProfile) {
            events += "$userId came online"
        }
        override fun onUserWentOffline(userId: String) {
            events += "$userId offline"
        }
    }

    @Before
    fun setUp() {
        TestSupport.resetState()
        rider("rita", approved = true)
        rider("ben", approved = true)
        LiveLocationTrackingService.setLiveLocationCallback(callback)
    }

    @After
    fun tearDown() {
        LiveLocationTrackingService.removeLiveLocationCallback()
        AdminLocationTrackingService.removeLiveLocationCallback()
        TestSupport.resetState()
    }

    @Test
    fun reportsOnlineRidersAndFollowsTheirChanges() {
        location("rita", 14.5547, 121.0244, online = true, secondsAgo = 5)
        location("ben", 14.6091, 121.0223, online = false, secondsAgo = 5)

        // Create plus one start command begins tracking. idle then runs the database callbacks
        // queued on the main looper.
        val service = Robolectric.buildService(LiveLocationTrackingService::class.java).create().startCommand(0, 1)
        idle()

        val foreground = shadowOf(service.get()).lastForegroundNotification
        // The service must run in the foreground on this notification channel.
        assertEquals("live_location_tracking_channel", foreground.channelId)
        // The rider flagged online and seen 5 s ago is reported with a position. The rider flagged
        // offline gets an offline report.
        assertEquals(listOf("ben offline", "rita at 14.5547,121.0244 (Rita)"), events.sorted())

        events.clear()
        // Clearing the online rider's flag live produces an offline report for that rider. The
        // other rider's offline report appears again, because every rider is re-evaluated on each
        // change.
        FirebaseDatabase.getInstance().getReference("rider_locations/rita/isOnline").setValue(false)
        idle()
        assertEquals(listOf("ben offline", "rita offline"), events.sorted())

        // After destroy the service must have dropped its listeners, so a rider coming online
        // produces no event at all.
        service.destroy()
        events.clear()
        location("ben", 14.6, 121.1, online = true, secondsAgo = 1)
        idle()
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun onlyApprovedRidersSeenInTheLastFiveMinutesCountAsOnline() {
        rider("cora", approved = false)
        rider("dan", approved = true, rejected = true)
        FirebaseDatabase.getInstance().getReference("users/ella").setValue(mapOf("name" to "Ella", "role" to "admin", "isApproved" to true))
        // 290 s is inside the five minute window and 310 s is outside it, so only the first rider
        // counts. The unapproved, rejected and admin entries are reported offline even though they
        // are online and seen 5 s ago.
        location("rita", 14.51, 121.01, online = true, secondsAgo = 290)
        location("ben", 14.52, 121.02, online = true, secondsAgo = 310)
        listOf("cora", "dan", "ella").forEach { location(it, 14.53, 121.03, online = true, secondsAgo = 5) }

        val service = Robolectric.buildService(LiveLocationTrackingService::class.java).create().startCommand(0, 1)
        idle()

        assertEquals(listOf("ben offline", "cora offline", "dan offline", "ella offline", "rita at 14.51,121.01 (Rita)"), events.sorted())
        service.destroy()
    }

    @Test
    fun adminTrackingReportsOnlyApprovedRidersAsOnline() {
        rider("cora", approved = false)
        location("rita", 14.51, 121.01, online = true, secondsAgo = 5)
        location("cora", 14.53, 121.03, online = true, secondsAgo = 5)
        // The admin service has its own callback slot, so the callback is registered here; setUp
        // registered only the live service.
        AdminLocationTrackingService.setLiveLocationCallback(callback)

        val service = Robolectric.buildService(AdminLocationTrackingService::class.java).create().startCommand(0, 1)
        idle()
        service.destroy()

        assertEquals(listOf("cora offline", "rita at 14.51,121.01 (Rita)"), events.sorted())
    }

    @Test
    fun adminTrackingStartedAgainOutlivesTheEarlierSessionsTimeout() {
        // The first session idles for 20 minutes and is then destroyed, while its 30 minute
        // timeout is still scheduled 10 minutes ahead.
        val first = Robolectric.buildService(AdminLocationTrackingService::class.java).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20))
        first.destroy()

        val second = Robolectric.buildService(AdminLocationTrackingService::class.java).create().startCommand(0, 1)
        // The first session's 30 minute timeout falls due here; the second one's only at 30 minutes from its start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11))

        // The second session must still be tracking and must not have stopped itself. This
        // requires a timeout to act only on the session that scheduled it.
        assertTrue(AdminLocationTrackingService.isTracking())
        assertFalse(shadowOf(second.get()).isStoppedBySelf)
        second.destroy()
    }

    private fun rider(id: String, approved: Boolean, rejected: Boolean = false) {
        // The profile name is the id with its first letter upper-cased, which is the name the
        // event strings show.
        FirebaseDatabase.getInstance().getReference("users/$id").setValue(
            mapOf("name" to id.replaceFirstChar { it.uppercase() }, "role" to "rider", "isApproved" to approved, "isRejected" to rejected)
        )
    }

    /** A rider_locations node as LocationUpdateService writes it. */
    private fun location(id: String, latitude: Double, longitude: Double, online: Boolean, secondsAgo: Long) {
        // lastSeen is in epoch milliseconds, secondsAgo seconds before now. For example, 310 puts
        // it 310000 ms behind the clock.
        val seen = System.currentTimeMillis() - secondsAgo * 1000
        FirebaseDatabase.getInstance().getReference("rider_locations/$id").setValue(mapOf(
            "riderId" to id, "latitude" to latitude, "longitude" to longitude, "riderName" to id.replaceFirstChar { it.uppercase() },
            "riderEmail" to "$id@example.com", "timestamp" to "2026-12-15T08:00:00.000Z", "isOnline" to online, "lastSeen" to seen
        ))
    }

    /**
     * Runs everything already due on the main looper without moving the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
