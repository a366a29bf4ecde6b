/*
 * These tests check the splash screen's timed routing by advancing the main looper in fixed steps.
 * On a fresh install, onboarding opens only after the delay. A seeded, logged-in and approved
 * rider is sent to the rider screen, which opens on the Home tab with its dashboard dialog
 * showing.
 */
package com.example.deliveryappservices

import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() = TestSupport.resetState()

    @After
    fun tearDown() = TestSupport.resetState()

    @Test
    fun freshInstallGoesToOnboardingAfterTheDelay() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        // At 1500 ms nothing has started, so the delay is longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertNull(shadowOf(splash).nextStartedActivity)

        // At 2100 ms in total, onboarding has started, which puts the delay somewhere between 1500
        // and 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(OnboardingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun loggedInApprovedRiderGoesToRiderActivityOnTheHomeTab() {
        TestSupport.seedLoggedInRider()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idling past the known delay comes first, and the poll below then covers any routing work
        // that finishes later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))

        var started: Intent? = null
        TestSupport.idleUntil { started = shadowOf(splash).nextStartedActivity; started != null }
        assertEquals(RiderActivity::class.java.name, started!!.component?.className)

        // The splash's own intent is passed on, so the rider screen receives whatever extras the
        // splash set.
        val rider = Robolectric.buildActivity(RiderActivity::class.java, started).setup().get()
        assertEquals(R.id.navigation_home, rider.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId)
        // The newest dialog is the one the rider screen showed on opening Home, and it carries a
        // gotItButton.
        val dashboardSplash = ShadowDialog.getLatestDialog()
        assertTrue(dashboardSplash.isShowing)
        assertTrue(dashboardSplash.findViewById<View>(R.id.gotItButton).isShown)
    }
}
