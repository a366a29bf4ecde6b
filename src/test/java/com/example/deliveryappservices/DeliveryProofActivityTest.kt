/*
 * Drives DeliveryProofActivity under Robolectric for delivery D42 and checks four jobs: proof
 * photos with a location overlay, the location card, the client-present choice with its remarks
 * template, and submission. setUp writes the same delivery twice, once as the database node the
 * activity reads and once as a local available-deliveries row. That lets a successful submission
 * be seen moving D42 from available to delivered. The helpers act the way the user and the
 * platform would: takePhoto answers the camera request, locate simulates a GPS reading, and
 * geocoderAnswers programs the activity's own geocoder. Results are read back through view text,
 * the activity's public fields, files on disk, the database node and the local tables.
 */
package com.example.deliveryappservices

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.example.deliveryappservices.database.AvailableDeliveryEntity
import com.example.deliveryappservices.database.DeliveredDeliveryEntity
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.standin.StandInMap
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowGeocoder
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** Proof of delivery for an in-transit delivery: photos, location card, client choice, submission. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo overlay is really drawn
class DeliveryProofActivityTest {

    /**
     * Read through a getter, so every use fetches the running test's application instead of one
     * captured when the test object was built.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * The empty remarks template: four labels, each ending in a space, joined by newlines. Tests
     * compare the remarks field with it when the field is first opened or has been reset.
     */
    private val template = "Informant: \nLocation: \nRemarks: \nUnit remarks: "

    @Before
    fun setUp() {
        // State is reset before the seeding below, so the seeded node and row are the only data
        // this test starts with. The map record is cleared alongside because the first test reads
        // StandInMap.last().
        TestSupport.resetState()
        StandInMap.reset()
        // This is the server copy that submission flips to delivered. orderNumber is written as
        // the Long 1042, and the submission test expects the string "1042" in the local row.
        FirebaseDatabase.getInstance().getReference("deliveries").child("D42").setValue(
            mapOf("status" to "in_transit", "riderEmail" to "rider@example.com", "deliverTo" to "Ana Cruz",
                "documentName" to "Lease contract", "address" to "12 Ayala Ave, Makati", "orderNumber" to 1042L,
                "createdDatetime" to "2026-12-15 09:30:00")
        )
        // runBlocking is needed because the DAO insert suspends. This local row is what
        // stillAvailable() later checks has been removed.
        runBlocking {
            DeliveryHistoryDatabase.getInstance(context).availableDeliveryDao().insertAvailableDelivery(
                AvailableDeliveryEntity.fromDelivery(Delivery(id = "D42", status = "in_transit", riderEmail = "rider@example.com"))
            )
        }
    }

    @After
    fun tearDown() = TestSupport.resetState()

    /**
     * The deliveryId extra names the seeded delivery. setup() takes the activity through create,
     * start, resume and visible before it is returned.
     */
    private fun launch(): DeliveryProofActivity =
        Robolectric.buildActivity(
            DeliveryProofActivity::class.java,
            Intent(context, DeliveryProofActivity::class.java).putExtra("deliveryId", "D42")
        ).setup().get()

    /**
     * A solid 320x240 photo. The pixel checks at (5, 5) near the top and at y = 235 near the
     * bottom depend on this size.
     */
    private fun photo(color: Int): Bitmap =
        Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /**
     * Slot n (1 to 4) is index n - 1 in both lists, and photoMetadata key n - 1, so slot 1 is key
     * 0.
     */
    private val slots = listOf(R.id.photoCard1, R.id.photoCard2, R.id.photoCard3, R.id.photoCard4)
    private val images = listOf(R.id.photo1Image, R.id.photo2Image, R.id.photo3Image, R.id.photo4Image)

    /** Taps slot [slot] (1-4); the camera app answers with a photo in the result's "data" extra, as Android hands it. */
    private fun takePhoto(activity: Activity, slot: Int, color: Int = Color.RED) {
        // The old drawable is kept so the wait below can tell a new photo from the one already
        // shown, which matters for a retake.
        val image = activity.findViewById<ImageView>(images[slot - 1])
        val before = image.drawable
        activity.findViewById<View>(slots[slot - 1]).performClick()
        // The tap must have started an image-capture intent for a result, and receiveResult
        // answers that same request.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        // RESULT_OK sends the activity down its success path with the bitmap.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", photo(color)))
        // Processing happens asynchronously. A visible slot with a new drawable means the
        // processed photo has arrived.
        assertTrue(TestSupport.idleUntil { image.visibility == View.VISIBLE && image.drawable !== before })
    }

