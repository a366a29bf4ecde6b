/*
 * Runs a three-page onboarding carousel whose pages come from a hard-coded list, with a row of dot
 * indicators and back, next and skip buttons. onCreate builds the adapter first, then the dots
 * sized from the adapter's item count, then wires the pager, so each page change repaints the dots
 * and reshapes the buttons. Finishing or skipping records in shared preferences that onboarding is
 * done, opens the welcome screen and closes this one.
 */
package com.example.deliveryappservices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.example.deliveryappservices.adapters.OnboardingAdapter
import com.example.deliveryappservices.adapters.OnboardingItem

class OnboardingActivity : AppCompatActivity() {

    /**
     * Created by setupOnboardingItems; its itemCount sets the dot count, the last-page check and
     * the next button's limit, so it must exist before setupIndicators runs.
     */
    private lateinit var onboardingAdapter: OnboardingAdapter
    private lateinit var indicatorsContainer: LinearLayout
    private lateinit var buttonBack: ImageButton
    private lateinit var buttonNext: ImageButton
    private lateinit var buttonSkip: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // Setup onboarding items
        setupOnboardingItems()

        // Setup indicators and ViewPager
        setupIndicators()
        // Needs the dots from setupIndicators; index 0 marks the first dot active before any page
        // event arrives.
        setupCurrentIndicator(0)
        val viewPager = findViewById<ViewPager2>(R.id.viewPagerOnboarding)
        viewPager.adapter = onboardingAdapter

        // Setup navigation buttons
        buttonBack = findViewById(R.id.buttonBack)
        buttonNext = findViewById(R.id.buttonNext)
        buttonSkip = findViewById(R.id.buttonSkip)

        // ViewPager callbacks
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Runs on page changes from swipes and from the buttons below; it reads the lateinit
            // buttons, which are assigned before this callback is registered.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setupCurrentIndicator(position)
                updateNavigationButtons(position)
            }
        })

        // Set button listeners
        buttonBack.setOnClickListener {
            // Keeps the pager from being asked for a page below 0.
            if (viewPager.currentItem > 0) {
                viewPager.currentItem = viewPager.currentItem - 1
            }
        }

        buttonNext.setOnClickListener {
            // With three items, on page 2 the test 2 + 1 < 3 fails, so the last tap finishes
            // onboarding instead of paging.
            if (viewPager.currentItem + 1 < onboardingAdapter.itemCount) {
                viewPager.currentItem = viewPager.currentItem + 1
            } else {
                completeOnboarding()
            }
        }

        buttonSkip.setOnClickListener {
            completeOnboarding()
        }
    }

    private fun completeOnboarding() {
        // Save that user has completed onboarding
        val sharedPref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        with(sharedPref.edit()) {
            putBoolean(KEY_FIRST_TIME, false)
            // apply writes in the background; the flag is stored as false under isFirstTime in the
            // LoginPrefs file.
            apply()
        }

        // Navigate to welcome screen
        startActivity(Intent(this, WelcomeActivity::class.java))
        // Removing this activity from the back stack means back from the welcome screen does not
        // return to onboarding.
        finish()
    }

    private fun setupOnboardingItems() {
        val onboardingItems = listOf(
            OnboardingItem(
                image = R.drawable.location,
                title = "Dual Address System",
                description = "For hard-to-find locations, we use both map address (city-street) and your actual complete address to ensure accurate deliveries"
            ),
            OnboardingItem(
                image = R.drawable.ic_location3,
                title = "Always-On Location",
                description = "Real-time location tracking ensures accurate delivery tracking and navigation while using the app"
            ),
            OnboardingItem(
                image = R.drawable.ic_monitor,
                title = "Delivery Monitoring",
                description = "Track and manage all your deliveries in real-time with detailed status updates and location information"
            )
        )

        onboardingAdapter = OnboardingAdapter(onboardingItems)
    }

    private fun setupIndicators() {
        indicatorsContainer = findViewById(R.id.layoutOnboardingIndicators)
        // One ImageView per page, all sharing the single layoutParams object below.
        val indicators = Array(onboardingAdapter.itemCount) { ImageView(this) }
        val layoutParams = LinearLayout.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT
        )
        // setMargins takes raw pixels, not density-independent units.
        layoutParams.setMargins(8, 0, 8, 0)

        indicators.forEach {
            it.apply {
                this.layoutParams = layoutParams
                setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.indicator_inactive))
                indicatorsContainer.addView(this)
            }
        }
    }

    /**
     * Repaints every child of the container: the dot at index gets the active drawable, all others
     * the inactive one, and an index outside 0 until childCount leaves every dot inactive. Each
     * child is cast to ImageView.
     */
    private fun setupCurrentIndicator(index: Int) {
        val childCount = indicatorsContainer.childCount
        for (i in 0 until childCount) {
            val imageView = indicatorsContainer.getChildAt(i) as ImageView
            if (i == index) {
                imageView.setImageDrawable(
                    ContextCompat.getDrawable(applicationContext, R.drawable.indicator_active)
                )
            } else {
                imageView.setImageDrawable(
                    ContextCompat.getDrawable(applicationContext, R.drawable.indicator_inactive)
                )
            }
        }
    }

    /**
     * Back becomes INVISIBLE on page 0, keeping its space in the layout; on the last page (index 2
     * of 3) next shows a check icon instead of an arrow.
     */
    private fun updateNavigationButtons(position: Int) {
        // Update back button visibility
        buttonBack.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE

        // Update next button icon based on position
        val nextIcon = if (position == onboardingAdapter.itemCount - 1) {
            R.drawable.ic_check
        } else {
            R.drawable.ic_arrow_next
        }
        buttonNext.setImageResource(nextIcon)
    }

    companion object {
        private const val PREF_NAME = "LoginPrefs"
        private const val KEY_FIRST_TIME = "isFirstTime"
    }
}
