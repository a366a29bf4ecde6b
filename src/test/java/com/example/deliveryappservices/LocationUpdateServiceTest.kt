/*
 * Drives LocationUpdateService with fixes simulated on the LocationManager, then reads back what
 * it wrote under rider_locations and users for the rider signed in by setUp. Each service test
 * creates the service, feeds it fixes, runs the main looper and then destroys it. Destroy must
 * mark the rider offline while keeping the last position. Play services availability is switched
 * through ShadowGoogleApiAvailability and set back in tearDown, so a test that removes it cannot
 * affect the next one. The last tests cover MainActivity's permission request and
 * AppCloseDetector's offline marking.
 */
package com.example.deliveryappservices

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.example.deliveryappservices.services.LocationUpdateService
import com.example.deliveryappservices.utils.AppCloseDetector
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.ShadowGoogleApiAvailability
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.Instant
import java.util.TimeZone

/** Location sharing: LocationUpdateService (started by MainActivity and RiderActivity) on the fused provider; AppCloseDetector's offline marking. */
@RunWith(RobolectricTestRunner::class)
class LocationUpdateServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * The signed-in rider's id, set in setUp from the account it creates.
     */
    private lateinit var uid: String

    @Before
    fun setUp() {
        TestSupport.resetState()
        // Creating the account also signs it in, so every test starts with this rider as the
        // current user and a matching approved profile.
        uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("rita@example.com", "secret1").result.user.uid
        FirebaseDatabase.getInstance().getReference("users/$uid").setValue(
            mapOf("name" to "Rita Rider", "email" to "rita@example.com", "phone" to "0917", "role" to "rider", "isApproved" to true)
        )
        // The other rider's last position, which this rider's sharing must leave alone.
        FirebaseDatabase.getInstance().getReference("rider_locations/other-rider").setValue(
            mapOf("riderId" to "other-rider", "latitude" to 10.5, "longitude" to 122.5, "isOnline" to true)
        )
        // Both location permissions are granted by default. The permission test revokes them
        // itself.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun tearDown() {
        ShadowGoogleApiAvailability.setIsGooglePlayServicesAvailable(ConnectionResult.SUCCESS)
        TestSupport.resetState()
    }

    @Test
    fun sharesEachFixAndMarksTheRiderOfflineWhenStopped() {
        val service = Robolectric.buildService(LocationUpdateService::class.java).create().startCommand(0, 1)

        fix(14.5547, 121.0244)
        idle()

        // The shared node copies the fix's coordinates and takes the rider's name from the users
        // profile.
        val shared = node("rider_locations/$uid")
        assertEquals(14.5547, shared["latitude"])
        assertEquals(121.0244, shared["longitude"])
        assertEquals(true, shared["isOnline"])
        assertEquals("Rita Rider", shared["riderName"])
        val user = node("users/$uid")
        assertEquals(true, user["isOnline"])
        // lastSeen and lastActive must hold the same value, so both are written from one reading
        // of the time.
        assertEquals(user["lastSeen"], user["lastActive"])

        service.destroy()
        idle()

        // After destroy the node is flagged offline, with connectionStatus set to offline, but
        // keeps the last coordinates. The other rider's node is left untouched.
        val offline = node("rider_locations/$uid")
        assertEquals(false, offline["isOnline"])
        assertEquals("offline", offline["connectionStatus"])
        assertEquals(14.5547, offline["latitude"])
        assertEquals(false, node("users/$uid")["isOnline"])
        assertEquals(10.5, node("rider_locations/other-rider")["latitude"])
    }

    @Test
    fun theSharedTimestampIsTheFixTimeInUtcAndTheClockCountsAsAccurate() {
        val zone = TimeZone.getDefault()
        // Manila is eight hours ahead of UTC, so a timestamp written in local time would be hours
        // away from deviceTime. The 1000 ms tolerance passes only if the timestamp is written in
        // UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Manila"))
        try {
            val service = Robolectric.buildService(LocationUpdateService::class.java).create().startCommand(0, 1)
            fix(14.5547, 121.0244)
            idle()
            val shared = node("rider_locations/$uid")
            assertEquals((shared["deviceTime"] as Long).toDouble(), Instant.parse(shared["timestamp"] as String).toEpochMilli().toDouble(), 1000.0)
            // No warning about device time accuracy may be logged for a fix taken from the current
            // clock.
            assertTrue(ShadowLog.getLogsForTag("DeviceTimeUtils").none { it.msg.contains("may not be accurate") })
            service.destroy()
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun anotherRiderSigningInSharesUnderTheirOwnProfile() {
        val service = Robolectric.buildService(LocationUpdateService::class.java).create().startCommand(0, 1)
        fix(14.5547, 121.0244)
        idle()
        assertEquals("Rita Rider", node("rider_locations/$uid")["riderName"])

        // After sign-out and a new account's sign-in, three seconds of looper time pass before the
        // next fix arrives.
        FirebaseAuth.getInstance().signOut()
        val ben = FirebaseAuth.getInstance().createUserWithEmailAndPassword("ben@example.com", "secret1").result.user.uid
        FirebaseDatabase.getInstance().getReference("users/$ben").setValue(
            mapOf("name" to "Ben Biker", "email" to "ben@example.com", "phone" to "0918", "role" to "rider", "isApproved" to true)
        )
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        fix(14.6, 121.1)
        idle()
        // The second fix must be written under the new uid, with that profile's name and email.
        val shared = node("rider_locations/$ben")
        assertEquals("Ben Biker", shared["riderName"])
        assertEquals("ben@example.com", shared["riderEmail"])
        service.destroy()
    }

    @Test
    fun aStoppedServiceLeavesNoQueuedRestartBehind() {
        // Without Play services the first poll queues the check 60 s later; the service stops before it.
        ShadowGoogleApiAvailability.setIsGooglePlayServicesAvailable(ConnectionResult.SERVICE_MISSING)
        val service = Robolectric.buildService(LocationUpdateService::class.java).create().startCommand(0, 1)
        // idle runs the first poll, which queues a check 60 s ahead. destroy then runs before that
        // check falls due.
        idle()
        service.destroy()

        ShadowGoogleApiAvailability.setIsGooglePlayServicesAvailable(ConnectionResult.SUCCESS)
        // Play services come back and the queued time passes. A fix after that must not be shared,
        // so the node has only the offline flag from destroy and no latitude.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        fix(14.5, 121.05)
        idle()
        val offline = node("rider_locations/$uid")
        assertEquals(false, offline["isOnline"])
        assertNull(offline["latitude"])
    }

    @Test
    fun turningTheScreenKeepsTheRiderOnlineAndLeavingTheAppMarksThemOffline() {
        val detector = AppCloseDetector()
        app.registerActivityLifecycleCallbacks(detector)
        try {
            // The node starts online, and only AppCloseDetector's callbacks may change it.
            FirebaseDatabase.getInstance().getReference("rider_locations/$uid").setValue(mapOf("riderId" to uid, "isOnline" to true))
            val screen = Robolectric.buildActivity(AboutActivity::class.java).setup()
            // recreate stops and restarts the activity for a configuration change, which must not
            // count as leaving the app.
            screen.recreate()
            idle()
            assertEquals(true, node("rider_locations/$uid")["isOnline"])

            // Pausing and stopping the only started activity counts as leaving the app and marks
            // the rider offline.
            screen.pause().stop()
            idle()
            assertEquals(false, node("rider_locations/$uid")["isOnline"])
        } finally {
            app.unregisterActivityLifecycleCallbacks(detector)
        }
    }

    @Test
    fun pollsTheLastKnownLocationEveryTenSeconds() {
        // This test polls the GPS provider's last known location rather than receiving a simulated
        // fix.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(14.25, 121.05))
        val service = Robolectric.buildService(LocationUpdateService::class.java).create().startCommand(0, 1)
        idle()
        assertEquals(14.25, node("rider_locations/$uid")["latitude"])

        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(14.75, 121.05))
        // 9 s is before the next 10 s poll, so the old latitude stays. One more second reaches the
        // poll and picks up the new value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9_000))
        assertEquals(14.25, node("rider_locations/$uid")["latitude"])
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000))
        assertEquals(14.75, node("rider_locations/$uid")["latitude"])
        service.destroy()
    }

    @Test
    fun sharesNothingWithoutPlayServicesAndRestartsUpdatesWhenTheyReturn() {
        ShadowGoogleApiAvailability.setIsGooglePlayServicesAvailable(ConnectionResult.SERVICE_MISSING)
        val service = Robolectric.buildService(LocationUpdateService::class.java).create().startCommand(0, 1)
        fix(14.25, 121.05)
        idle()
        // Without Play services nothing is written, so the rider's node does not exist at all.
        assertNull(FirebaseDatabase.getInstance().getReference("rider_locations/$uid").get().result.value)

        // The check after 60 s finds Play services again and requests fused updates anew.
        ShadowGoogleApiAvailability.setIsGooglePlayServicesAvailable(ConnectionResult.SUCCESS)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        // This fix is shared only because fused updates were requested again after the 60 s check.
        fix(14.5, 121.05)
        idle()
        assertEquals(14.5, node("rider_locations/$uid")["latitude"])
        service.destroy()
    }

    @Test
    fun mainActivityStartsLocationSharingAndShowsItsStatus() {
        // The host lists the app's running services; here the started service is reported as running.
        val running = ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, LocationUpdateService::class.java) }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(running))

        // With permissions granted and the service listed as running, creating MainActivity starts
        // the service and shows the enabling toast.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertNotNull(TestSupport.startedService(LocationUpdateService::class.java))
        assertEquals("Automatic location saving enabled - locations will be saved to rider_locations table", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mainActivityAsksForLocationFirstAndStartsSharingOnlyWhenGranted() {
        // With both permissions revoked, MainActivity requests them instead of starting the
        // service.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        assertNull(TestSupport.startedService(LocationUpdateService::class.java))

        // A denied result starts nothing and shows a toast saying the permission is required.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertNull(TestSupport.startedService(LocationUpdateService::class.java))
        assertEquals("Location permission is required for automatic location saving", ShadowToast.getTextOfLatestToast())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The permissions are granted on the application first, then a granted result is
        // delivered, and only then does the service start.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertNotNull(TestSupport.startedService(LocationUpdateService::class.java))
    }

    private fun fix(latitude: Double, longitude: Double) =
        shadowOf(locationManager).simulateLocation(location(latitude, longitude))

    /**
     * A fix with 5 m accuracy, stamped with the current wall time and elapsed time so that it
     * reads as fresh.
     */
    private fun location(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        accuracy = 5f
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    /**
     * Runs everything already due on the main looper without moving the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Suppress("UNCHECKED_CAST")
    private fun node(path: String) = FirebaseDatabase.getInstance().getReference(path).get().result.value as Map<String, Any?>
}
