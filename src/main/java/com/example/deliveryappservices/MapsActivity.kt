/*
 * Shows the rider's in-transit delivery on a map and lets the rider route to it, navigate with an
 * external app, change its address or mark it delivered. Startup runs onCreate, then onMapReady
 * once the map exists: loadDeliveryDetails queries the deliveries, showDelivery places the marker,
 * and requestRoute fetches directions from the phone's last location, decodes the polyline and
 * hands it to drawRouteOnMap. Address changes go through the edit dialog, either by geocoding
 * search or by the full-screen picker, then through a confirm dialog and updateDeliveryLocation.
 * The delivery fields, mMap and currentLocationData are the state these paths share.
 */
package com.example.deliveryappservices

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.deliveryappservices.adapters.AddressSearchAdapter
import com.example.deliveryappservices.databinding.ActivityMapsBinding
import com.example.deliveryappservices.databinding.BottomSheetDeliveryBinding
import com.example.deliveryappservices.databinding.DialogConfirmDeliveryLocationBinding
import com.example.deliveryappservices.databinding.DialogEditAddressBinding
import com.example.deliveryappservices.databinding.DialogFullScreenMapBinding
import com.example.deliveryappservices.maps.GeoUtils
import com.example.deliveryappservices.models.AddressSearchResult
import com.example.deliveryappservices.utils.ApiConfig
import com.example.deliveryappservices.utils.RouteCache
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.button.MaterialButton
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * The rider's in-transit delivery on the map: its details in the bottom sheet, the route from the
 * rider's location, external navigation, address change and the way to mark it delivered.
 * Opened with no extras; the delivery is found from the signed-in rider's email.
 */
class MapsActivity : AppCompatActivity(), OnMapReadyCallback {

    private lateinit var binding: ActivityMapsBinding
    private lateinit var sheet: BottomSheetDeliveryBinding
    /**
     * Uninitialized until onMapReady, so loadDeliveryDetails, and therefore showDelivery, is
     * started only from there.
     */
    lateinit var mMap: GoogleMap

    /**
     * Empty until showDelivery runs; the address and status updates return early while it is
     * empty.
     */
    var deliveryId: String = ""
    var deliveryAddress: String = ""
    /**
     * Both coordinates stay 0.0 until a position is known, and the full-screen picker treats both
     * being 0.0 as no position.
     */
    var deliveryLatitude: Double = 0.0
    var deliveryLongitude: Double = 0.0
    var deliveryMarker: Marker? = null
    var routePolyline: Polyline? = null
    /**
     * Read by moveToMyLocation, requestRoute and redrawRouteLegacy. When it is null, requestRoute
     * looks up a fix itself, while the other two show the GPS toast.
     */
    var currentLocationData: Pair<Location, String?>? = null

    // Duration text of the last fetched route, shown beside its distance.
    private var routeDurationText: String = ""

    lateinit var searchAdapter: AddressSearchAdapter
    lateinit var addressSearchResults: RecyclerView
    lateinit var searchResultsSection: LinearLayout
    lateinit var loadingSection: LinearLayout

    /** The time now, as the location texts show it. */
    val currentTimestamp: String
        get() = SimpleDateFormat("MMM dd, HH:mm:ss", Locale.getDefault()).format(Date())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMapsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The bottom sheet is an included layout, so it is bound separately through its root view.
        sheet = BottomSheetDeliveryBinding.bind(findViewById(R.id.deliveryBottomSheet))

        addressSearchResults = binding.addressSearchResults
        searchResultsSection = binding.searchResultsSection
        loadingSection = binding.loadingSection
        // Picks from the main search box go to AddressResultCallback; the edit dialog uses its own
        // adapter.
        searchAdapter = AddressSearchAdapter(AddressResultCallback(this))
        addressSearchResults.layoutManager = LinearLayoutManager(this)
        addressSearchResults.adapter = searchAdapter
        setupSearchBox()

