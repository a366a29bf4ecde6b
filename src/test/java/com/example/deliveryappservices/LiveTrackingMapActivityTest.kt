/*
 * Starts LiveTrackingMapActivity from an explicit intent and inspects the markers it adds, read
 * from StandInMap.last() and keyed by title. Location permission decides the flow: without it the
 * screen asks for the permission; with it, tracking starts once the map is ready and fills in the
 * markers, the status line and the rider counts. Only approved riders get markers, offline ones
 * included, and a marker's colour shows whether its rider is fresh and flagged online.
 */
package com.example.deliveryappservices

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.deliveryappservices.standin.StandInMap
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.lang.reflect.Proxy

/** The live tracking map, started by its intent as the host would, on the map renderer stand-in. */
@RunWith(RobolectricTestRunner::class)
class LiveTrackingMapActivityTest {

    @Before
    fun setUp() {
        TestSupport.resetState()
        // Reset so that StandInMap.last() refers to the map created in this test.
        StandInMap.reset()
    }

    @After
    fun tearDown() = TestSupport.resetState()

    private fun start(): ActivityController<LiveTrackingMapActivity> {
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(LiveTrackingMapActivity::class.java, Intent(app, LiveTrackingMapActivity::class.java))
    }

    private fun grantLocation() =
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Markers are keyed by title, so every marker must carry a title, or !! throws.
     */
    private fun markers(): Map<String, MarkerOptions> = StandInMap.last()?.markers().orEmpty().associateBy { it.title!! }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsApprovedRidersAndMovesToTheOneTapped() {
        grantLocation()
        LiveRiders.seed()
        val map = start().setup().get()

        // Three markers: the two online riders and the offline one. The unapproved rider gets
        // none.
        assertTrue(TestSupport.idleUntil { markers().size == 3 })
        assertEquals(setOf("Ana Online", "Ben Online", "Carl Offline"), markers().keys)
        // An offline rider keeps its marker, but the marker's snippet starts with the offline
        // label.
        assertTrue(markers().getValue("Carl Offline").snippet!!.startsWith("🔴 Offline"))
        assertEquals("🟢 Live tracking active", map.window.decorView.text(R.id.statusTextView))
        // The count splits the three marked riders into 2 online and 1 offline.
        assertEquals("Riders: 2 online, 1 offline (Total: 3)", map.window.decorView.text(R.id.riderCountTextView))

        map.findViewById<View>(R.id.listButton).performClick()
        assertEquals(View.VISIBLE, map.findViewById<View>(R.id.riderListPanel).visibility)
        val list = map.findViewById<RecyclerView>(R.id.riderRecyclerView)
        // A fixed layout makes the RecyclerView bind its rows, so childCount covers all three.
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Ana Online", "Ben Online", "Carl Offline"), rows.map { it.text(R.id.riderNameText) })
        // This rider was last seen 3600000 ms before the seed, which is shown in whole hours as 1
        // h.
        assertEquals("Offline · last seen 1 h ago", rows[2].text(R.id.riderStatusText))

        // Tapping a row moves the camera to that rider's stored position and closes the list
        // panel.
        rows[2].performClick()
        assertEquals(LatLng(14.5176, 121.0509), StandInMap.last()!!.cameraTarget())
        assertEquals(View.GONE, map.findViewById<View>(R.id.riderListPanel).visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun onlyApprovedRidersGetMarkersColouredByFreshness() {
        grantLocation()
        LiveRiders.seedFilterCases()

        // Marker icons keep their bitmap in this test (the stand-in keeps only the factory call's name).
        val factory = BitmapDescriptorFactory::class.java.getDeclaredField("zza").apply { isAccessible = true }
        val standIn = factory.get(null)
        factory.set(null, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(zzi::class.java)) { _, m, a ->
            ObjectWrapper.wrap(a?.firstOrNull() ?: m.name)
        })
        val map = start().setup().get()
        assertTrue(TestSupport.idleUntil { markers().size == 3 })

        // stale and flagOff count as offline yet keep their markers. rejected, admin and pending
        // get no marker.
        assertEquals("Riders: 1 online, 2 offline (Total: 3)", map.window.decorView.text(R.id.riderCountTextView))
        // The pixel at (50, 10) of the unwrapped bitmap gives the marker's colour. fresh has one
        // colour, while stale and flagOff share another.
        fun colour(title: String) = (ObjectWrapper.unwrap<Bitmap>(markers().getValue(title).icon!!.zza())).getPixel(50, 10)
        assertEquals(Color.parseColor("#4CAF50"), colour("fresh"))
        assertEquals(Color.parseColor("#9E9E9E"), colour("stale"))
        assertEquals(Color.parseColor("#9E9E9E"), colour("flagOff"))

        // A rider who loses approval is taken off the map.
        FirebaseDatabase.getInstance().getReference("users").child("stale").child("isApproved").setValue(false)
        // Clearing stale's approval removes its marker through the live users listener alone.
        assertTrue(TestSupport.idleUntil { markers().keys == setOf("fresh", "flagOff") })
        if (standIn != null) factory.set(null, standIn)
    }

    @Test
    fun asksForLocationWhenMissingAndTracksOnlyOnceTheMapIsReady() {
        // Without the permission, the screen requests fine location and nothing else.
        val asked = start().setup().get()
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(asked).lastRequestedPermission.requestedPermissions.toList())

        grantLocation()
        LiveRiders.seed()
        // Only create runs here. With the permission granted nothing is requested, and the status
        // line stays empty until the map is ready.
        val controller = start().create()
        val map = controller.get()
        assertNull(shadowOf(map).lastRequestedPermission)
        assertEquals("", map.findViewById<TextView>(R.id.statusTextView).text.toString())

        // Tracking starts only after the remaining lifecycle steps, once the map is ready.
        controller.start().resume().visible()
        assertTrue(TestSupport.idleUntil { markers().size == 3 })
        assertEquals("🟢 Live tracking active", map.findViewById<TextView>(R.id.statusTextView).text.toString())
    }
}
