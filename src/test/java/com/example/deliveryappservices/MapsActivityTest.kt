package com.example.deliveryappservices

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.example.deliveryappservices.models.AddressSearchResult
import com.example.deliveryappservices.utils.ApiConfig
import com.example.deliveryappservices.standin.StandInGeoServer
import com.example.deliveryappservices.standin.StandInMap
import com.google.android.gms.maps.model.LatLng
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MapsActivityTest {

    @Before
    fun setUp() {
        TestSupport.resetState()
        StandInMap.reset()
        StandInGeoServer.start()
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit()
            .putBoolean("isLoggedIn", true).putString("userEmail", "rider@example.com").commit()
    }

    @After
    fun tearDown() = TestSupport.resetState()

    private fun putDelivery(id: String, address: String, lat: Any?, lng: Any?) {
        val values = mutableMapOf<String, Any?>(
            "status" to "in_transit", "riderEmail" to "rider@example.com", "deliverTo" to "Dana Cruz",
            "address" to address, "fullAddress" to "$address (gate 2)", "company" to "Acme", "unitType" to "Van",
            "color" to "White", "plateNo" to "ABC 123", "caller" to "Carl", "changeHistory" to "Jan 01, 10:00: old place"
        )
        if (lat != null) { values["latitude"] = lat; values["longitude"] = lng }
        FirebaseDatabase.getInstance().getReference("deliveries").child(id).setValue(values)
    }

    private fun open(): MapsActivity {
        val activity = Robolectric.buildActivity(MapsActivity::class.java).setup().get()
        TestSupport.idleUntil { activity.deliveryId.isNotEmpty() }
        return activity
    }

    private fun text(activity: MapsActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun opensTheInTransitDeliveryWithItsMarker() {
        putDelivery("d1", "Ayala Avenue, Makati", 14.5547, 121.0244)
        val activity = open()
        TestSupport.idleUntil { text(activity, R.id.addressDetailsTextView).isNotEmpty() }

        assertEquals("Dana Cruz", text(activity, R.id.deliverToTextView))
        assertEquals("Ayala Avenue, Makati (gate 2)", text(activity, R.id.addressDetailsTextView))
        assertEquals("ABC 123", text(activity, R.id.plateNoTextView))
        assertEquals("Jan 01, 10:00: old place", text(activity, R.id.changeLocationTextView))
        assertEquals(LatLng(14.5547, 121.0244), StandInMap.last()!!.markers().single().position)
    }

    @Test
    fun anAddressThePlacesLackGivesAMessageAndNoMarker() {
        putDelivery("d3", "Nowhere Lane, Atlantis", null, null)
        open()
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("⚠️ Could not find coordinates for delivery address", ShadowToast.getTextOfLatestToast())
        assertTrue(StandInMap.last()!!.markers().isEmpty())
    }

    @Test
    fun markDeliveredOpensTheProofScreenForThisDelivery() {
        putDelivery("d1", "Ayala Avenue, Makati", 14.5547, 121.0244)
        val activity = open()
        activity.findViewById<View>(R.id.deliveredButton).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.example.deliveryappservices.DeliveryProofActivity", started.component?.className)
        assertEquals("d1", started.getStringExtra("deliveryId"))
    }

    @Test
    fun decodesEncodedPolylines() {
        val activity = Robolectric.buildActivity(MapsActivity::class.java).get()
        // Google's documented example.
        assertEquals(
            listOf(LatLng(38.5, -120.2), LatLng(40.7, -120.95), LatLng(43.252, -126.453)),
            activity.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@")
        )
        assertTrue(activity.decodePoly("").isEmpty())
    }

    @Test
    fun parsesGeocodingResponsesAndRanksResults() {
        val activity = Robolectric.buildActivity(MapsActivity::class.java).get()
        val json = """{"status":"OK","results":[
            {"formatted_address":"Makati, Metro Manila, Philippines","geometry":{"location":{"lat":14.55,"lng":121.02},"location_type":"APPROXIMATE"}},
            {"formatted_address":"12 Main Street, Makati, Philippines","geometry":{"location":{"lat":14.56,"lng":121.03},"location_type":"ROOFTOP"}},
            {"formatted_address":"Main Road, Sydney, Australia","geometry":{"location":{"lat":-33.8,"lng":151.2},"location_type":"ROOFTOP"}}]}"""
        val parsed = activity.parseGeocodingResponse(json)
        assertEquals(listOf("12 Main Street", "Makati"), parsed.map { it.title })
        assertEquals(100.0, parsed[0].accuracyScore, 0.0)
        assertTrue(activity.parseGeocodingResponse("""{"status":"REQUEST_DENIED","results":[]}""").isEmpty())
        assertTrue(activity.parseGeocodingResponse("not json").isEmpty())

        fun r(title: String) = AddressSearchResult(title, "Makati", 0.0, 0.0, "$title, Makati")
        val ranked = activity.rankResults(listOf(r("SM Mall Makati"), r("Makati Homes"), r("Makati")), "makati")
        assertEquals(listOf("Makati", "Makati Homes", "SM Mall Makati"), ranked.map { it.title })
    }

    @Test
    fun comparesAddressesByTheirWords() {
        val activity = Robolectric.buildActivity(MapsActivity::class.java).get()
        assertTrue(activity.addressesAreSimilar("12 Ayala Avenue, Makati City", "Ayala Ave, Makati, Metro Manila"))
        assertFalse(activity.addressesAreSimilar("Rizal Park, Manila", "Ayala Avenue, Makati"))
        assertFalse(activity.addressesAreSimilar("", "Ayala Avenue"))
    }

}
