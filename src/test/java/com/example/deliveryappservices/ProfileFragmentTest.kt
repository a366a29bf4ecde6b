package com.example.deliveryappservices

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.database.LocalAuthEntity
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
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

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        TestSupport.resetState()
        runBlocking {
            DeliveryHistoryDatabase.getInstance(context).localAuthDao().insertUser(
                LocalAuthEntity("rider@example.com", "hash", "Rita Rider", "0917 555 0101", "Makati", "rider", true, 0L, 0L)
            )
        }
        prefs.edit().putBoolean("isLoggedIn", true).putString("userEmail", "rider@example.com")
            .putBoolean("rememberEmail", true).putString("savedEmail", "rider@example.com").commit()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("rider@example.com", "secret1")
    }

    @After
    fun tearDown() = TestSupport.resetState()

    private fun infoTab(): RiderActivity {
        val rider = Robolectric.buildActivity(RiderActivity::class.java).setup().get()
        TestSupport.idleUntil { rider.findViewById<TextView>(R.id.nameText)?.text == "Rita Rider" }
        return rider
    }

    @Test
    fun showsTheLocalRiderAndEachRowOpensItsScreen() {
        val rider = infoTab()
        fun text(id: Int) = rider.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("Rita Rider", "Rider", "rider@example.com", "0917 555 0101", "Makati", "Version 1.0"),
            listOf(text(R.id.nameText), text(R.id.roleText), text(R.id.emailText), text(R.id.phoneText), text(R.id.addressText), text(R.id.appVersionText)))

        val rows = mapOf(
            R.id.btnAbout to AboutActivity::class.java,
            R.id.btnHelp to HelpActivity::class.java,
            R.id.btnPrivacy to PrivacyCenterActivity::class.java,
            R.id.btnFeedback to FeedbackActivity::class.java,
            R.id.btnSettings to ThemeSettingsActivity::class.java
        )
        for ((row, screen) in rows) {
            rider.findViewById<View>(row).performClick()
            assertEquals(screen.name, shadowOf(rider).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun logoutClearsTheLoginStateSignsOutAndStartsLoginInANewTask() {
        val rider = infoTab()
        rider.findViewById<View>(R.id.btnLogout).performClick()

        val started = shadowOf(rider).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)
        assertTrue(rider.isFinishing)
        assertFalse(prefs.getBoolean("isLoggedIn", true))
        assertNull(prefs.getString("userEmail", null))
        assertEquals("rider@example.com", prefs.getString("savedEmail", null))
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