    /** The processed photos on disk, oldest first. */
    private fun photoFiles() =
        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.sortedBy { it.name }

    /** The phone's GPS reports a fix, as the device would; the fused-location stand-in reads it. */
    private fun locate(lat: Double, lng: Double) {
        // Both location permissions are granted on the application before the GPS reading is
        // simulated.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            // The reading is stamped with the current time. The first test separately expects each
            // photo's timestamp to be within 60 000 ms of now.
            time = System.currentTimeMillis()
        }
        // simulateLocation makes this the location manager's current GPS position.
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
    }

    /** What the platform geocoder answers for any position. */
    private fun geocoderAnswers(activity: DeliveryProofActivity, addressLine: String) {
        // The geocoder is a private field, so it is reached by reflection. Its shadow is then set
        // so every fromLocation lookup returns one address whose first line is the given text.
        val geocoder = DeliveryProofActivity::class.java.getDeclaredField("geocoder").apply { isAccessible = true }.get(activity)
        Shadow.extract<ShadowGeocoder>(geocoder).setFromLocation(listOf(Address(Locale.US).apply { setAddressLine(0, addressLine) }))
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Reads D42 back from the database so tests can check status, photoUrls, remark and
     * deliveryCompletedAt.
     */
    private fun node(): DataSnapshot =
        FirebaseDatabase.getInstance().getReference("deliveries").child("D42").get().result

    /**
     * Only the tap happens here. Its effects are asynchronous, so callers wait with idleUntil or
     * read the latest toast.
     */
    private fun submit(activity: Activity) = activity.findViewById<View>(R.id.submitProofButton).performClick()

    /**
     * Delivered-history rows for the rider, read blocking because the DAO call suspends.
     */
    private fun deliveredRows(): List<DeliveredDeliveryEntity> = runBlocking {
        DeliveryHistoryDatabase.getInstance(context).deliveryHistoryDao().getDeliveredForRider("rider@example.com")
    }

    /**
     * True while D42 is still in the local available table. A successful submission removes it.
     */
    private fun stillAvailable(): Boolean = runBlocking {
        DeliveryHistoryDatabase.getInstance(context).availableDeliveryDao().deliveryExists("D42")
    }

    // ---- Job 1: proof photos ----

    @Test
    fun twoPhotosGetTheFixTheTimeAndTheMapOverlay() {
        // The position is set before launch, so it is already there when the first photo is
        // processed.
        locate(14.5547, 121.0244)
        val activity = launch()
        assertEquals("0/4 photos", text(activity, R.id.photoCountChip))
        takePhoto(activity, 1, Color.RED)
        // The toast prints the position with six decimals, so 14.5547 appears as 14.554700.
        assertEquals("Photo enhanced with GPS + Google Maps: 14.554700, 121.024400", ShadowToast.getTextOfLatestToast())
        takePhoto(activity, 2, Color.BLUE)

        assertEquals("2/4 photos", text(activity, R.id.photoCountChip))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.removePhoto2).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.photo2Placeholder).visibility)
        // Metadata is keyed by zero-based slot index, so slots 1 and 2 are keys 0 and 1.
        assertEquals(setOf(0, 1), activity.photoMetadata.keys)
        assertEquals(14.5547, activity.photoMetadata[1]!!.latitude, 1e-9)
        assertTrue(System.currentTimeMillis() - activity.photoMetadata[1]!!.timestamp < 60_000)
        // One processed file per photo is written to the app's external Pictures directory.
        assertEquals(2, photoFiles().size)
        // The map behind the overlay was moved to the fix; the overlay darkens the bottom band only.
        assertEquals(LatLng(14.5547, 121.0244), StandInMap.last()!!.cameraTarget())
        val shown = (activity.findViewById<ImageView>(R.id.photo1Image).drawable as BitmapDrawable).bitmap
        // The top-left pixel keeps the photo's pure red. A pixel 5 rows from the bottom (y = 235
        // of 240) has its red channel pulled from 255 to below 128 by the overlay.
        assertEquals(Color.RED, shown.getPixel(5, 5))
        assertTrue(Color.red(shown.getPixel(5, 235)) < 128)
    }

    @Test
    fun aRetakeReplacesItsSlotAndRemoveEmptiesIt() {
        val activity = launch()
        takePhoto(activity, 3)
        // The retake replaces slot 3's photo. The count stays at 1 and only one file remains, so
        // the earlier file is deleted.
        takePhoto(activity, 3, Color.GREEN)
        assertEquals("1/4 photos", text(activity, R.id.photoCountChip))
        assertEquals(1, photoFiles().size)

        takePhoto(activity, 1)
        // Slot 1 is filled first, so removing slot 3 leaves the count at 1. It also restores slot
        // 3's placeholder, hides its remove button, drops metadata key 2 and deletes its file.
        activity.findViewById<View>(R.id.removePhoto3).performClick()
        assertEquals("1/4 photos", text(activity, R.id.photoCountChip))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.photo3Placeholder).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.removePhoto3).visibility)
        assertEquals(setOf(0), activity.photoMetadata.keys)
        assertEquals(1, photoFiles().size)
    }

    // ---- Job 2: the location card ----

    @Test
    fun refreshLoadsTheLocationCardAndFillsTheRemarks() {
        val activity = launch()
        // With no GPS reading at launch, the card shows its unavailable texts and hides the
        // coordinates.
        assertEquals("📍 Location not available yet", text(activity, R.id.currentLocationText))
        assertEquals("Unable to get GPS location. Tap refresh to try again.", text(activity, R.id.locationLoadingMessage))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.currentCoordinatesText).visibility)

        // The position and the geocoder answer are set only after launch, so only the refresh tap
        // can pick them up.
        locate(14.5547, 121.0244)
        geocoderAnswers(activity, "12 Ayala Ave, Makati")
        activity.findViewById<View>(R.id.refreshLocationButton).performClick()
        // The pinned address and the coordinates arrive asynchronously, so the wait covers both.
        assertTrue(TestSupport.idleUntil {
            text(activity, R.id.pinnedAddressText) == "📍 Current: 12 Ayala Ave, Makati" &&
                activity.findViewById<View>(R.id.currentCoordinatesText).visibility == View.VISIBLE
        })

        assertEquals(View.GONE, activity.findViewById<View>(R.id.locationLoadingOverlay).visibility)
        // Coordinates are shown to six decimals with degree signs.
        assertEquals("Lat 14.554700°, Long 121.024400°", text(activity, R.id.currentCoordinatesText))
        assertEquals("12 Ayala Ave, Makati", activity.currentAddress)
        // Only the Location line takes the address; the other three labels stay empty.
        assertEquals("Informant: \nLocation: 12 Ayala Ave, Makati\nRemarks: \nUnit remarks: ", text(activity, R.id.remarkInput))

        // Clearing restores both the empty template and the pinned-address default text.
        activity.findViewById<View>(R.id.clearPinnedLocationButton).performClick()
        assertEquals(template, text(activity, R.id.remarkInput))
        assertEquals("📍 Current GPS Location", text(activity, R.id.pinnedAddressText))
    }

    // ---- Job 3: client present / not present and remarks ----

    @Test
    fun clientNotPresentOpensTheRemarksTemplate() {
        val activity = launch()
        // The remarks area stays hidden until the client is marked not present.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.remarksContainer).visibility)

        activity.findViewById<View>(R.id.clientNotPresentButton).performClick()
        assertEquals("👤 Client not present", text(activity, R.id.clientStatusText))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.remarksContainer).visibility)
        assertEquals(template, text(activity, R.id.remarkInput))
    }

    @Test
    fun theRemarksKeepTheirFourLabels() {
        val activity = launch()
        val remarks = activity.findViewById<EditText>(R.id.remarkInput)
        val filled = "Informant: Guard Ben\nLocation: Lobby\nRemarks: Left with guard\nUnit remarks: none"
        // A text with all four labels in order is kept exactly as typed.
        remarks.setText(filled)
        assertEquals(filled, remarks.text.toString())

        // "Unit remarks:" alone does not count for "Remarks:"
        remarks.setText("Informant: Guard Ben\nLocation: Lobby\nUnit remarks: none")
        // An edit that drops a label is not kept. The field returns to the empty template, and the
        // values typed after the other labels are lost too.
        assertEquals(template, remarks.text.toString())
    }

    // ---- Job 4: submission ----

    @Test
    fun submittingWithTwoPhotosCompletesTheDelivery() {
        val activity = launch()
        takePhoto(activity, 1, Color.RED)
        takePhoto(activity, 2, Color.BLUE)
        // Choosing not present makes the stored remark start with "Client not present" and a
        // newline, followed by the typed remarks.
        activity.findViewById<View>(R.id.clientNotPresentButton).performClick()
        activity.findViewById<EditText>(R.id.remarkInput)
            .setText("Informant: Guard Ben\nLocation: Lobby\nRemarks: Left with guard\nUnit remarks: none")

        submit(activity)
        // Success finishes this activity and starts RiderActivity.
        assertTrue(TestSupport.idleUntil { activity.isFinishing })
        assertEquals(RiderActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        val stored = FirebaseStorage.storedFiles()
        assertEquals(2, stored.size)
        // Every upload is stored under delivery_proofs/D42/.
        assertTrue(stored.keys.all { it.startsWith("delivery_proofs/D42/") })
        val node = node()
        assertEquals("delivered", node.child("status").value)
        // photoUrls holds one child per uploaded photo.
        assertEquals(2L, node.child("photoUrls").childrenCount)
        assertEquals("Client not present\nInformant: Guard Ben\nLocation: Lobby\nRemarks: Left with guard\nUnit remarks: none",
            node.child("remark").value)

        // The local move from available to delivered completes separately from the server update,
        // so it has its own wait.
        assertTrue(TestSupport.idleUntil { deliveredRows().isNotEmpty() && !stillAvailable() })
        val row = deliveredRows().single()
        assertEquals("D42", row.id)
        assertEquals("delivered", row.status)
        // The local row takes deliveryCompletedAt from the server node, so both hold the same
        // value.
        assertEquals(node.child("deliveryCompletedAt").value, row.deliveryCompletedAt)
        assertEquals("Ana Cruz", row.deliverTo)
        // The Long 1042 written in setUp comes back as the string "1042". deliverTo and address
        // are also copied from the node.
        assertEquals("1042", row.orderNumber)
        assertEquals("12 Ayala Ave, Makati", row.address)
    }

    @Test
    fun uploadsAreNamedPerPhotoAndAFailedOneIsLeftOut() {
        val activity = launch()
        takePhoto(activity, 1)
        takePhoto(activity, 2)
        takePhoto(activity, 3)
        // Files sort by name in the order taken, so index 1 is slot 2's file. Deleting it makes
        // that one upload fail.
        photoFiles()[1].delete()

        submit(activity)
        assertTrue(TestSupport.idleUntil { activity.isFinishing })

        val names = FirebaseStorage.storedFiles().keys.map { it.removePrefix("delivery_proofs/D42/") }
        assertEquals(2, names.size)
        // Each name is thirteen digits, an underscore, the slot index (0 or 2 here, since slot 2's
        // file is gone), an underscore, eight hex characters and .jpg. The names are passed as the
        // message so a failure shows them.
        assertTrue(names.toString(), names.all { Regex("\\d{13}_[02]_[0-9a-f]{8}\\.jpg").matches(it) })
        // The middle field is the zero-based slot index, so the missing slot 2 leaves only 0 and
        // 2.
        assertEquals(setOf("0", "2"), names.map { it.split("_")[1] }.toSet())
        assertEquals(2L, node().child("photoUrls").childrenCount)
        // A partial upload still completes the delivery and moves the local row to history.
        assertTrue(TestSupport.idleUntil { deliveredRows().isNotEmpty() && !stillAvailable() })
    }

    @Test
    fun submissionIsResetWithoutPhotosOrWhenEveryUploadFails() {
        val activity = launch()
        // With no photos, submit stops at once: it shows a toast, keeps the button enabled and
        // leaves the loader hidden.
        submit(activity)
        assertEquals("No valid photos to upload", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.findViewById<View>(R.id.submitProofButton).isEnabled)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingContainer).visibility)

        takePhoto(activity, 1)
        // Slot 1's file is deleted, so its only upload fails.
        photoFiles().forEach { it.delete() }
        submit(activity)
        // The button coming back enabled marks the end of the failure path.
        assertTrue(TestSupport.idleUntil { activity.findViewById<View>(R.id.submitProofButton).isEnabled })
        assertEquals("Photo upload failed. Please check your connection and try again.", ShadowToast.getTextOfLatestToast())

        // When every upload fails, nothing is committed. The activity stays open, the status is
        // unchanged, no file is stored, no history row exists and the available row is kept.
        assertFalse(activity.isFinishing)
        assertEquals("in_transit", node().child("status").value)
        assertTrue(FirebaseStorage.storedFiles().isEmpty())
        assertTrue(deliveredRows().isEmpty())
        assertTrue(stillAvailable())
    }
}
