package com.example.deliveryappservices

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.database.LocalAuthEntity
import com.example.deliveryappservices.fragments.ProfileFragment
import com.example.deliveryappservices.services.OptimizedDeliverySyncService
import com.example.deliveryappservices.utils.AvailableDeliveriesCache
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.runBlocking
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class RiderActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    private val email = "rider@example.com"

    @Before
    fun setUp() {
        TestSupport.resetState()
        runBlocking {
            DeliveryHistoryDatabase.getInstance(context).localAuthDao().insertUser(
                LocalAuthEntity(email, "hash", "Rita Rider", "0917", "Makati", "rider", true, 0L, 0L)
            )
        }
        context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit()
            .putBoolean("isLoggedIn", true).putString("userEmail", email).commit()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
    }

    @After
    fun tearDown() = TestSupport.resetState()

    @Test
    fun opensOnTheInfoTabWithTheRider() {
        val rider = Robolectric.buildActivity(RiderActivity::class.java).setup().get()
        val tabs = rider.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        rider.findViewById<View>(R.id.navigation_info).performClick()

        TestSupport.idleUntil { rider.findViewById<TextView>(R.id.nameText)?.text == "Rita Rider" }
        val host = rider.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        assertTrue(host.childFragmentManager.primaryNavigationFragment is ProfileFragment)
        assertEquals(R.id.navigation_info, tabs.selectedItemId)
        assertEquals(5, tabs.menu.size())
        assertEquals("Rita Rider", rider.findViewById<TextView>(R.id.nameText).text.toString())
    }

    @Test
    fun permissionsSheetShowsWhileLocationIsOffAndHidesWhenItComesOn() {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(false)
        val rider = Robolectric.buildActivity(RiderActivity::class.java).setup().get()
        val sheet = BottomSheetBehavior.from(rider.findViewById<View>(R.id.permissionsBottomSheet))
        TestSupport.idleUntil(1000)

        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        assertEquals("Turn on location service", rider.findViewById<TextView>(R.id.btnEnablePermission).text.toString())

        shadowOf(locationManager).setLocationEnabled(true)
        rider.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        TestSupport.idleUntil(1000)
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.state)
    }

    @Test
    fun ordersBadgeCountsTodaysOpenDeliveriesSavedBySync() {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val deliveries = FirebaseDatabase.getInstance().reference.child("deliveries")
        fun put(id: String, status: String, created: String) = deliveries.child(id).setValue(
            mapOf("riderEmail" to email, "status" to status, "createdDatetime" to created, "orderNumber" to id)
        )
        put("d1", "pending", "$today 08:00:00")
        put("d2", "in_transit", "$today 09:00:00")
        put("d3", "delivered", "$today 10:00:00")
        put("d4", "pending", "2020-01-01 08:00:00")

        val sync = Robolectric.buildService(OptimizedDeliverySyncService::class.java).create().startCommand(0, 1)
        TestSupport.idleUntil { AvailableDeliveriesCache.get(context, email).isNotEmpty() }
        assertEquals(setOf("d1", "d2", "d4"), AvailableDeliveriesCache.get(context, email).map { it.id }.toSet())

        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val rider = Robolectric.buildActivity(RiderActivity::class.java).setup().get()
        TestSupport.idleUntil(1000)

        val badge = rider.findViewById<BottomNavigationView>(R.id.bottomNavigation).getBadge(R.id.navigation_available)!!
        assertTrue(badge.isVisible)
        assertEquals(2, badge.number)
        sync.destroy()
    }
}
