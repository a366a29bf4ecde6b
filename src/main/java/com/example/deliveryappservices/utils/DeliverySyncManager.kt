/*
 * Starts, stops and restarts OptimizedDeliverySyncService through explicit Intents sent via the
 * caller's context. Each method catches any exception and only logs it, so callers never learn
 * that a start or stop failed.
 */
package com.example.deliveryappservices.utils

import android.content.Context
import android.content.Intent
import android.util.Log
import com.example.deliveryappservices.services.OptimizedDeliverySyncService

object DeliverySyncManager {
    
    private const val TAG = "DeliverySyncManager"
    
    /**
     * Start the optimized delivery sync service
     */
    fun startDeliverySync(context: Context) {
        try {
            Log.d(TAG, "🚀 Starting delivery sync service")
            val intent = Intent(context, OptimizedDeliverySyncService::class.java)
            // On newer Android versions this can throw when the app is in the background, and the
            // catch below then only logs the error.
            context.startService(intent)
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error starting delivery sync service: ${e.message}")
        }
    }
    
    /**
     * Stop the delivery sync service
     */
    fun stopDeliverySync(context: Context) {
        try {
            Log.d(TAG, "🛑 Stopping delivery sync service")
            val intent = Intent(context, OptimizedDeliverySyncService::class.java)
            context.stopService(intent)
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error stopping delivery sync service: ${e.message}")
        }
    }
    
    /**
     * Restart the delivery sync service
     */
    fun restartDeliverySync(context: Context) {
        try {
            Log.d(TAG, "🔄 Restarting delivery sync service")
            // Stops, then blocks the calling thread for one second before sending a new start
            // request.
            stopDeliverySync(context)
            // Wait a moment before restarting
            Thread.sleep(1000)
            startDeliverySync(context)
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error restarting delivery sync service: ${e.message}")
        }
    }
}
