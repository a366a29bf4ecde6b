/*
 * Shows a looping animation at launch, then picks the next screen from saved login preferences.
 * onCreate opens the local database DAO, starts security setup and the animation, and posts a
 * delayed first check; onResume repeats the check only after that delayed run has happened. A
 * logged-in user is looked up by saved email in the local database on an IO coroutine. Only an
 * approved user whose role is "rider" goes on to RiderActivity; every other outcome clears the
 * saved login and returns to LoginActivity. Users who are not logged in go to onboarding on first
 * use, and otherwise to the welcome screen.
 */
package com.example.deliveryappservices

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.database.LocalAuthDao
import com.example.deliveryappservices.utils.AppSecurityManager
import com.lottiefiles.dotlottie.core.model.Config
import com.lottiefiles.dotlottie.core.util.DotLottieSource
import com.lottiefiles.dotlottie.core.widget.DotLottieAnimation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : AppCompatActivity() {
    private lateinit var animationView: DotLottieAnimation
    private lateinit var localAuthDao: LocalAuthDao
    /**
     * Becomes false once the delayed first check has fired; until then onResume leaves navigation
     * to the posted callback, so no check runs before the splash delay ends.
     */
    private var isFirstLaunch = true
    /**
     * Bound to the main looper so the delayed check runs on the UI thread; onDestroy clears all of
     * its callbacks.
     */
    private val splashHandler = Handler(Looper.getMainLooper())

    companion object {
        private const val TAG = "SplashActivity"
        private const val SPLASH_DELAY = 2000L
        // Preferences file read by checkLoginAndProceed and edited by clearLoginState; a missing
        // key falls back to the defaults given at each read.
        private const val PREF_NAME = "LoginPrefs"
        private const val KEY_IS_LOGGED_IN = "isLoggedIn"
        private const val KEY_FIRST_TIME = "isFirstTime"
        private const val KEY_USER_EMAIL = "userEmail"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Enable hardware acceleration for the splash animation
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        
        setContentView(R.layout.activity_splash)

        // Initialize local database
        val database = DeliveryHistoryDatabase.getInstance(this)
        // The DAO must be set before any navigation check, because the logged-in path queries it.
        localAuthDao = database.localAuthDao()

        // Initialize security
        AppSecurityManager.initializeSecurity(this)

        setupAnimation()

        // Initial splash screen delay
        isFirstLaunch = true
        // After 2000 ms the first navigation check runs on the main thread, unless the activity is
        // destroyed first; any later resume checks at once.
        splashHandler.postDelayed({
            isFirstLaunch = false
            checkLoginAndProceed()
        }, SPLASH_DELAY)
    }

    override fun onDestroy() {
        // Drops the pending delayed check so it cannot start another screen from a destroyed
        // activity.
        splashHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the animation on every resume, including the first resume right after onCreate.
        setupAnimation()
        if (!isFirstLaunch) {
            checkLoginAndProceed()
        }
    }

    private fun setupAnimation() {
        // The view is looked up on every call, so the lateinit field is always set before load is
        // called.
        animationView = findViewById(R.id.animationView)
        // A failure to build or load the config is only logged; the splash goes on without the
        // animation, and navigation does not depend on it.
        try {
            val config = Config.Builder()
                .autoplay(true)
                .speed(1f)
                .loop(true)
                .source(DotLottieSource.Asset("Normal.json"))
                .build()

            // A hardware layer goes with the hardware-accelerated window flag set in onCreate.
            animationView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            animationView.load(config)
        } catch (e: Exception) {
            // Log the exception for debugging
            Log.e(TAG, "Error loading animation", e)
            e.printStackTrace()
        }
    }

    /**
     * Missing flags use defaults: no login flag means logged out and no first-time flag means
     * first use, so with an empty preferences file the check goes to OnboardingActivity.
     */
    private fun checkLoginAndProceed() {
        val sharedPref = getSharedPreferences(PREF_NAME, MODE_PRIVATE)
        val isLoggedIn = sharedPref.getBoolean(KEY_IS_LOGGED_IN, false)
        val isFirstTime = sharedPref.getBoolean(KEY_FIRST_TIME, true)

        Log.d(TAG, "Navigation check - isFirstTime: $isFirstTime, isLoggedIn: $isLoggedIn")

        // Order matters: the login case is tested first, so a logged-in user never sees onboarding
        // even if the first-time flag is still true.
        when {
            isLoggedIn -> {
                Log.d(TAG, "User is logged in - checking LOCAL DATABASE ONLY")
                val userEmail = sharedPref.getString(KEY_USER_EMAIL, null)
                
                // A logged-in flag without a saved email cannot be checked against the database,
                // so it is reset.
                if (userEmail == null) {
                    Log.d(TAG, "No user email found - clearing login state")
                    clearLoginState()
                    val intent = Intent(this, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                    return
                }

                // Check local database only
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        val localUser = localAuthDao.getUserByEmail(userEmail)
                        
                        withContext(Dispatchers.Main) {
                            if (localUser != null) {
                                val role = localUser.role
                                val isApproved = localUser.isApproved
                                
                                // Role is matched as an exact string, so only the value "rider"
                                // reaches the approval check.
                                when (role) {
                                    "rider" -> {
                                        // An unapproved rider is logged out, so the next launch
                                        // starts from the login screen instead of checking the
                                        // database again.
                                        if (!isApproved) {
                                            Log.d(TAG, "Rider not approved - clearing login state")
                                            clearLoginState()
                                            Toast.makeText(this@SplashActivity, "Your account is pending approval. Please wait for manager verification.", Toast.LENGTH_LONG).show()
                                            val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                                            startActivity(intent)
                                        } else {
                                            Log.d(TAG, "Approved rider - redirecting to RiderActivity")
                                            // The login state is kept on this path, and the finish
                                            // call below removes the splash once RiderActivity
                                            // starts.
                                            checkLocationAndProceed()
                                        }
                                    }
                                    null, "" -> {
                                        Log.d(TAG, "Role is null or empty - clearing login state")
                                        clearLoginState()
                                        Toast.makeText(this@SplashActivity, "User role not found. Please contact support.", Toast.LENGTH_LONG).show()
                                        val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                                        startActivity(intent)
                                    }
                                    else -> {
                                        Log.d(TAG, "Invalid role for this app: $role - clearing login state")
                                        clearLoginState()
                                        Toast.makeText(this@SplashActivity, "This app is for riders only.", Toast.LENGTH_LONG).show()
                                        val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                                        startActivity(intent)
                                    }
                                }
                            } else {
                                Log.d(TAG, "User data not found in LOCAL database - clearing login state")
                                clearLoginState()
                                Toast.makeText(this@SplashActivity, "User data not found. Please login again.", Toast.LENGTH_LONG).show()
                                val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                                startActivity(intent)
                            }
                            // Runs after every role branch and after the missing-user case, so the
                            // splash closes once its target screen has been started.
                            finish()
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error checking LOCAL database: ${e.message}")
                        withContext(Dispatchers.Main) {
                            clearLoginState()
                            Toast.makeText(this@SplashActivity, "Error verifying user data. Please login again.", Toast.LENGTH_LONG).show()
                            val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                    }
                }
                // The lookup finishes this activity when its result is shown.
                return
            }
            // Reached only when the login flag is false.
            isFirstTime -> {
                Log.d(TAG, "Starting OnboardingActivity")
                val intent = Intent(this, OnboardingActivity::class.java)
                startActivity(intent)
            }
            else -> {
                Log.d(TAG, "Starting WelcomeActivity")
                val intent = Intent(this, WelcomeActivity::class.java)
                startActivity(intent)
            }
        }
        // Finishing keeps the splash out of the back stack on the onboarding and welcome paths.
        finish()
    }

    /**
     * Only starts RiderActivity; the caller finishes the splash.
     */
    private fun checkLocationAndProceed() {
        startActivity(Intent(this, RiderActivity::class.java))
    }
    
    /**
     * Clear login state from SharedPreferences (LOCAL DATABASE ONLY)
     */
    private fun clearLoginState() {
        // The first-time flag is left unchanged, so logging out does not reset the onboarding
        // choice on the next launch.
        val sharedPref = getSharedPreferences(PREF_NAME, MODE_PRIVATE)
        // apply writes to disk in the background, but the in-memory values change at once, so a
        // check that runs right after sees the cleared state.
        sharedPref.edit()
            .putBoolean(KEY_IS_LOGGED_IN, false)
            .remove(KEY_USER_EMAIL)
            .apply()
        Log.d(TAG, "Login state cleared - LOCAL DATABASE ONLY")
    }
}
