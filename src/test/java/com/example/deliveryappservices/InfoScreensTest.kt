/*
 * Opens the app's information screens and checks what each one shows: its title and toolbar, a
 * theme screen that allows only the light theme, and a feedback form that rejects blank input.
 * TestSupport.resetState runs before and after every test, so screens and toasts from one test do
 * not carry into the next. The open helper builds each screen through its full lifecycle before
 * any assertion runs.
 */
package com.example.deliveryappservices

import android.app.Activity
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InfoScreensTest {

    @Before
    fun setUp() = TestSupport.resetState()

    @After
    fun tearDown() = TestSupport.resetState()

    /**
     * setup() takes the activity through create, start, resume and visible, so its layout is
     * inflated and attached before the test looks up any view.
     */
    private fun <T : Activity> open(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    @Test
    fun eachScreenOpensWithItsLayoutAndToolbar() {
        // Each triple holds the screen class, the id of its title view and the exact title text
        // that view must show.
        val screens = listOf(
            Triple(AboutActivity::class.java, R.id.TAD, "Delivery App Services"),
            Triple(HelpActivity::class.java, R.id.helpTitle, "Help"),
            Triple(PrivacyCenterActivity::class.java, R.id.privacyTitle, "Privacy Center"),
            Triple(FeedbackActivity::class.java, R.id.feedbackTitle, "Feedback")
        )
        for ((type, titleId, title) in screens) {
            val screen = open(type)
            assertEquals(title, screen.findViewById<TextView>(titleId).text.toString())
            // The layout's toolbar is the action bar: it carries the up arrow.
            assertNotNull(screen.findViewById<Toolbar>(R.id.toolbar).navigationIcon)
        }
        // The theme screen is checked on its own: its radio group starts on the light option, and
        // the dark option is disabled.
        val theme = open(ThemeSettingsActivity::class.java)
        assertEquals(R.id.lightThemeRadio, theme.findViewById<RadioGroup>(R.id.themeRadioGroup).checkedRadioButtonId)
        assertFalse(theme.findViewById<View>(R.id.darkThemeRadio).isEnabled)
    }

    @Test
    fun themeChoiceKeepsLightAndApplyRecreatesTheScreen() {
        val controller = Robolectric.buildActivity(ThemeSettingsActivity::class.java).setup()
        val first = controller.get()
        // Checking the dark option is undone by the screen, which puts the group back on light and
        // explains why in a toast.
        first.findViewById<RadioGroup>(R.id.themeRadioGroup).check(R.id.darkThemeRadio)
        assertEquals(R.id.lightThemeRadio, first.findViewById<RadioGroup>(R.id.themeRadioGroup).checkedRadioButtonId)
        assertEquals("Only light mode is supported", ShadowToast.getTextOfLatestToast())

        // Apply shows a confirmation and recreates the activity. After idling, the controller
        // holds a new instance, so assertNotSame against the first one proves the activity was
        // recreated.
        first.findViewById<View>(R.id.applyThemeButton).performClick()
        TestSupport.idleUntil(500)
        assertEquals("Light mode applied", ShadowToast.getTextOfLatestToast())
        assertNotSame(first, controller.get())
    }

    @Test
    fun feedbackRefusesBlankTextAndClearsAfterSending() {
        val feedback = open(FeedbackActivity::class.java)
        val input = feedback.findViewById<TextView>(R.id.feedbackInput)
        val send = feedback.findViewById<View>(R.id.btnSubmitFeedback)

        // Whitespace-only text counts as blank: the screen shows a prompt and leaves the field as
        // it was.
        input.text = "   "
        send.performClick()
        assertEquals("Please enter your feedback.", ShadowToast.getTextOfLatestToast())
        assertEquals("   ", input.text.toString())

        // Non-blank text is accepted and thanked, and the field is cleared to empty.
        input.text = "Works well"
        send.performClick()
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast())
        assertEquals("", input.text.toString())
    }
}
