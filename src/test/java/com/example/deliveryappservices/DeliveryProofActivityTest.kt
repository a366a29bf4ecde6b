package com.example.deliveryappservices

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.example.deliveryappservices.database.AvailableDeliveryEntity
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.FirebaseStorage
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
import org.robolectric.shadows.ShadowToast

/** Proof of delivery for an in-transit delivery: photos, location card, client choice, submission. */
@RunWith(RobolectricTestRunner::class)
class DeliveryProofActivityTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.resetState()
        FirebaseDatabase.getInstance().getReference("deliveries").child("D42").setValue(
            mapOf("status" to "in_transit", "riderEmail" to "rider@example.com", "deliverTo" to "Ana Cruz",
                "documentName" to "Lease contract", "address" to "12 Ayala Ave, Makati", "orderNumber" to 1042L,
                "createdDatetime" to "2026-12-15 09:30:00")
        )
    }

    @After
    fun tearDown() = TestSupport.resetState()

    private fun launch(): DeliveryProofActivity =
        Robolectric.buildActivity(
            DeliveryProofActivity::class.java,
            Intent(context, DeliveryProofActivity::class.java).putExtra("deliveryId", "D42")
        ).setup().get()

    private fun photo(color: Int): Bitmap =
        Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /** Taps the slot, and the camera app answers with [bitmap] in the result's "data" extra. */
    private fun takePhoto(activity: Activity, slotId: Int, imageId: Int, bitmap: Bitmap) {
        activity.findViewById<View>(slotId).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", bitmap))
        assertTrue(TestSupport.idleUntil { activity.findViewById<View>(imageId).visibility == View.VISIBLE })
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun twoPhotosFillTheirSlotsAndTheCountChip() {
        val activity = launch()
        takePhoto(activity, R.id.photoCard1, R.id.photo1Image, photo(Color.RED))
        takePhoto(activity, R.id.photoCard2, R.id.photo2Image, photo(Color.BLUE))

        assertEquals("2/4 photos", text(activity, R.id.photoCountChip))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.removePhoto2).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.photo2Placeholder).visibility)
        assertEquals(setOf(0, 1), activity.photoMetadata.keys)
    }

    @Test
    fun submittingWithTwoPhotosCompletesTheDelivery() {
        runBlocking {
            DeliveryHistoryDatabase.getInstance(context).availableDeliveryDao().insertAvailableDelivery(
                AvailableDeliveryEntity.fromDelivery(Delivery(id = "D42", status = "in_transit", riderEmail = "rider@example.com"))
            )
        }
        val activity = launch()
        takePhoto(activity, R.id.photoCard1, R.id.photo1Image, photo(Color.RED))
        takePhoto(activity, R.id.photoCard2, R.id.photo2Image, photo(Color.BLUE))
        activity.findViewById<View>(R.id.clientNotPresentButton).performClick()

        activity.findViewById<View>(R.id.submitProofButton).performClick()
        assertTrue(TestSupport.idleUntil { activity.isFinishing })

        val stored = FirebaseStorage.storedFiles().keys
        assertEquals(2, stored.size)
        assertTrue(stored.all { it.startsWith("delivery_proofs/D42/") })
        val node = FirebaseDatabase.getInstance().getReference("deliveries").child("D42").get().result
        assertEquals("delivered", node.child("status").value)
        assertEquals(2L, node.child("photoUrls").childrenCount)
        assertTrue((node.child("remark").value as String).startsWith("Client not present"))
        assertEquals(RiderActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        val dao = DeliveryHistoryDatabase.getInstance(context)
        var rows = emptyList<com.example.deliveryappservices.database.DeliveredDeliveryEntity>()
        assertTrue(TestSupport.idleUntil {
            rows = runBlocking { dao.deliveryHistoryDao().getDeliveredForRider("rider@example.com") }
            rows.isNotEmpty() && runBlocking { !dao.availableDeliveryDao().deliveryExists("D42") }
        })
        assertEquals("delivered", rows.single().status)
        assertEquals(node.child("deliveryCompletedAt").value, rows.single().deliveryCompletedAt)
    }

    @Test
    fun submittingWithoutPhotosIsRefused() {
        val activity = launch()
        activity.findViewById<View>(R.id.submitProofButton).performClick()

        assertEquals("No valid photos to upload", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.findViewById<View>(R.id.submitProofButton).isEnabled)
        assertEquals("in_transit", FirebaseDatabase.getInstance().getReference("deliveries").child("D42").child("status").get().result.value)
    }
}
