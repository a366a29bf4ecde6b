/*
 * Collects proof of delivery on one screen and submits it. Each photo passes from the camera
 * preview through getPhotoMetadata, which supplies the last fix or zeros, then to a handler, then
 * to processPhotoWithMap, which stamps the overlay on a background thread and files the result in
 * photoFiles by slot. The location card and a hidden lite-mode map share the last fix:
 * showLocation fills the card and moves the map, whose snapshot becomes the overlay's map tile,
 * while reverse geocoding fills currentAddress for later photos. Submission uploads the filled
 * slots, then updateDeliveryStatus writes the remote record and hands off to the completion
 * handlers before the screen navigates back.
 */
package com.example.deliveryappservices

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.databinding.ActivityDeliveryProofBinding
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Proof of delivery for one delivery (extra "deliveryId"): up to four photos, each stamped with the
 * GPS position, the time and a map of the spot; the current location card; the client present /
 * not present choice with the remarks template. Submitting uploads the photos, marks the delivery
 * delivered, moves it to the local history and goes back to the rider screen.
 */
class DeliveryProofActivity : AppCompatActivity() {

    /**
     * Where and when a photo was taken. 0.0 / 0.0 means no GPS position was available.
     */
    data class PhotoMetadata(
        val latitude: Double,
        val longitude: Double,
        val timestamp: Long
    )

    private lateinit var binding: ActivityDeliveryProofBinding
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var geocoder: Geocoder
    private lateinit var database: FirebaseDatabase

    /**
     * Read from the intent in onCreate; once past that check it is non-empty. It names both the
     * photo files and the remote record under deliveries.
     */
    var deliveryId: String? = null

    // Location card
    lateinit var currentLocationText: TextView
    lateinit var currentCoordinatesText: TextView
    lateinit var locationTimestampText: TextView
    lateinit var pinnedAddressText: TextView
    lateinit var savedLocationStatus: TextView
    /**
     * Drives the location card's loading overlay. Both loadInitialLocation and refreshLocation
     * call showLoading before asking for a fix, and refreshLocation calls showSuccess itself once
     * a fix arrives.
     */
    internal lateinit var locationLoadingCoordinator: LocationLoadingCoordinator

    // GPS Map Camera data, drawn onto each photo. The geocoding callbacks write these off the main
    // thread.
    @Volatile var currentAddress = ""
    /**
     * Set by showLocation on the main thread. refreshLocation reads this value and
     * locationTimestamp back into the card after geocoding.
     */
    @Volatile var currentCoordinates = ""
    @Volatile var locationTimestamp = ""
    /**
     * autoFillLocationInRemarks does nothing while this is null, and clearPinnedLocation sets it
     * back to null.
     */
    var savedPinnedAddress: String? = null
    /**
     * Kept so that initializeMap can place the map when a fix arrived before getMapAsync delivered
     * the map, because moveMapToLocation returns early while googleMap is null.
     */
    private var lastKnownLocation: Location? = null

    // The map drawn into the photo overlay: a lite-mode map moved to each new fix, whose snapshot
    // is kept in mapScreenshot.
    private var googleMap: GoogleMap? = null
    /**
     * Null until the first snapshot; until then drawGpsMapOverlay leaves out the map tile and
     * starts the text at the left padding. It is written from the snapshot callback and read on
     * Dispatchers.Default.
     */
    @Volatile private var mapScreenshot: Bitmap? = null

    // Photo slots 0..3; a slot holds a photo once its processed file is written.
    val photoMetadata = mutableMapOf<Int, PhotoMetadata>()
    /**
     * Set just before the camera launches so the result handler knows which slot the photo belongs
     * to.
     */
    var selectedPhotoIndex = 0
    /**
     * The record of which slots are filled: updatePhotoCount counts the non-null entries, and
     * submitProof uploads exactly these files in slot order.
     */
    private val photoFiles = arrayOfNulls<File>(MAX_PHOTOS)
    private lateinit var photoCards: List<MaterialCardView>
    private lateinit var photoImages: List<ImageView>
    private lateinit var photoPlaceholders: List<LinearLayout>
    private lateinit var photoProgress: List<ProgressBar>
    private lateinit var removeButtons: List<MaterialButton>

