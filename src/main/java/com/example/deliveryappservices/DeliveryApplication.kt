package com.example.deliveryappservices

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.example.deliveryappservices.database.DeliveryHistoryLocalSource
import com.example.deliveryappservices.utils.FirebaseCostOptimizer
import com.example.deliveryappservices.utils.GeocodingCache
import com.example.deliveryappservices.utils.ListenerCleanupManager
import com.example.deliveryappservices.utils.NotificationCache
import com.example.deliveryappservices.utils.RouteCache
import com.example.deliveryappservices.utils.ThemeManager
import com.example.deliveryappservices.utils.UsageMetrics
import com.google.firebase.FirebaseApp
import androidx.work.Configuration

/**
 * Application class for initializing services and configurations
 */
class DeliveryApplication : Application(), Configuration.Provider {

    /** WorkManager starts on demand from this configuration, which the history cleanup needs. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    /**
     * This runs once per process, before any activity. FirebaseApp is initialized before the
     * helpers below, so any of them that use Firebase find it ready.
     */
    override fun onCreate() {
        super.onCreate()

        // Apply the current theme
        ThemeManager.applyTheme(this)

        // Initialize Firebase
        FirebaseApp.initializeApp(this)

        // 💰 Initialize Firebase Cost Optimizer
        FirebaseCostOptimizer.init(this)

        // 🔍 Log current state for debugging
        ListenerCleanupManager.logCurrentState()

        // 💾 Initialize Notification Cache
        NotificationCache.init(this)

        // 💾 Schedule Local History Database Cleanup
        DeliveryHistoryLocalSource.scheduleCleanup(this)

        // 💾 Initialize Route Cache
        RouteCache.init(this)
        GeocodingCache.init(this)

        // 📊 Initialize Usage Metrics Tracking
        UsageMetrics.init(this)

        // Setup periodic cleanup
        setupPeriodicCleanup()
    }

    /**
     * Setup periodic cleanup for old listeners and metrics
     */
    private fun setupPeriodicCleanup() {
        // The main-looper handler runs cleanup on the UI thread for the life of the process.
        // Nothing removes the callback.
        val handler = Handler(Looper.getMainLooper())
        // The runnable re-posts itself after each run, so cleanup and the counter reset repeat
        // every 3,600,000 ms (60 × 60 × 1000). The first run comes one hour after startup, not at
        // launch.
        val cleanupRunnable = object : Runnable {
            override fun run() {
                // Clean up old listeners
                ListenerCleanupManager.cleanupOldListeners()
                
                // Reset hourly counter
                FirebaseCostOptimizer.resetHourlyCounter()
                
                // Schedule next cleanup in 1 hour
                handler.postDelayed(this, 60 * 60 * 1000L) // 1 hour
            }
        }
        
        // Schedule first cleanup
        handler.postDelayed(cleanupRunnable, 60 * 60 * 1000L) // 1 hour
    }
}
