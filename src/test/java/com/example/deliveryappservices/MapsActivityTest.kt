/*
 * Robolectric tests drive MapsActivity against a delivery record written to Firebase, StandInMap
 * and StandInGeoServer, then read back views, toasts, started intents, map markers and polylines,
 * and the saved record. setUp logs the rider in through LoginPrefs before any activity is built.
 * putDelivery must run before open so the activity finds an in_transit delivery to show. Flows
 * that move the delivery go through the edit-address dialog or the map search box and end in a
 * write that savedDelivery reads back. The last tests call the parsing, ranking and decoding
 * helpers on an activity that is built but never set up.
 */
package com.example.deliveryappservices

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.fragments.HomeFragment
import com.example.deliveryappservices.models.AddressSearchResult
import com.example.deliveryappservices.standin.StandInGeoServer
import com.example.deliveryappservices.standin.StandInMap
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MapsActivityTest {

    @Before
    fun setUp() {
        TestSupport.resetState()
        // Resetting StandInMap before each test means the markers and polylines asserted later
        // come from maps this test created.
        StandInMap.reset()
        StandInGeoServer.start()
        // commit, not apply, writes the login flag and email synchronously, so they are in place
        // before any activity in the test reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit()
            .putBoolean("isLoggedIn", true).putString("userEmail", "rider@example.com").commit()
    }

    @After
    fun tearDown() = TestSupport.resetState()

    /**
     * Writes one in_transit delivery for the logged-in rider under deliveries/<id>. lat and lng
     * are Any? so tests can pass numbers or null. A null lat leaves both coordinate keys out,
     * which makes the activity place the marker by geocoding the address text.
     */
    private fun putDelivery(id: String, address: String, lat: Any?, lng: Any?) {
        val values = mutableMapOf<String, Any?>(
            "status" to "in_transit", "riderEmail" to "rider@example.com", "deliverTo" to "Dana Cruz",
            "address" to address, "fullAddress" to "$address (gate 2)", "company" to "Acme", "unitType" to "Van",
            "color" to "White", "plateNo" to "ABC 123", "caller" to "Carl", "changeHistory" to "Jan 01, 10:00: old place"
        )
        if (lat != null) { values["latitude"] = lat; values["longitude"] = lng }
        FirebaseDatabase.getInstance().getReference("deliveries").child(id).setValue(values)
    }

    /**
     * The activity picks up its delivery asynchronously, so this waits until deliveryId is filled
     * before returning it. With no intent, the tests still get the rider's in_transit delivery.
     */
    private fun open(intent: Intent? = null): MapsActivity {
        val activity = Robolectric.buildActivity(MapsActivity::class.java, intent).setup().get()
        TestSupport.idleUntil { activity.deliveryId.isNotEmpty() }
        return activity
    }

    private fun text(activity: MapsActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The phone's location fix, with the location permission granted. */
    private fun feedLocation(lat: Double, lng: Double) {
        val app = RuntimeEnvironment.getApplication()
        // Permissions are granted before the fix is simulated so the activity may read the
        // location; the fix carries the current time and a fine accuracy.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
    }

    /** Clears the toasts, runs [action] and waits for the next toast's text. */
    private fun nextToast(action: () -> Unit): String? {
        // Resetting first keeps an earlier toast from satisfying the wait, so the returned text
        // belongs to action; null means no toast came before idleUntil stopped waiting.
        ShadowToast.reset()
        action()
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Reads result straight off the get() task, so it depends on the database answering
     * synchronously in this setup. The cast fails if the delivery node is missing.
     */
    private fun savedDelivery(id: String) =
        FirebaseDatabase.getInstance().getReference("deliveries").child(id).get().result.value as Map<*, *>

    /** Opens the edit-address dialog from the sheet's button. */
    private fun openEditDialog(activity: MapsActivity): android.app.Dialog {
        activity.findViewById<View>(R.id.editAddressButton).performClick()
        // The click shows a dialog, and getLatestDialog returns it as the most recently shown one.
        return ShadowDialog.getLatestDialog()
    }

    /** Update, then Confirm and save in the confirmation dialog. */
    private fun updateAndConfirm(editDialog: android.app.Dialog) {
        // Update opens a second, confirmation dialog that becomes the latest one, so
        // btnConfirmSave must be looked up after the first click.
        editDialog.findViewById<View>(R.id.updateAddressButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirmSave).performClick()
    }

    @Test
    fun opensTheInTransitDeliveryWithItsMarker() {
        putDelivery("d1", "Ayala Avenue, Makati", 14.5547, 121.0244)
        val activity = open()
        // The details load after deliveryId is set, so the asserts first wait for the address
        // text.
        TestSupport.idleUntil { text(activity, R.id.addressDetailsTextView).isNotEmpty() }

        assertEquals("Dana Cruz", text(activity, R.id.deliverToTextView))
        // The details line shows fullAddress, not address; putDelivery stores the two differently
        // so the test can tell them apart.
        assertEquals("Ayala Avenue, Makati (gate 2)", text(activity, R.id.addressDetailsTextView))
        assertEquals("ABC 123", text(activity, R.id.plateNoTextView))
        assertEquals("Jan 01, 10:00: old place", text(activity, R.id.changeLocationTextView))
        // single() also checks that exactly one marker is on the map, placed at the stored
        // coordinates with no geocoding.
        assertEquals(LatLng(14.5547, 121.0244), StandInMap.last()!!.markers().single().position)
    }

    @Test
    fun theInTransitCardOnHomeOpensTheMapOnThatDelivery() {
        putDelivery("d1", "Ayala Avenue, Makati", 14.5547, 121.0244)
        // HomeFragment reads its in-transit card from the Room availableDeliveryDao, so the same
        // delivery is inserted there as well as in Firebase.
        kotlinx.coroutines.runBlocking {
            DeliveryHistoryDatabase.getInstance(RuntimeEnvironment.getApplication()).availableDeliveryDao()
                .insertAvailableDeliveries(listOf(RiderTabsTestSupport.available("d1", "rider@example.com", "in_transit",
                    RiderTabsTestSupport.day(), "1001", "Dana Cruz")))
        }
        val home = RiderTabsTestSupport.host(HomeFragment())
        val card = home.requireView().findViewById<View>(R.id.deliveryInTransitCard)
        TestSupport.idleUntil { card.isShown }
        card.performClick()
        val hostShadow = shadowOf(home.requireActivity())
        // The card starts MapsActivity asynchronously; opening that exact started intent proves
        // the delivery chosen on Home is the one the map shows.
        TestSupport.idleUntil { hostShadow.peekNextStartedActivity() != null }
        val started = hostShadow.nextStartedActivity
        assertEquals(MapsActivity::class.java.name, started.component?.className)

        val activity = open(started)
        assertEquals("d1", activity.deliveryId)
        TestSupport.idleUntil { StandInMap.last()!!.markers().isNotEmpty() }
        assertEquals(LatLng(14.5547, 121.0244), StandInMap.last()!!.markers().single().position)
    }

    @Test
    fun anAddressOnlyDeliveryIsGeocodedToItsMarker() {
        // With no coordinates stored, the marker lands on the point StandInGeoServer returns for
        // the address text, not on any stored position.
        putDelivery("d2", "Rizal Park, Manila", null, null)
        open()
        TestSupport.idleUntil { StandInMap.last()!!.markers().isNotEmpty() }
        assertEquals(LatLng(14.5831, 120.9794), StandInMap.last()!!.markers().single().position)
    }

    @Test
    fun anAddressThePlacesLackGivesAMessageAndNoMarker() {
        // An address the geocoder cannot place gives the warning toast and leaves the map with no
        // marker.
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
        // nextStartedActivity is read without idling, so the proof screen is started directly in
        // the click handler, with the delivery id as an extra.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.example.deliveryappservices.DeliveryProofActivity", started.component?.className)
        assertEquals("d1", started.getStringExtra("deliveryId"))
    }

    @Test
    fun theRouteFromTheRiderToTheDeliveryIsDrawnWithDistanceAndTime() {
        // The location fix is fed before the activity opens, so the route can start at the phone's
        // position.
        feedLocation(14.5831, 120.9794)
        putDelivery("d1", "Ayala Avenue, Makati", 14.5547, 121.0244)
        val activity = open()
        // The distance text is filled once the route answer arrives, so waiting on it means the
        // polyline and the other texts are in place too.
        TestSupport.idleUntil { text(activity, R.id.distanceTextView).isNotEmpty() }

        val route = StandInMap.last()!!.polylines().single().points
        // The route starts at the fed fix and ends at the stored delivery coordinates.
        assertEquals(LatLng(14.5831, 120.9794), route.first())
        assertEquals(LatLng(14.5547, 121.0244), route.last())
        assertEquals("5.8 km", text(activity, R.id.distanceTextView))
        // 5.8 km appears alone and again, joined with 11 mins, in the summary.
        assertEquals("5.8 km • 11 mins", text(activity, R.id.routeSummaryTextView))
        assertEquals("Head to destination", text(activity, R.id.navigationText))
        // The top text is the reverse-geocoded phone fix, not raw coordinates.
        assertEquals("Rizal Park, Ermita, Manila, Metro Manila, Philippines", text(activity, R.id.mainCurrentPhoneLocationText))
    }

    @Test
    fun routeErrorsEachGiveTheirMessage() {
        feedLocation(14.5831, 120.9794)
        putDelivery("d1", "Ayala Avenue, Makati", 14.5547, 121.0244)
        // A failure set here keeps answering later requests until it is changed, so the route
        // request made while the activity opens gets it too.
        StandInGeoServer.failWith("REQUEST_DENIED", "This API is not activated on your API project.")
        lateinit var activity: MapsActivity
        // lateinit lets the activity be assigned inside the nextToast lambda and used after it.
        // The first route request turns REQUEST_DENIED into 'Route API Error: ' plus the server's
        // message.
        assertEquals("Route API Error: This API is not activated on your API project.", nextToast { activity = open() })
        // Start Now needs the current location, so the test waits until the activity holds it
        // before clicking.
        TestSupport.idleUntil { activity.currentLocationData != null }

        // Start now redraws through the legacy task, whose messages depend on the error text.
        val startNow = activity.findViewById<View>(R.id.startNowButton)
        assertEquals("Directions service is not enabled for this key", nextToast { startNow.performClick() })
        StandInGeoServer.failWith("OVER_QUERY_LIMIT", "You have exceeded your daily request quota for this API.")
        // OVER_QUERY_LIMIT is reported as 'Maps error: ' plus the server's message.
        assertEquals("Maps error: You have exceeded your daily request quota for this API.", nextToast { startNow.performClick() })
        StandInGeoServer.failWith("ZERO_RESULTS", null)
        // ZERO_RESULTS with no message gives 'No route found'.
        assertEquals("No route found", nextToast { startNow.performClick() })
        // None of the failed requests leaves a polyline on the map.
        assertTrue(StandInMap.last()!!.polylines().isEmpty())
    }

    @Test
    fun navigationButtonsStartGoogleMapsAndTellWhenWazeIsMissing() {
        putDelivery("d1", "Ayala Avenue, Makati", 14.5547, 121.0244)
        val activity = open()
        // Waiting for the marker makes sure the delivery position is known before the navigation
        // buttons are clicked.
        TestSupport.idleUntil { activity.deliveryMarker != null }
        // Google Maps is installed, Waze is not.
        shadowOf(activity.application).checkActivities(true)
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            GoogleNavigationIntentBuilder(LatLng(14.5547, 121.0244)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.google.android.apps.maps"; name = "Navigation" } }
        )

        activity.findViewById<View>(R.id.openGoogleMapsButton).performClick()
        val started = shadowOf(activity).nextStartedActivity
        // The navigation URI carries the delivery's latitude, longitude and mode=d, and the intent
        // is pinned to the Maps package.
        assertEquals("google.navigation:q=14.5547,121.0244&mode=d", started.dataString)
        assertEquals("com.google.android.apps.maps", started.`package`)

        activity.findViewById<View>(R.id.openWazeButton).performClick()
        // The Waze intent resolves to nothing, so no activity starts and the rider gets a toast
        // instead.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("Waze is not installed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSearchedAddressReplacesTheDeliveryAddress() {
        putDelivery("d1", "Ayala Avenue, Makati", 14.5547, 121.0244)
        val activity = open()
        val dialog = openEditDialog(activity)
        val search = dialog.findViewById<EditText>(R.id.addressSearchEditText)
        search.setText("Bonifacio High Street")
        // Searching is triggered by the keyboard's search action, not by typing, so onEditorAction
        // is called directly.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = dialog.findViewById<RecyclerView>(R.id.addressSearchResults)
        // Results arrive asynchronously, and the test picks the first row.
        TestSupport.idleUntil { results.childCount > 0 }
        results.getChildAt(0).performClick()
        updateAndConfirm(dialog)

        val address = "Bonifacio High Street, Taguig, Metro Manila, Philippines"
        // Waiting for the on-screen address makes sure the save has happened before the record is
        // read.
        TestSupport.idleUntil { text(activity, R.id.addressTextView) == address }
        val saved = savedDelivery("d1")
        assertEquals(address, saved["address"])
        assertEquals(address, saved["changeLocation"])
        // Coordinates are saved as strings with four decimals, not as numbers.
        assertEquals("14.5509", saved["latitude"])
        assertEquals("121.0509", saved["longitude"])
        // changeHistory keeps the old entry and adds a new line ending in ': ' and the new
        // address; lastUpdated is stored as a Long.
        assertTrue((saved["changeHistory"] as String).matches(Regex("Jan 01, 10:00: old place\\n.+: $address")))
        assertTrue(saved["lastUpdated"] is Long)
    }

    @Test
    fun aResultPickedFromTheMapsSearchBoxMovesTheDelivery() {
        putDelivery("d1", "Ayala Avenue, Makati", 14.5547, 121.0244)
        val activity = open()
        val box = activity.findViewById<EditText>(R.id.addressSearchEditText)
        box.setText("Greenhills Shopping Center")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = activity.findViewById<RecyclerView>(R.id.addressSearchResults)
        TestSupport.idleUntil { results.childCount > 0 }
        // Picking a result in the screen's own search box saves it at once, with no edit or
        // confirmation dialog.
        results.getChildAt(0).performClick()

        val address = "Greenhills Shopping Center, San Juan, Metro Manila, Philippines"
        TestSupport.idleUntil { text(activity, R.id.addressTextView) == address }
        assertEquals("14.6019", savedDelivery("d1")["latitude"])
    }

    @Test
    fun thePhonesCurrentLocationCanBecomeTheDeliveryAddress() {
        // The fix is in place before the dialog opens, so the dialog's current-location row can be
        // reverse-geocoded.
        feedLocation(14.6516, 121.0493)
        putDelivery("d1", "Ayala Avenue, Makati", 14.5547, 121.0244)
        val activity = open()
        val dialog = openEditDialog(activity)
        val useCurrent = dialog.findViewById<View>(R.id.useCurrentLocationButton)
        // Use current location stays disabled until the phone's address is resolved, so the test
        // waits on isEnabled.
        TestSupport.idleUntil { useCurrent.isEnabled }
        val address = "Quezon Memorial Circle, Quezon City, Metro Manila, Philippines"
        assertEquals(address, dialog.findViewById<TextView>(R.id.currentPhoneLocationText).text.toString())
        useCurrent.performClick()
        updateAndConfirm(dialog)

        TestSupport.idleUntil { savedDelivery("d1")["address"] == address }
        // The saved coordinates are the fed fix itself, written with four decimals.
        assertEquals("14.6516", savedDelivery("d1")["latitude"])
        assertEquals("121.0493", savedDelivery("d1")["longitude"])
    }

    @Test
    fun aPointPickedOnTheFullScreenMapBecomesTheDeliveryAddress() {
        putDelivery("d1", "Ayala Avenue, Makati", 14.5547, 121.0244)
        val activity = open()
        val dialog = openEditDialog(activity)
        // The text field's end icon opens a full-screen map dialog whose camera first centres on
        // the delivery.
        dialog.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        val mapDialog = ShadowDialog.getLatestDialog()
        TestSupport.idleUntil { StandInMap.last()!!.cameraTarget() == LatLng(14.5547, 121.0244) }
        // The rider drags the map so the pin rests near Rizal Park.
        StandInMap.last()!!.googleMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(14.5830, 120.9790)))
        val confirm = mapDialog.findViewById<View>(R.id.confirmLocationButton)
        // Confirm is enabled once the point under the pin has been reverse-geocoded into an
        // address.
        TestSupport.idleUntil { confirm.isEnabled }
        assertEquals("Rizal Park, Ermita, Manila, Metro Manila, Philippines", mapDialog.findViewById<TextView>(R.id.selectedAddressText).text.toString())
        confirm.performClick()
        updateAndConfirm(dialog)

        // The saved point is the geocoded place, not the dragged camera target: the camera sits at
        // 14.5830, 120.9790 while the record gets 14.5831 and 120.9794.
        TestSupport.idleUntil { savedDelivery("d1")["latitude"] == "14.5831" }
        assertEquals("Rizal Park, Ermita, Manila, Metro Manila, Philippines", savedDelivery("d1")["address"])
        assertEquals("120.9794", savedDelivery("d1")["longitude"])
    }

    @Test
    fun decodesEncodedPolylines() {
        // The helpers need no lifecycle, so the activity is only built, never created.
        val activity = Robolectric.buildActivity(MapsActivity::class.java).get()
        // Google's documented example.
        assertEquals(
            listOf(LatLng(38.5, -120.2), LatLng(40.7, -120.95), LatLng(43.252, -126.453)),
            activity.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@")
        )
        // An empty encoded string yields no points rather than an error.
        assertTrue(activity.decodePoly("").isEmpty())
    }

    @Test
    fun parsesGeocodingResponsesAndRanksResults() {
        val activity = Robolectric.buildActivity(MapsActivity::class.java).get()
        // Three results: an approximate city match, a rooftop street match and a rooftop match in
        // another country.
        val json = """{"status":"OK","results":[
            {"formatted_address":"Makati, Metro Manila, Philippines","geometry":{"location":{"lat":14.55,"lng":121.02},"location_type":"APPROXIMATE"}},
            {"formatted_address":"12 Main Street, Makati, Philippines","geometry":{"location":{"lat":14.56,"lng":121.03},"location_type":"ROOFTOP"}},
            {"formatted_address":"Main Road, Sydney, Australia","geometry":{"location":{"lat":-33.8,"lng":151.2},"location_type":"ROOFTOP"}}]}"""
        val parsed = activity.parseGeocodingResponse(json)
        // Only two titles come back, each the first comma part of its address, with the rooftop
        // street ahead of the approximate city; the third result is not among them.
        assertEquals(listOf("12 Main Street", "Makati"), parsed.map { it.title })
        // The ROOFTOP result scores 100.0.
        assertEquals(100.0, parsed[0].accuracyScore, 0.0)
        // A non-OK status and text that is not JSON both give an empty list instead of throwing.
        assertTrue(activity.parseGeocodingResponse("""{"status":"REQUEST_DENIED","results":[]}""").isEmpty())
        assertTrue(activity.parseGeocodingResponse("not json").isEmpty())

        // The results differ only in title, so ranking can depend on the title alone.
        fun r(title: String) = AddressSearchResult(title, "Makati", 0.0, 0.0, "$title, Makati")
        val ranked = activity.rankResults(listOf(r("SM Mall Makati"), r("Makati Homes"), r("Makati")), "makati")
        // For the query makati, the exact title wins, a title starting with the query comes next
        // and one that only contains it comes last.
        assertEquals(listOf("Makati", "Makati Homes", "SM Mall Makati"), ranked.map { it.title })
    }

    @Test
    fun comparesAddressesByTheirWords() {
        val activity = Robolectric.buildActivity(MapsActivity::class.java).get()
        // Addresses match on shared words despite a house number, an abbreviated street word and
        // differing city parts. Unrelated places do not match, and an empty address never matches.
        assertTrue(activity.addressesAreSimilar("12 Ayala Avenue, Makati City", "Ayala Ave, Makati, Metro Manila"))
        assertFalse(activity.addressesAreSimilar("Rizal Park, Manila", "Ayala Avenue, Makati"))
        assertFalse(activity.addressesAreSimilar("", "Ayala Avenue"))
    }

}