    // null until the rider picks present / not present
    private var clientPresent: Boolean? = null

    // The camera app hands back a preview bitmap in the result's "data" extra.
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap != null) {
            onPhotoCaptured(bitmap)
        } else {
            // Cancelling the camera ends here, and the slot keeps whatever photo it had.
            Log.d(TAG, "Camera returned no photo")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeliveryProofBinding.inflate(layoutInflater)
        setContentView(binding.root)

        deliveryId = intent.getStringExtra("deliveryId")
        // An absent or empty extra ends the screen before any view setup, so everything below can
        // rely on deliveryId being set.
        if (deliveryId.isNullOrEmpty()) {
            Toast.makeText(this, "No delivery selected", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        database = FirebaseDatabase.getInstance()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Addresses come back in the device's language, and that text is drawn onto the photos.
        geocoder = Geocoder(this, Locale.getDefault())

        currentLocationText = binding.currentLocationText
        currentCoordinatesText = binding.currentCoordinatesText
        locationTimestampText = binding.locationTimestampText
        pinnedAddressText = binding.pinnedAddressText
        savedLocationStatus = binding.savedLocationStatus
        // Must exist before loadInitialLocation, which shows the overlay through it.
        locationLoadingCoordinator = LocationLoadingCoordinator(
            binding.locationLoadingOverlay,
            binding.locationLoadingIndicator,
            binding.locationLoadingMessage
        )

        setupPhotoSlots()
        setupLocationCard()
        setupClientStatus()
        setupRemarks()
        binding.submitProofButton.setOnClickListener { submitProof() }

        // The map may become ready before or after the first fix arrives; lastKnownLocation
        // together with the early return in moveMapToLocation covers both orders.
        initializeMap()
        loadInitialLocation()
    }

    // ---- Photos ----

    private fun setupPhotoSlots() {
        // The five lists are indexed by slot, so slot i uses element i of each list; their order
        // must match across all five, and each must hold MAX_PHOTOS entries.
        photoCards = listOf(binding.photoCard1, binding.photoCard2, binding.photoCard3, binding.photoCard4)
        photoImages = listOf(binding.photo1Image, binding.photo2Image, binding.photo3Image, binding.photo4Image)
        photoPlaceholders = listOf(binding.photo1Placeholder, binding.photo2Placeholder, binding.photo3Placeholder, binding.photo4Placeholder)
        photoProgress = listOf(binding.photo1Progress, binding.photo2Progress, binding.photo3Progress, binding.photo4Progress)
        removeButtons = listOf(binding.removePhoto1, binding.removePhoto2, binding.removePhoto3, binding.removePhoto4)

        // Tapping a slot (empty or not) takes its photo; a new photo replaces the old one.
        photoCards.forEachIndexed { index, card ->
            card.setOnClickListener {
                selectedPhotoIndex = index
                // null is passed because the preview contract takes no input.
                cameraLauncher.launch(null)
            }
        }
        removeButtons.forEachIndexed { index, button ->
            button.setOnClickListener { removePhoto(index) }
        }
        updatePhotoCount()
    }

    /**
     * Takes the GPS position for the photo, then CameraLauncherPhotoResultHandler stores the
     * metadata and processes the photo into the selected slot.
     */
    private fun onPhotoCaptured(bitmap: Bitmap) {
        // createImageFile only builds a name and a path; nothing is written to storage here.
        val file = createImageFile()
        getPhotoMetadata(CameraLauncherPhotoResultHandler(this, bitmap, file))
    }

    private fun createImageFile(): File {
        // The milliseconds in the pattern keep two captures taken within the same second from
        // sharing a file name.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())
        // Falls back to internal storage when getExternalFilesDir returns null;
        // processPhotoWithMap makes the same choice, so both resolve to the same folder.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir
        return File(storageDir, "PROOF_${deliveryId}_$timeStamp.jpg")
    }

    /**
     * The last known fix with the current time; without one the photo gets 0.0 / 0.0 and only the
     * time.
     */
    private fun getPhotoMetadata(callback: (PhotoMetadata) -> Unit) {
        // The time is taken before the location request, so it marks the moment of capture even
        // when the fix is slow to arrive.
        val timestamp = System.currentTimeMillis()
        try {
            fusedLocationClient.lastLocation
                .addOnSuccessListener { location ->
                    if (location != null) {
                        callback(PhotoMetadata(location.latitude, location.longitude, timestamp))
                    } else {
                        callback(PhotoMetadata(0.0, 0.0, timestamp))
                    }
                }
                .addOnFailureListener { e ->
                    Log.e(TAG, "Photo location failed: ${e.message}")
                    callback(PhotoMetadata(0.0, 0.0, timestamp))
                }
        } catch (e: SecurityException) {
            // lastLocation throws SecurityException when location permission is missing; the photo
            // is still processed, with zero coordinates.
            Log.e(TAG, "No location permission for photo: ${e.message}")
            callback(PhotoMetadata(0.0, 0.0, timestamp))
        }
    }

    /**
     * Draws the GPS Map Camera overlay (map snapshot, address, coordinates, time) onto [bitmap],
     * writes it as [fileName] and shows it in slot [index].
     */
    fun processPhotoWithMap(bitmap: Bitmap, metadata: PhotoMetadata, index: Int, fileName: String) {
        // The spinner stays visible until the finally block runs, whatever the outcome.
        photoProgress[index].visibility = View.VISIBLE
        // Each photo gets a new scope that is not tied to the activity, so several photos can
        // process at once, each in its own slot.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // On timeout, withTimeout throws TimeoutCancellationException. It is caught before
                // the general Exception clause because it is itself an Exception subtype.
                val (file, processed) = withTimeout(PHOTO_PROCESSING_TIMEOUT_MS) {
                    withContext(Dispatchers.Default) {
                        val processed = drawGpsMapOverlay(bitmap, metadata)
                        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir
                        val file = File(storageDir, fileName)
                        // The image is written as JPEG at quality 90, and use closes the stream
                        // even when compress throws.
                        FileOutputStream(file).use { processed.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                        file to processed
                    }
                }
                // Retaking a photo into a filled slot deletes the previous file, unless it is the
                // same path.
                photoFiles[index]?.takeIf { it != file }?.delete()
                photoFiles[index] = file
                photoImages[index].setImageBitmap(processed)
                photoImages[index].visibility = View.VISIBLE
                photoPlaceholders[index].visibility = View.GONE
                removeButtons[index].visibility = View.VISIBLE
                updatePhotoCount()
                Log.d(TAG, "Photo ${index + 1} saved: ${file.name}")
            } catch (e: TimeoutCancellationException) {
                PhotoProcessingTimeoutAction(this@DeliveryProofActivity)()
            } catch (e: Exception) {
                Log.e(TAG, "Error saving photo ${index + 1}: ${e.message}")
            } finally {
                photoProgress[index].visibility = View.GONE
            }
        }
    }

    /**
     * Worked example for a 1000×800 photo: the band is 240 high with 19.2 padding, the map tile is
     * 201.6 square with its top-left at (19.2, 579.2), the text starts at x 240, and the text size
     * is 50.4.
     */
    private fun drawGpsMapOverlay(source: Bitmap, metadata: PhotoMetadata): Bitmap {
        // copy produces a mutable ARGB_8888 bitmap, so the canvas can draw on it and the camera's
        // bitmap is left untouched.
        val result = source.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        val width = result.width.toFloat()
        val height = result.height.toFloat()
        val bandHeight = height * 0.3f
        val padding = bandHeight * 0.08f

        // Black at alpha 170 of 255, so the photo shows through the band.
        val bandPaint = Paint().apply { color = Color.argb(170, 0, 0, 0) }
        canvas.drawRect(0f, height - bandHeight, width, height, bandPaint)

        var textLeft = padding
        mapScreenshot?.let { map ->
            val size = bandHeight - 2 * padding
            canvas.drawBitmap(map, null, RectF(padding, height - bandHeight + padding, padding + size, height - padding), null)
            textLeft = 2 * padding + size
        }

        // If either coordinate is exactly 0.0, the photo is treated as having no fix, matching the
        // marker that getPhotoMetadata uses.
        val hasGps = metadata.latitude != 0.0 && metadata.longitude != 0.0
        // The address is the latest geocoded one at drawing time, not at capture time; the
        // coordinates and the time come from the photo's own metadata.
        val lines = listOf(
            currentAddress.ifEmpty { "Location not available" },
            if (hasGps) "Lat ${String.format("%.6f", metadata.latitude)}°, Long ${String.format("%.6f", metadata.longitude)}°" else "GPS not available",
            SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.getDefault()).format(Date(metadata.timestamp))
        )
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = (bandHeight - 2 * padding) / 4f
        }
        // Baselines sit 1.2, 2.2 and 3.2 text heights below the band's top padding; in the example
        // above they are 639.68, 690.08 and 740.48, which leaves about 60 px under the last line.
        lines.forEachIndexed { i, line ->
            canvas.drawText(line, textLeft, height - bandHeight + padding + textPaint.textSize * (i + 1.2f), textPaint)
        }
        return result
    }

    /**
     * Clears every trace of the slot: the file on disk, the array entry that submission reads, the
     * metadata and the view state. On an empty slot it only resets the views.
     */
    private fun removePhoto(index: Int) {
        photoFiles[index]?.delete()
        photoFiles[index] = null
        photoMetadata.remove(index)
        photoImages[index].setImageDrawable(null)
        photoImages[index].visibility = View.GONE
        photoPlaceholders[index].visibility = View.VISIBLE
        removeButtons[index].visibility = View.GONE
        updatePhotoCount()
    }

    private fun updatePhotoCount() {
        // Counts the filled slots; for example, photos in slots 0 and 2 show "2/4 photos".
        val count = photoFiles.count { it != null }
        binding.photoCountChip.text = "$count/$MAX_PHOTOS photos"
    }

    // ---- Location card ----

    private fun setupLocationCard() {
        pinnedAddressText.text = "📍 Current GPS Location"
        savedLocationStatus.text = "Location not yet added to remarks"
        binding.refreshLocationButton.setOnClickListener { refreshLocation() }
        binding.clearPinnedLocationButton.setOnClickListener { clearPinnedLocation() }
    }

    /**
     * The card gets the fix at once. The address arrives later through reverseGeocode, so both
     * address handlers run on a background thread.
     */
    private fun loadInitialLocation() {
        locationLoadingCoordinator.showLoading()
        withLastLocation { location ->
            showLocation(location)
            InitialLocationSuccessAction(this)()
            reverseGeocode(location) { address ->
                GpsMapCameraAddressHandler(this, location)(address)
                PinnedAddressUpdateHandler(this)(address)
            }
        }
    }

    /**
     * Follows the same flow as loadInitialLocation, but with the refresh handler and showSuccess
     * in place of the initial actions.
     */
    private fun refreshLocation() {
        locationLoadingCoordinator.showLoading("Refreshing GPS location…")
        withLastLocation { location ->
            showLocation(location)
            locationLoadingCoordinator.showSuccess()
            reverseGeocode(location) { address ->
                RefreshGpsMapCameraHandler(this, location)(address)
                PinnedAddressUpdateHandler(this)(address)
                // The geocoding callback runs on an IO thread, so the card views are touched only
                // inside runOnUiThread.
                runOnUiThread {
                    currentCoordinatesText.text = currentCoordinates
                    locationTimestampText.text = "🕒 $locationTimestamp"
                    GpsCameraDataVisibleAction(this)()
                }
            }
        }
    }

    /**
     * Hands the last known fix to [onFix]; without one, or without permission, the card shows its
     * error state.
     */
    private fun withLastLocation(onFix: (Location) -> Unit) {
        // A null fix goes to InitialLocationErrorAction, while a failed task or missing permission
        // goes to InitialLocationGpsFailureAction, so a refresh shows the same errors as the first
        // load.
        try {
            fusedLocationClient.lastLocation
                .addOnSuccessListener { location ->
                    if (location != null) {
                        onFix(location)
                    } else {
                        InitialLocationErrorAction(this)()
                    }
                }
                .addOnFailureListener { e ->
                    Log.e(TAG, "Location failed: ${e.message}")
                    InitialLocationGpsFailureAction(this)()
                }
        } catch (e: SecurityException) {
            Log.e(TAG, "No location permission: ${e.message}")
            InitialLocationGpsFailureAction(this)()
        }
    }

    /**
     * Called on the main thread from the location listener. It fills the shared strings and the
     * card first, then moves the overlay map.
     */
    private fun showLocation(location: Location) {
        lastKnownLocation = location
        currentCoordinates = "Lat ${String.format("%.6f", location.latitude)}°, Long ${String.format("%.6f", location.longitude)}°"
        // location.time is the fix's own time, so an old cached fix shows its age rather than the
        // current time.
        locationTimestamp = SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.getDefault()).format(Date(location.time))

        currentLocationText.text = "📍 GPS location acquired"
        currentLocationText.setTextColor(Color.parseColor("#4CAF50"))
        currentCoordinatesText.text = currentCoordinates
        locationTimestampText.text = "🕒 $locationTimestamp"

        moveMapToLocation(location)
    }

    /**
     * The first address line for [location], or null; [callback] runs on a background thread.
     */
    private fun reverseGeocode(location: Location, callback: (String?) -> Unit) {
        // Runs on Dispatchers.IO because getFromLocation blocks; any exception becomes a null
        // address.
        CoroutineScope(Dispatchers.IO).launch {
            val address = try {
                // A null result and an empty list both end as null through the safe calls.
                geocoder.getFromLocation(location.latitude, location.longitude, 1)
                    ?.firstOrNull()
                    ?.getAddressLine(0)
            } catch (e: Exception) {
                Log.e(TAG, "Reverse geocoding failed: ${e.message}")
                null
            }
            callback(address)
        }
    }

    /**
     * Empties the value on the remarks' "Location:" line but keeps the label, so the template
     * lines stay in place.
     */
    private fun clearPinnedLocation() {
        savedPinnedAddress = null
        pinnedAddressText.text = "📍 Current GPS Location"
        pinnedAddressText.setTextColor(Color.parseColor("#FF9800"))
        setRemarksLine("Location:", "")
        savedLocationStatus.text = "Pinned location cleared"
    }

    /**
     * Puts the pinned address on the "Location:" line of the remarks.
     */
    fun autoFillLocationInRemarks() {
        val address = savedPinnedAddress ?: return
        setRemarksLine("Location:", address)
        savedLocationStatus.text = "✓ Location added to remarks"
    }

    /**
     * Rewrites every line that starts with the label and keeps all the others; for example, label
     * "Location:" with value "X" turns "Location: old" into "Location: X". A remark with no such
     * line is left unchanged, and setText also fires RemarksTemplateWatcher.
     */
    private fun setRemarksLine(label: String, value: String) {
        val text = binding.remarkInput.text?.toString() ?: return
        val updated = text.lines().joinToString("\n") { line ->
            if (line.startsWith(label)) "$label $value" else line
        }
        binding.remarkInput.setText(updated)
    }

    // ---- Map for the photo overlay ----

    private fun initializeMap() {
        // No view of the layout holds this map: a fragment without a container, kept under its tag.
        val mapFragment = supportFragmentManager.findFragmentByTag(MAP_FRAGMENT_TAG) as? SupportMapFragment
            ?: SupportMapFragment.newInstance(GoogleMapOptions().liteMode(true)).also {
                // commitNow adds the fragment synchronously, so getMapAsync runs on an attached
                // fragment. The tag lookup reuses an existing fragment after recreation instead of
                // adding a second one.
                supportFragmentManager.beginTransaction().add(it, MAP_FRAGMENT_TAG).commitNow()
            }
        mapFragment.getMapAsync { map ->
            googleMap = map
            lastKnownLocation?.let { moveMapToLocation(it) }
        }
    }

    /**
     * Clears the map each time so it shows only the marker for the current fix.
     * AutoCaptureMapCallback is the animation's callback, so it runs when the camera move ends or
     * is cancelled.
     */
    private fun moveMapToLocation(location: Location) {
        val map = googleMap ?: return
        val latLng = LatLng(location.latitude, location.longitude)
        map.clear()
        map.addMarker(MarkerOptions().position(latLng))
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, MAP_ZOOM), AutoCaptureMapCallback(this))
    }

    /**
     * Each snapshot replaces the previous one; a null bitmap keeps the old one, and with no map
     * yet nothing happens.
     */
    fun captureAndStoreMapScreenshot() {
        googleMap?.snapshot { bitmap ->
            if (bitmap != null) {
                mapScreenshot = bitmap
                Log.d(TAG, "Map screenshot stored for photo overlay")
            }
        }
    }

    // ---- Client status and remarks ----

    private fun setupClientStatus() {
        binding.clientPresentButton.setOnClickListener { setClientPresent(true) }
        binding.clientNotPresentButton.setOnClickListener { setClientPresent(false) }
    }

    /**
     * Either choice reveals the remarks. The text, icon and card stroke all take the same color.
     */
    private fun setClientPresent(present: Boolean) {
        clientPresent = present
        val color = Color.parseColor(if (present) "#4CAF50" else "#FF9800")
        binding.clientStatusText.text = if (present) "👤 Client present" else "👤 Client not present"
        binding.statusIcon.setColorFilter(color)
        binding.statusCard.strokeColor = color
        binding.remarksContainer.visibility = View.VISIBLE
    }

    private fun setupRemarks() {
        // The template is set before the watcher is attached, so the watcher never sees the
        // initial fill.
        binding.remarkInput.setText(REMARKS_TEMPLATE)
        binding.remarkInput.addTextChangedListener(RemarksTemplateWatcher(binding.remarkInput, REMARKS_TEMPLATE))
    }

    /**
     * Puts the status line first; for example, present with "Informant: A" gives "Client
     * present\nInformant: A". If no choice was made, the remark is sent without a status line.
     */
    private fun buildUserRemark(): String {
        val remarks = binding.remarkInput.text?.toString()?.trim() ?: ""
        return when (clientPresent) {
            true -> "Client present\n$remarks"
            false -> "Client not present\n$remarks"
            null -> remarks
        }
    }

    // ---- Submission ----

    private fun submitProof() {
        // Disabled first so a second tap cannot start another upload; every failure path has to
        // re-enable it, as resetSubmissionState does.
        binding.submitProofButton.isEnabled = false
        binding.loadingContainer.visibility = View.VISIBLE

        // Empty slots are skipped and the order is kept; for example, photos in slots 1 and 3 give
        // two URIs.
        val uploadUris = photoFiles.filterNotNull().map { Uri.fromFile(it) }
        if (uploadUris.isEmpty()) {
            NoValidPhotosReset(this).run()
            return
        }

        // Read on the main thread before the switch to IO, because it touches the EditText.
        val userRemark = buildUserRemark()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // The upload blocks inside the IO context; its URLs then go to
                // UploadSuccessHandler together with the local URIs.
                val uploadedUrls = withContext(Dispatchers.IO) {
                    PhotoUploader(uploadUris, this@DeliveryProofActivity).run()
                }
                UploadSuccessHandler(uploadedUrls, uploadUris, this@DeliveryProofActivity, userRemark).run()
            } catch (e: Exception) {
                UploadErrorHandler(this@DeliveryProofActivity, e).run()
            }
        }
    }

    /**
     * Marks the delivery delivered with the photo URLs and remark, then reads it back so
     * FinalizeDeliveryCompletionHandler can move it to the history.
     */
    fun updateDeliveryStatus(photoUrls: List<String>, remark: String) {
        // One timestamp serves both completion fields, and FinalizeDeliveryCompletionHandler
        // receives the same value.
        val currentTime = System.currentTimeMillis()
        // deliveryId is non-empty after onCreate, so the empty-string fallback only satisfies the
        // type.
        val deliveryRef = database.getReference("deliveries").child(deliveryId ?: "")
        val updates = mapOf<String, Any>(
            "status" to "delivered",
            "photoUrls" to photoUrls,
            "remark" to remark,
            "deliveryCompletedAt" to currentTime,
            "lastUpdated" to currentTime
        )
        // updateChildren changes only these five keys; other fields of the delivery stay as they
        // are.
        deliveryRef.updateChildren(updates)
            .addOnSuccessListener {
                Log.d(TAG, "✅ Delivery $deliveryId marked delivered with ${photoUrls.size} photos")
                // The record is read back after the write so the handler sees the new status. If
                // the read fails, the write has still succeeded, so the screen navigates back
                // anyway.
                deliveryRef.get()
                    .addOnSuccessListener(FinalizeDeliveryCompletionHandler(currentTime, this))
                    .addOnFailureListener { e ->
                        Log.e(TAG, "Could not read delivery back: ${e.message}")
                        closeDeliveryItemAndNavigate()
                    }
            }
            .addOnFailureListener { e ->
                resetSubmissionState("Failed to update delivery: ${e.message}")
            }
    }

    /**
     * The only path that hides the spinner and restores the submit button.
     */
    fun resetSubmissionState(message: String) {
        binding.loadingContainer.visibility = View.GONE
        binding.submitProofButton.isEnabled = true
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Runs in a new IO scope, so the save can still be running after this screen has finished.
     */
    fun saveCompletedDeliveryDirectly(delivery: Delivery) {
        CoroutineScope(Dispatchers.IO).launch {
            SaveCompletedDelivery(delivery, this@DeliveryProofActivity).run()
        }
    }

    /**
     * Deletes the local copy by id; a failure is only logged.
     */
    fun removeFromAvailableDeliveries(deliveryId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                DeliveryHistoryDatabase.getInstance(this@DeliveryProofActivity)
                    .availableDeliveryDao()
                    .deleteAvailableDeliveryById(deliveryId)
                Log.d(TAG, "Removed $deliveryId from available deliveries")
            } catch (e: Exception) {
                Log.e(TAG, "Error removing from available deliveries: ${e.message}")
            }
        }
    }

    /**
     * Back to the rider screen, closing the delivery screens above it.
     */
    fun closeDeliveryItemAndNavigate() {
        binding.loadingContainer.visibility = View.GONE
        Toast.makeText(this, "Delivery completed successfully!", Toast.LENGTH_SHORT).show()
        // CLEAR_TOP closes the screens above an existing RiderActivity, and SINGLE_TOP hands the
        // intent to that instance instead of creating a new one.
        val intent = Intent(this, RiderActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        startActivity(intent)
        finish()
    }

    companion object {
        private const val TAG = "DeliveryProof"
        private const val MAX_PHOTOS = 4
        /**
         * Covers drawing and writing for a single photo.
         */
        private const val PHOTO_PROCESSING_TIMEOUT_MS = 15_000L
        private const val MAP_FRAGMENT_TAG = "proofMap"
        private const val MAP_ZOOM = 17f
        /**
         * Each line starts with a label that setRemarksLine looks for, such as "Location:".
         */
        private const val REMARKS_TEMPLATE = "Informant: \nLocation: \nRemarks: \nUnit remarks: "
    }
}