        binding.backButton.setOnClickListener { finish() }
        binding.openGoogleMapsButton.setOnClickListener {
            // The coordinates are read at click time, so the buttons use the delivery's position
            // once showDelivery has set it, and 0.0 / 0.0 before that.
            startNavigationApp(GoogleNavigationIntentBuilder(LatLng(deliveryLatitude, deliveryLongitude)), "Google Maps")
        }
        binding.openWazeButton.setOnClickListener {
            startNavigationApp(WazeIntentBuilder(LatLng(deliveryLatitude, deliveryLongitude)), "Waze")
        }
        binding.externalNavigationToggle.setOnClickListener {
            binding.externalNavigationContainer.visibility =
                if (binding.externalNavigationContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.myLocationButton.setOnClickListener { moveToMyLocation() }
        sheet.editAddressButton.setOnClickListener { showEditAddressDialog() }
        sheet.deliveredButton.setOnClickListener { openDeliveryProof() }
        binding.arrivalMarkDeliveredButton.setOnClickListener { openDeliveryProof() }
        binding.arrivalContinueButton.setOnClickListener { binding.arrivalAnimationOverlay.visibility = View.GONE }
        sheet.startNowButton.setOnClickListener { redrawRouteLegacy() }

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // Everything that needs the map waits for onMapReady.
        mapFragment.getMapAsync(this)
    }

    /**
     * The delivery load and the phone location lookup start together; if the route request comes
     * first, it asks for a fix itself while currentLocationData is still null.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        loadDeliveryDetails()
        getCurrentLocationWithAddress(
            MainLocationDisplayCallback(binding.mainCurrentPhoneLocationText, binding.mainCurrentPhoneCoordinatesText, this)
        )
    }

    /**
     * Finds the rider's in-transit delivery and shows it: the sheet texts, the marker at its
     * coordinates (or at its geocoded address when it has none), then the route to it.
     */
    fun loadDeliveryDetails() {
        // The rider is identified by the email stored at sign-in; without it nothing loads.
        val email = getSharedPreferences("LoginPrefs", MODE_PRIVATE).getString("userEmail", null)
        if (email == null) {
            Toast.makeText(this, "Please sign in first", Toast.LENGTH_SHORT).show()
            return
        }
        // The query returns all of the rider's deliveries; only the first one in the snapshot's
        // order whose status is in_transit is shown.
        FirebaseDatabase.getInstance().getReference("deliveries")
            .orderByChild("riderEmail").equalTo(email)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val inTransit = snapshot.children.firstOrNull {
                        it.child("status").getValue(String::class.java) == "in_transit"
                    }
                    if (inTransit == null) {
                        Toast.makeText(this@MapsActivity, "No delivery in transit", Toast.LENGTH_SHORT).show()
                        return
                    }
                    showDelivery(Delivery.fromSnapshot(inTransit))
                }

                override fun onCancelled(error: DatabaseError) {
                    Log.e("MapsActivity", "Failed to load delivery: ${error.message}")
                    Toast.makeText(this@MapsActivity, "Failed to load delivery", Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun showDelivery(delivery: Delivery) {
        deliveryId = delivery.id
        deliveryAddress = delivery.address
        sheet.deliverToTextView.text = delivery.deliverTo
        sheet.addressTextView.text = delivery.address
        sheet.companyTextView.text = delivery.company
        sheet.unitTextView.text = delivery.unitType
        sheet.colorTextView.text = delivery.color
        sheet.plateNoTextView.text = delivery.plateNo
        sheet.callerNameTextView.text = delivery.caller

        // Three single reads fill the sheet's extra texts. changeHistory is requested only after
        // changeLocation arrives, so both values are available when the text is chosen.
        val deliveryRef = FirebaseDatabase.getInstance().getReference("deliveries").child(delivery.id)
        deliveryRef.child("fullAddress").addListenerForSingleValueEvent(
            FullAddressListener(BottomSheetAddressCallback(sheet.addressDetailsTextView, this))
        )
        deliveryRef.child("changeLocation").addListenerForSingleValueEvent(ChangeLocationListener { changeLocation ->
            deliveryRef.child("changeHistory").addListenerForSingleValueEvent(ChangeHistoryListener { changeHistory ->
                sheet.changeLocationTextView.text = when {
                    !changeHistory.isNullOrBlank() -> changeHistory
                    !changeLocation.isNullOrBlank() -> changeLocation
                    else -> "No location changes"
                }
            })
        })

        // Coordinates are stored as strings; a missing or non-numeric value sends the delivery
        // through geocoding of its address instead.
        val lat = delivery.latitude.toDoubleOrNull()
        val lng = delivery.longitude.toDoubleOrNull()
        if (lat != null && lng != null) {
            deliveryLatitude = lat
            deliveryLongitude = lng
            val deliveryLatLng = LatLng(lat, lng)
            // The previous marker is removed so that a reload leaves a single delivery marker.
            deliveryMarker?.remove()
            deliveryMarker = mMap.addMarker(
                MarkerOptions()
                    .position(deliveryLatLng)
                    .title(deliveryAddress)
                    .snippet("Delivery Location")
                    .icon(BitmapDescriptorFactory.defaultMarker(
                        BitmapDescriptorFactory.HUE_BLUE))
            )
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(deliveryLatLng, 15f))
            requestRoute()
        } else {
            // Geocoding runs on IO. A route is requested only when the listener reports success,
            // because until then the delivery coordinates are still 0.0.
            lifecycleScope.launch(Dispatchers.IO) {
                geocodeDeliveryAddress(delivery.address, DeliveryGeocodeListener(this@MapsActivity, delivery) { success ->
                    StartupGeocodeCallback(this@MapsActivity)(success, deliveryLatitude, deliveryLongitude)
                    if (success) requestRoute()
                })
            }
        }
    }

    /**
     * ActivityNotFoundException means no installed app handles the intent, which is reported as
     * the app not being installed.
     */
    private fun startNavigationApp(intent: Intent, appName: String) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "$appName is not installed", Toast.LENGTH_SHORT).show()
        }
    }

    /** Both mark-delivered buttons hand this delivery to the proof screen. */
    private fun openDeliveryProof() {
        val intent = Intent(this, DeliveryProofActivity::class.java)
        intent.putExtra("deliveryId", deliveryId)
        startActivity(intent)
    }

    /**
     * The phone's last known location with its address, or (null, null) when there is none.
     */
    fun getCurrentLocationWithAddress(callback: (Location?, String?) -> Unit) {
        // The callback runs once per call: with (null, null) when there is no fix, when the task
        // fails or when an exception is thrown (such as SecurityException without permission), and
        // otherwise through ReverseGeocodeCallback after ReverseGeocodingTask runs on IO.
        try {
            LocationServices.getFusedLocationProviderClient(this).lastLocation
                .addOnSuccessListener { location ->
                    if (location == null) {
                        callback(null, null)
                        return@addOnSuccessListener
                    }
                    lifecycleScope.launch(Dispatchers.IO) {
                        ReverseGeocodingTask(LatLng(location.latitude, location.longitude), this@MapsActivity,
                            ReverseGeocodeCallback(callback, location)).execute()
                    }
                }
                .addOnFailureListener { callback(null, null) }
        } catch (e: Exception) {
            Log.e("MapsActivity", "Location not available: ${e.message}")
            callback(null, null)
        }
    }

    /**
     * Uses the stored fix rather than a fresh lookup.
     */
    private fun moveToMyLocation() {
        val location = currentLocationData?.first
        if (location == null) {
            Toast.makeText(this, "GPS signal not available yet.", Toast.LENGTH_SHORT).show()
            return
        }
        val userLocation = LatLng(location.latitude, location.longitude)
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 17f), MoveToMyLocationCallback(userLocation, this))
    }

    // ---- Route ----

    private fun directionsUrl(origin: LatLng, destination: LatLng): String =
        "https://maps.googleapis.com/maps/api/directions/json?" +
            "origin=${origin.latitude},${origin.longitude}" +
            "&destination=${destination.latitude},${destination.longitude}" +
            "&mode=driving&key=YOUR_GOOGLE_MAPS_API_KEY"

    /** Fetches the route from the rider's location to the delivery once both are known. */
    private fun requestRoute() {
        // The destination is captured now, so a later address change does not alter this request.
        val destination = LatLng(deliveryLatitude, deliveryLongitude)
        val known = currentLocationData?.first
        if (known != null) {
            fetchRoute(LatLng(known.latitude, known.longitude), destination)
            return
        }
        // Without a stored fix, the phone is asked once. The main location texts are updated
        // either way, but no route is fetched when there is no fix.
        getCurrentLocationWithAddress { location, address ->
            MainLocationDisplayCallback(binding.mainCurrentPhoneLocationText, binding.mainCurrentPhoneCoordinatesText, this)(location, address)
            if (location != null) fetchRoute(LatLng(location.latitude, location.longitude), destination)
        }
    }

    /**
     * Network work runs on IO and every view change on Main. Each way the response can fall short
     * has its own message and stops before drawing.
     */
    private fun fetchRoute(origin: LatLng, destination: LatLng) {
        sheet.routeProgressContainer.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val request = Request.Builder().url(ApiConfig.googleApiUrl(directionsUrl(origin, destination))).build()
                val body = OkHttpClient().newCall(request).execute().body?.string()
                val json = JSONObject(body)
                withContext(Dispatchers.Main) {
                    sheet.routeProgressContainer.visibility = View.GONE
                    if (json.has("error_message")) {
                        showRouteApiError(this@MapsActivity, json.getString("error_message"))
                        return@withContext
                    }
                    val routes = json.getJSONArray("routes")
                    if (routes.length() == 0) {
                        showNoRouteFound(this@MapsActivity)
                        return@withContext
                    }
                    val route = routes.getJSONObject(0)
                    if (!route.has("overview_polyline")) {
                        showRouteDataIncomplete(this@MapsActivity)
                        return@withContext
                    }
                    val points = route.getJSONObject("overview_polyline").getString("points")
                    if (points.isEmpty()) {
                        showEmptyRoutePolyline(this@MapsActivity)
                        return@withContext
                    }
                    val decoded = decodePoly(points)
                    if (decoded.isEmpty()) {
                        showRouteDecodeFailure(this@MapsActivity)
                        return@withContext
                    }
                    // Only the first leg is read; a request with one origin, one destination and
                    // no waypoints yields a single leg.
                    val leg = route.optJSONArray("legs")?.optJSONObject(0)
                    // Stored on the activity so that applyRouteResult, called later, can show it
                    // beside the distance.
                    routeDurationText = leg?.optJSONObject("duration")?.optString("text") ?: ""
                    val firstStep = leg?.optJSONArray("steps")?.optJSONObject(0)
                    val totalDistance = Ref.DoubleRef().apply {
                        // distance.value is in meters, and applyRouteResult divides by 1000; for
                        // example, 12345 becomes "12.3 km".
                        element = leg?.optJSONObject("distance")?.optDouble("value") ?: 0.0
                    }
                    val nextDirection = Ref.ObjectRef<String>().apply {
                        // Strips HTML tags from the first step; for example, "Head <b>north</b>"
                        // becomes "Head north".
                        element = (firstStep?.optString("html_instructions") ?: "").replace(Regex("<[^>]*>"), "")
                    }
                    // drawRouteOnMap writes into these boxes, and the route is cached only when it
                    // left a non-empty point list.
                    val routePointsForCache = Ref.ObjectRef<List<LatLng>>().apply { element = emptyList() }
                    drawRouteOnMap(this@MapsActivity, decoded, totalDistance, nextDirection, routePointsForCache)
                    if (routePointsForCache.element.isNotEmpty()) {
                        RouteCache.saveRoute(origin, destination, routePointsForCache.element)
                    }
                }
            } catch (e: Exception) {
                Log.e("RouteDrawing", "Error fetching route: ${e.message}", e)
                withContext(Dispatchers.Main) {
                    sheet.routeProgressContainer.visibility = View.GONE
                    showDrawingRouteError(this@MapsActivity, e)
                }
            }
        }
    }

    /** Start now redraws the route from the rider's last location (legacy path). */
    private fun redrawRouteLegacy() {
        val location = currentLocationData?.first ?: run {
            Toast.makeText(this, "GPS signal not available yet.", Toast.LENGTH_SHORT).show()
            return
        }
        val url = directionsUrl(LatLng(location.latitude, location.longitude), LatLng(deliveryLatitude, deliveryLongitude))
        lifecycleScope.launch(Dispatchers.IO) { DrawRouteLegacyTask(url, this@MapsActivity).run() }
    }

    /** Shows a drawn route's distance, time and first instruction. */
    fun applyRouteResult(route: List<LatLng>, totalDistance: Double, nextDirection: String) {
        // Locale.US keeps a decimal point. For example, 12345 m with a duration of "15 mins" gives
        // "12.3 km • 15 mins", or just "12.3 km" with no duration.
        val km = String.format(Locale.US, "%.1f km", totalDistance / 1000.0)
        sheet.distanceTextView.text = km
        sheet.routeSummaryTextView.text = if (routeDurationText.isEmpty()) km else "$km • $routeDurationText"
        binding.navigationText.text = nextDirection
        binding.navigationIndicatorContainer.visibility = View.VISIBLE
        Log.d("RouteDrawing", "Route of ${route.size} points: $km")
    }

    /** Decodes an encoded polyline into its points. */
    fun decodePoly(encoded: String): List<LatLng> {
        // Worked example: "A@" decodes to one point (0.00001, -0.00001), and "A@AA" adds a second
        // point (0.00002, 0.0), because each pair is a delta added to the running totals.
        val poly = ArrayList<LatLng>()
        var index = 0
        val len = encoded.length
        var lat = 0
        var lng = 0
        // One zig-zag encoded value from index on.
        fun nextValue(): Int {
            var b: Int
            var shift = 0
            var result = 0
            do {
                // Each character carries 5 bits once 63 is subtracted; a chunk of 0x20 or more
                // means another chunk follows.
                b = encoded[index++].code - 63
                result = result or ((b and 0x1f) shl shift)
                shift += 5
            } while (b >= 0x20 && index < len)
            // The low bit is the sign, so odd results are negative: 1 → -1, 2 → 1, 3 → -2.
            return if (result and 1 != 0) (result shr 1).inv() else result shr 1
        }
        while (index < len) {
            lat += nextValue()
            // A latitude with no longitude after it ends decoding without adding a point.
            if (index >= len) break
            lng += nextValue()
            // The totals are in units of 1e-5 degrees.
            poly.add(LatLng(lat / 1E5, lng / 1E5))
        }
        return poly
    }

    // ---- Address search (top search box) ----

    private fun setupSearchBox() {
        val editText = binding.addressSearchEditText
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString()?.trim() ?: ""
                // After trimming, queries shorter than three characters show recent searches; from
                // three characters on, every edit starts a new search.
                if (query.length >= 3) searchPlaces(query) else showRecentSearches()
            }
        })
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val query = editText.text?.toString()?.trim() ?: ""
                if (query.isNotEmpty()) {
                    loadingSection.visibility = View.VISIBLE
                    // The keyboard's search key runs runManualGeocodingSearch rather than
                    // searchPlaces.
                    lifecycleScope.launch(Dispatchers.IO) { runManualGeocodingSearch(query, this@MapsActivity) }
                }
                // Returning true marks the search action as consumed; other actions fall through
                // to the default handling.
                true
            } else {
                false
            }
        }
        binding.clearSearchButton.setOnClickListener {
            editText.setText("")
            showRecentSearches()
        }
    }

    /** Geocoding search for the query, ranked by how well each result matches it. */
    private fun searchPlaces(query: String) {
        loadingSection.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            // Boxed so that showPlacesSearchResults receives the unfiltered list alongside the
            // filtered and ranked ones.
            val allResults = Ref.ObjectRef<List<AddressSearchResult>>().apply { element = emptyList() }
            try {
                val request = Request.Builder()
                    .url(ApiConfig.googleApiUrl(buildEnhancedSearchUrl(URLEncoder.encode(query, "UTF-8")))).build()
                allResults.element = parseGeocodingResponse(OkHttpClient().newCall(request).execute().body?.string())
                // A text check added on top of the geographic check that parseGeocodingResponse
                // already applies.
                val philippineResults = allResults.element.filter { it.fullAddress.contains("Philippines", true) }
                // For duplicate full addresses, the first in parse order is kept.
                val uniqueResults = rankResults(philippineResults.distinctBy { it.fullAddress }, query)
                withContext(Dispatchers.Main) {
                    showPlacesSearchResults(uniqueResults, query, this@MapsActivity, allResults, philippineResults)
                }
            } catch (e: Exception) {
                Log.e("MapsActivity", "Places search failed: ${e.message}")
                withContext(Dispatchers.Main) { showPlacesSearchError(this@MapsActivity, e) }
            }
        }
    }

    /**
     * Residential-looking results first (longer titles break ties), then re-sorted, stably, by
     * how the title and the query's words match.
     */
    fun rankResults(results: List<AddressSearchResult>, query: String): List<AddressSearchResult> {
        val lowerQuery = query.lowercase().trim()
        val residential = listOf("subdivision", "village", "homes", "residences", "street", "st.", "barangay", "brgy")
        val business = listOf("mall", "store", "bank", "restaurant", "hotel", "office", "company")
        // Two stable sorts: the second sets the main order, and the first decides only among
        // results the second ranks equal. Query words are split on runs of whitespace, so "san
        // jose st" gives san, jose and st.
        return results
            .sortedWith(ResidentialLengthTieBreakComparator(ResidentialPriorityComparator(residential, business)))
            .sortedWith(SearchTermMatchComparator(SearchTitleMatchComparator(lowerQuery), lowerQuery.split(Regex("\\s+"))))
    }

    /** The geocoding search URL for an already-encoded query, limited to the Philippines. */
    fun buildEnhancedSearchUrl(encodedQuery: String): String =
        "https://maps.googleapis.com/maps/api/geocode/json?" +
            "address=$encodedQuery" +
            "&key=YOUR_GOOGLE_MAPS_API_KEY" +
            "&components=country:PH" +
            "&region=ph" +
            "&language=en"

    /**
     * The results of a geocoding response inside the Philippines, best location accuracy first.
     * Anything but status OK, or an unreadable body, gives an empty list.
     */
    fun parseGeocodingResponse(jsonResponse: String?): List<AddressSearchResult> {
        if (jsonResponse.isNullOrEmpty()) return emptyList()
        return try {
            val json = JSONObject(jsonResponse)
            // Any status other than OK, such as zero results, returns an empty list, the same as a
            // failure.
            if (json.optString("status") != "OK") return emptyList()
            val results = json.getJSONArray("results")
            val parsed = mutableListOf<AddressSearchResult>()
            for (i in 0 until results.length()) {
                val result = results.getJSONObject(i)
                if (!GeoUtils.isInPhilippines(result)) continue
                val formatted = result.getString("formatted_address")
                val geometry = result.getJSONObject("geometry")
                val location = geometry.getJSONObject("location")
                // Splits on comma-space: "A St, Town, Philippines" gives the title "A St" and the
                // subtitle "Town, Philippines"; a single part gets "Philippines" as its subtitle.
                val parts = formatted.split(", ")
                // The location type becomes a score, with ROOFTOP highest; any unlisted or missing
                // type scores 40.
                val accuracy = when (geometry.optString("location_type")) {
                    "ROOFTOP" -> 100.0
                    "RANGE_INTERPOLATED" -> 80.0
                    "GEOMETRIC_CENTER" -> 60.0
                    else -> 40.0
                }
                parsed.add(
                    AddressSearchResult(
                        title = parts[0],
                        subtitle = if (parts.size > 1) parts.drop(1).joinToString(", ") else "Philippines",
                        latitude = location.getDouble("lat"),
                        longitude = location.getDouble("lng"),
                        fullAddress = formatted,
                        placeId = result.optString("place_id"),
                        accuracyScore = accuracy
                    )
                )
            }
            parsed.sortedWith(AccuracyDescendingComparator())
        } catch (e: Exception) {
            Log.e("MapsActivity", "Failed to parse geocoding response: ${e.message}")
            emptyList()
        }
    }

    fun showSearchResults() {
        loadingSection.visibility = View.GONE
        binding.recentSearchesSection.visibility = View.GONE
        searchResultsSection.visibility = View.VISIBLE
        addressSearchResults.visibility = View.VISIBLE
    }

    fun showRecentSearches() {
        loadingSection.visibility = View.GONE
        searchResultsSection.visibility = View.GONE
        binding.recentSearchesSection.visibility = View.VISIBLE
    }

    /** An address made from the coordinates alone, when geocoding found none. */
    fun buildFallbackAddress(latLng: LatLng): AddressSearchResult {
        // For example, (1.5, 2.25) gives the title "Selected Location" and the full address
        // "Selected Location (1.500000, 2.250000)".
        val coordinates = String.format(Locale.US, "%.6f, %.6f", latLng.latitude, latLng.longitude)
        return AddressSearchResult(
            title = "Selected Location",
            subtitle = coordinates,
            latitude = latLng.latitude,
            longitude = latLng.longitude,
            fullAddress = "Selected Location ($coordinates)"
        )
    }

    /** Moves the main map to a picked result and checks its coordinates against its address. */
    fun showSelectedLocationOnMap(address: AddressSearchResult) {
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(address.latitude, address.longitude), 17f))
        // The check runs on IO as soon as the camera move starts, without waiting for it to
        // finish.
        lifecycleScope.launch(Dispatchers.IO) { validateReverseGeocode(address) }
    }

    /**
     * True when the two addresses share most of their words (ignoring case, punctuation and
     * words under three letters).
     */
    fun addressesAreSimilar(address1: String, address2: String): Boolean {
        // Splits on anything outside a-z and 0-9 after lowercasing, so other letters, such as
        // accented ones, act as separators.
        fun words(text: String) = text.lowercase().split(Regex("[^a-z0-9]+")).filter { it.length >= 3 }.toSet()
        val words1 = words(address1)
        val words2 = words(address2)
        // An address made only of short words or symbols never counts as similar.
        if (words1.isEmpty() || words2.isEmpty()) return false
        val common = words1.intersect(words2).size
        // Divides by the smaller set: "main street east" and "main street west city" share 2 words
        // out of a minimum of 3, giving 0.67, so true; one shared word out of 3 gives 0.33, so
        // false.
        return common.toDouble() / minOf(words1.size, words2.size) >= 0.5
    }

    // ---- Address change ----

    /**
     * Saves the new address on the delivery (DeliveryValueListener writes and reloads the sheet),
     * then checks the coordinates against the address in the background.
     */
    fun updateDeliveryLocation(newAddress: AddressSearchResult) {
        if (deliveryId.isEmpty()) return
        val deliveryRef = FirebaseDatabase.getInstance().getReference("deliveries").child(deliveryId)
        deliveryRef.addListenerForSingleValueEvent(DeliveryValueListener(newAddress, deliveryRef, this))
        // This two-argument call resolves to the top-level updateDeliveryLocation(address,
        // activity), not to this one-argument method.
        lifecycleScope.launch(Dispatchers.IO) { updateDeliveryLocation(newAddress, this@MapsActivity) }
    }

    /** Marks the delivery delivered with its proof photo. */
    fun updateDeliveryStatusToDelivered(photoUrl: String) {
        if (deliveryId.isEmpty()) return
        // updateChildren changes only these three keys.
        FirebaseDatabase.getInstance().getReference("deliveries").child(deliveryId).updateChildren(
            mapOf(
                "status" to "delivered",
                "proofPhotoUrl" to photoUrl,
                "deliveryCompletedAt" to System.currentTimeMillis()
            )
        ).addOnSuccessListener {
            Toast.makeText(this, "Delivery marked as delivered", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showEditAddressDialog() {
        val dialogBinding = DialogEditAddressBinding.inflate(layoutInflater)
        val dialog = Dialog(this)
        dialog.setContentView(dialogBinding.root)
        dialogBinding.currentAddressText.text = deliveryAddress
        // The click handler reads the chosen AddressSearchResult from this button's tag and
        // ignores clicks while no result is there.
        dialogBinding.updateAddressButton.isEnabled = false

        val dialogAdapter = AddressSearchAdapter(
            SearchResultSelectionHandler(dialogBinding.updateAddressButton, dialogBinding.addressSearchEditText,
                dialogBinding.addressSearchResults, this)
        )
        dialogBinding.addressSearchResults.layoutManager = LinearLayoutManager(this)
        dialogBinding.addressSearchResults.adapter = dialogAdapter
        dialogBinding.addressSearchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val query = dialogBinding.addressSearchEditText.text?.toString()?.trim() ?: ""
                if (query.isNotEmpty()) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        runEnhancedAddressSearch(query, this@MapsActivity, dialogAdapter, dialogBinding.addressSearchResults)
                    }
                }
                true
            } else {
                false
            }
        }
        // The search field's end icon opens the full-screen map to pick the point instead.
        dialogBinding.addressSearchInputLayout.setEndIconOnClickListener {
            showFullScreenMapPicker(dialogBinding)
        }

        // On open, the callback also receives the search field and the update button; the refresh
        // updater below receives only the display views and the use-current button.
        getCurrentLocationWithAddress(
            EditAddressLocationCallback(dialogBinding.currentPhoneLocationText, dialogBinding.currentPhoneCoordinatesText,
                dialogBinding.currentPhoneAccuracyText, dialogBinding.currentPhoneTimestampText, this,
                dialogBinding.useCurrentLocationButton, dialogBinding.addressSearchEditText, dialogBinding.updateAddressButton)
        )
        dialogBinding.refreshLocationButton.setOnClickListener {
            getCurrentLocationWithAddress(
                CurrentLocationDisplayUpdater(dialogBinding.currentPhoneLocationText, dialogBinding.currentPhoneCoordinatesText,
                    dialogBinding.currentPhoneAccuracyText, dialogBinding.currentPhoneTimestampText, this,
                    dialogBinding.useCurrentLocationButton)
            )
        }
        dialogBinding.cancelButton.setOnClickListener { dialog.dismiss() }
        dialogBinding.updateAddressButton.setOnClickListener {
            val selected = dialogBinding.updateAddressButton.tag as? AddressSearchResult ?: return@setOnClickListener
            // The edit dialog closes only after the rider saves in the confirm dialog; cancelling
            // or searching again leaves it open.
            showConfirmDeliveryLocationDialog(selected) { dialog.dismiss() }
        }
        dialog.show()
    }

    private fun showConfirmDeliveryLocationDialog(address: AddressSearchResult, onSaved: () -> Unit) {
        val confirmBinding = DialogConfirmDeliveryLocationBinding.inflate(layoutInflater)
        val dialog = Dialog(this)
        dialog.setContentView(confirmBinding.root)
        confirmBinding.addressText.text = address.fullAddress
        confirmBinding.btnCancel.setOnClickListener { dialog.dismiss() }
        confirmBinding.btnSearchAgain.setOnClickListener { dialog.dismiss() }
        // Save order: start the update, close this dialog, then run onSaved to close the edit
        // dialog.
        confirmBinding.btnConfirmSave.setOnClickListener {
            updateDeliveryLocation(address)
            dialog.dismiss()
            onSaved()
        }
        dialog.show()
    }

    private fun showFullScreenMapPicker(editBinding: DialogEditAddressBinding) {
        val mapBinding = DialogFullScreenMapBinding.inflate(layoutInflater)
        val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(mapBinding.root)
        val selectedFromMap = Ref.ObjectRef<AddressSearchResult?>()
        // Boxed so the map handlers created later can dismiss this dialog.
        val dialogRef = Ref.ObjectRef<Dialog>().apply { element = dialog }
        // Starts at the delivery's position when either coordinate is set, and otherwise at a
        // fixed default center.
        val start = if (deliveryLatitude != 0.0 || deliveryLongitude != 0.0) {
            LatLng(deliveryLatitude, deliveryLongitude)
        } else {
            LatLng(14.5995, 120.9842)
        }
        mapBinding.confirmLocationButton.isEnabled = false
        // The edit binding travels in the button's tag, and onMapReadyAction casts it back, so
        // nothing else may be stored there before the map is ready.
        mapBinding.confirmLocationButton.tag = editBinding
        // A MapView used outside a fragment needs its lifecycle calls forwarded; onCreate and
        // onResume come before getMapAsync so the map can show.
        mapBinding.fullScreenMapView.onCreate(null)
        mapBinding.fullScreenMapView.onResume()
        mapBinding.fullScreenMapView.getMapAsync(
            FullScreenMapReadyCallback(selectedFromMap, this, start, mapBinding.centerOnGpsButton, dialogRef,
                mapBinding.confirmLocationButton, mapBinding.selectedAddressText, mapBinding.selectedCoordinatesText,
                mapBinding.staticPinView)
        )
        mapBinding.closeMapButton.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    companion object {
        /**
         * The full-screen picker's map is ready: it starts at [latLng]; each time the camera
         * rests, the point under the pin is snapped to the nearest road and reverse-geocoded into
         * the texts; confirming hands that address to the edit dialog.
         */
        @JvmStatic
        fun onMapReadyAction(
            selectedFromMap: Ref.ObjectRef<AddressSearchResult?>,
            activity: MapsActivity,
            latLng: LatLng,
            centerOnGpsButton: ImageButton,
            dialogRef: Ref.ObjectRef<Dialog>,
            confirmLocationButton: MaterialButton,
            selectedAddressText: TextView,
            selectedCoordinatesText: TextView,
            staticPinView: ImageView,
            googleMap: GoogleMap
        ) {
            // The tag must be the edit dialog binding, or the cast throws ClassCastException.
            val editBinding = confirmLocationButton.tag as DialogEditAddressBinding
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f))
            // Fires each time a pan or zoom settles, including after the initial moveCamera, and
            // every firing starts its own lookup.
            googleMap.setOnCameraIdleListener {
                val target = googleMap.cameraPosition.target
                staticPinView.visibility = View.VISIBLE
                selectedCoordinatesText.text = String.format(Locale.US, "%.6f, %.6f", target.latitude, target.longitude)
                selectedAddressText.text = "Finding address…"
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    // Falls back to the raw camera target when road snapping returns null.
                    val point = activity.snapToNearestRoad(target, "YOUR_GOOGLE_MAPS_API_KEY") ?: target
                    // Confirm stays disabled until the first address arrives in this lambda, which
                    // also fills the shared box that the confirm handler reads.
                    ReverseGeocodingTask(point, activity) { address ->
                        selectedFromMap.element = address
                        selectedAddressText.text = address.fullAddress
                        confirmLocationButton.isEnabled = true
                    }.execute()
                }
            }
            centerOnGpsButton.setOnClickListener {
                // The location may be null, and CenterMapOnCurrentLocation turns that into a
                // toast.
                activity.getCurrentLocationWithAddress { location, _ ->
                    CenterMapOnCurrentLocation(googleMap, MapPickerCameraMover(googleMap), activity)(location)
                }
            }
            confirmLocationButton.setOnClickListener {
                // Clicks before any address has been found do nothing.
                val address = selectedFromMap.element ?: return@setOnClickListener
                // Hands the picked address to the edit dialog's controls before the picker closes;
                // the edit dialog stays open.
                SelectedFromMapCallback(selectedFromMap, editBinding.updateAddressButton, editBinding.addressSearchEditText,
                    editBinding.addressSearchResults, activity)(address)
                dialogRef.element.dismiss()
            }
        }
    }
}
