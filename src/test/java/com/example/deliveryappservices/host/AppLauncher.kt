/*
 * Walks the app screen by screen. Each activity is built and set up, then the main looper is
 * stepped for up to 6 s until the activity starts another, whose intent becomes the next screen.
 * The run ends when a screen starts nothing or six screens have been shown.
 */
package com.example.deliveryappservices.host

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The host's part of starting the app (README: the start command): resolves the MAIN/LAUNCHER
 * activity from the manifest, launches it under Robolectric, lets time pass, follows each activity
 * it starts and prints each screen's activity name and visible texts. Not a test of the app: the
 * default test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws when the manifest has no launcher activity; with several, the first one
        // the package manager lists is used.
        val target = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        // setClassName returns the same intent, so the launcher intent itself gains the explicit
        // component.
        var intent: Intent? = launcher.setClassName(app, target.name)
        var screens = 0
        while (intent != null && screens < MAX_SCREENS) {
            // Only an intent that names its activity class can be followed, since the class is
            // loaded by that name.
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            screens++
            printScreen(activity)
            intent = null
            for (step in 0 until STEPS) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS))
                // The real sleep gives background threads time to finish work that posts back to
                // the looper.
                Thread.sleep(20)
                intent = shadowOf(activity).nextStartedActivity
                if (intent != null) break
            }
            // With 60 steps of 100 ms the note reads "after 6 s".
            if (intent == null) printScreen(activity, "after ${STEPS * STEP_MS / 1000} s")
        }
    }

    private fun printScreen(activity: Activity, note: String = "") {
        println("== ${activity.javaClass.simpleName}${if (note.isEmpty()) "" else " ($note)"}")
        visibleTexts(activity.window.decorView).forEach { println("   $it") }
    }

    private fun visibleTexts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val texts = mutableListOf<String>()
        if (view is TextView) {
            // An empty TextView falls back to its hint, as an empty input field shows.
            val text = view.text?.toString().orEmpty().ifBlank { view.hint?.toString().orEmpty() }
            if (text.isNotBlank()) texts += text.replace('\n', ' ')
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) texts += visibleTexts(view.getChildAt(i))
        return texts
    }

    private companion object {
        const val MAX_SCREENS = 6
        const val STEPS = 60
        const val STEP_MS = 100L
    }
}
