/*
 * Tracks an estimated monthly spend in the app's private SharedPreferences and logs tiered
 * warnings as it nears a budget. recordUsage is the write path. It resets the running total when
 * the stored month differs from the current one, adds the new cost, then passes the total to
 * checkBudgetAlerts. That check compares the total with the stored budget and allows at most one
 * alert per hour. getCurrentUsage, getUsagePercentage and getBudgetStatus only read the same keys.
 * The two estimate functions are plain arithmetic whose results callers can pass to recordUsage.
 */
package com.example.deliveryappservices.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object BudgetMonitor {
    private const val TAG = "BudgetMonitor"
    /**
     * Every key below lives in this one preferences file, so all reads and writes in this object
     * share that state.
     */
    private const val PREFS_NAME = "budget_monitor"
    private const val KEY_MONTHLY_BUDGET = "monthly_budget"
    private const val KEY_MONTHLY_USAGE = "monthly_usage"
    private const val KEY_CURRENT_MONTH = "current_month"
    private const val KEY_LAST_ALERT = "last_alert"
    private const val DEFAULT_MONTHLY_BUDGET = 100.0 // $100 default budget
    /**
     * Returned only by getMonthlyBudgetForRider; the budget that checkBudgetAlerts compares
     * against is the stored one from getMonthlyBudget.
     */
    private const val SPECIAL_BUDGET = 200.0 // $200 special budget for the special rider
    private const val SPECIAL_RIDER_EMAIL = "special.rider@example.com"
    
    // Alert thresholds
    private const val ALERT_50_PERCENT = 0.5
    /**
     * checkBudgetAlerts tests these from the highest down, so only the highest tier crossed
     * produces an alert.
     */
    private const val ALERT_80_PERCENT = 0.8
    private const val ALERT_90_PERCENT = 0.9
    private const val ALERT_100_PERCENT = 1.0
    
    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
    
    /**
     * Set the monthly budget limit
     */
    fun setMonthlyBudget(context: Context, budget: Double) {
        // The value is stored as a Float, so getMonthlyBudget returns the float-rounded value
        // widened to Double rather than the exact argument.
        getPrefs(context).edit().putFloat(KEY_MONTHLY_BUDGET, budget.toFloat()).apply()
        Log.d(TAG, "Monthly budget set to: $${budget}")
    }
    
    /**
     * Get the monthly budget limit
     */
    fun getMonthlyBudget(context: Context): Double {
        // Falls back to DEFAULT_MONTHLY_BUDGET until setMonthlyBudget has been called.
        return getPrefs(context).getFloat(KEY_MONTHLY_BUDGET, DEFAULT_MONTHLY_BUDGET.toFloat()).toDouble()
    }
    
    /**
     * Get the monthly budget for a specific rider email
     */
    fun getMonthlyBudgetForRider(riderEmail: String): Double {
        // The match ignores case and reads no preferences; any other email gets
        // DEFAULT_MONTHLY_BUDGET.
        return if (riderEmail.equals(SPECIAL_RIDER_EMAIL, ignoreCase = true)) {
            Log.d(TAG, "Special budget applied for $SPECIAL_RIDER_EMAIL: $$SPECIAL_BUDGET")
            SPECIAL_BUDGET
        } else {
            DEFAULT_MONTHLY_BUDGET
        }
    }
    
    /**
     * Record usage for monitoring
     */
    fun recordUsage(context: Context, estimatedCost: Double) {
        val currentMonth = getCurrentMonth()
        val prefs = getPrefs(context)
        // When no month has been stored yet, the comparison below fails and the reset branch runs.
        val storedMonth = prefs.getString(KEY_CURRENT_MONTH, "")
        
        if (storedMonth != currentMonth) {
            // New month, reset usage
            prefs.edit()
                .putString(KEY_CURRENT_MONTH, currentMonth)
                .putFloat(KEY_MONTHLY_USAGE, 0f)
                .apply()
            Log.d(TAG, "New month detected, resetting usage counter")
        }
        
        // apply() updates the in-memory preferences at once, so this read already sees the 0
        // written by the reset above.
        val currentUsage = prefs.getFloat(KEY_MONTHLY_USAGE, 0f)
        // The sum is kept as a Float, the stored type; for example, 3.5 added to a stored 10 gives
        // 13.5.
        val newUsage = estimatedCost.toFloat() + currentUsage
        
        prefs.edit().putFloat(KEY_MONTHLY_USAGE, newUsage).apply()
        
        Log.d(TAG, "Recorded usage: $${estimatedCost}, Total this month: $${newUsage}")
        
        // Check budget alerts
        checkBudgetAlerts(context, newUsage.toDouble())
    }
    
    /**
     * Check if budget alerts should be sent
     */
    private fun checkBudgetAlerts(context: Context, currentUsage: Double) {
        val budget = getMonthlyBudget(context)
        // For example, usage 85 against a budget of 100 gives 0.85.
        val usagePercentage = currentUsage / budget
        
        // Reads 0 when no alert has been sent yet, so the first check is never throttled.
        val lastAlert = getPrefs(context).getLong(KEY_LAST_ALERT, 0L)
        val currentTime = System.currentTimeMillis()
        
        // Prevent spam alerts (only once per hour)
        if (currentTime - lastAlert < 3600000) { // 1 hour
            // The throttle is shared by all tiers, so a 90% alert within an hour of an 80% alert
            // is suppressed.
            return
        }
        
        when {
            // Only one branch runs per call; 0.85 fails the 100% and 90% tests and lands on the
            // 80% tier, whose message reads 85%.
            usagePercentage >= ALERT_100_PERCENT -> {
                sendBudgetAlert(context, "🚨 BUDGET EXCEEDED!", 
                    "You have reached your $${budget} monthly budget. Consider reducing usage or increasing budget.")
                // The timestamp is saved only when an alert is sent, so usage under 50% never
                // starts the hourly throttle.
                getPrefs(context).edit().putLong(KEY_LAST_ALERT, currentTime).apply()
            }
            usagePercentage >= ALERT_90_PERCENT -> {
                sendBudgetAlert(context, "⚠️ BUDGET WARNING", 
                    "You have used ${(usagePercentage * 100).toInt()}% of your $${budget} budget. Current usage: $${currentUsage}")
                getPrefs(context).edit().putLong(KEY_LAST_ALERT, currentTime).apply()
            }
            usagePercentage >= ALERT_80_PERCENT -> {
                sendBudgetAlert(context, "⚠️ BUDGET ALERT", 
                    "You have used ${(usagePercentage * 100).toInt()}% of your $${budget} budget. Current usage: $${currentUsage}")
                getPrefs(context).edit().putLong(KEY_LAST_ALERT, currentTime).apply()
            }
            usagePercentage >= ALERT_50_PERCENT -> {
                sendBudgetAlert(context, "📊 BUDGET UPDATE", 
                    "You have used ${(usagePercentage * 100).toInt()}% of your $${budget} budget. Current usage: $${currentUsage}")
                getPrefs(context).edit().putLong(KEY_LAST_ALERT, currentTime).apply()
            }
        }
    }
    
    /**
     * Send budget alert
     */
    private fun sendBudgetAlert(context: Context, title: String, message: String) {
        // Log the alert
        Log.w(TAG, "$title: $message")
    }
    
    /**
     * Get current usage for the month
     */
    fun getCurrentUsage(context: Context): Double {
        val currentMonth = getCurrentMonth()
        val prefs = getPrefs(context)
        val storedMonth = prefs.getString(KEY_CURRENT_MONTH, "")
        
        // Unlike recordUsage, a month mismatch here reports 0.0 without rewriting the stored
        // total; the reset is written on the next recordUsage.
        return if (storedMonth == currentMonth) {
            prefs.getFloat(KEY_MONTHLY_USAGE, 0f).toDouble()
        } else {
            0.0
        }
    }
    
    /**
     * Get usage percentage
     */
    fun getUsagePercentage(context: Context): Double {
        val usage = getCurrentUsage(context)
        val budget = getMonthlyBudget(context)
        // A zero or negative budget gives 0.0 instead of dividing.
        return if (budget > 0) usage / budget else 0.0
    }
    
    /**
     * Get budget status information
     */
    fun getBudgetStatus(context: Context): String {
        val usage = getCurrentUsage(context)
        val budget = getMonthlyBudget(context)
        val percentage = getUsagePercentage(context)
        
        // Remaining is not clamped, so usage of 120.5 against a budget of 100 shows -20.50.
        return """
            📊 **Budget Status**
            Monthly Budget: $${budget}
            Current Usage: $${String.format("%.2f", usage)}
            Usage Percentage: ${(percentage * 100).toInt()}%
            Remaining: $${String.format("%.2f", budget - usage)}
        """.trimIndent()
    }
    
    /**
     * Get cost optimization recommendations
     */
    fun getCostOptimizationTips(): String {
        return """
            💡 **Cost Optimization Tips:**
            
            **Firebase Realtime Database:**
            • Use offline persistence to reduce reads
            • Implement data pagination
            • Use shallow queries when possible
            • Set up proper security rules
            
            **Google Maps API:**
            • Cache map tiles
            • Use static maps for non-interactive views
            • Implement map viewport restrictions
            • Monitor API usage in Google Cloud Console
            
            **General Tips:**
            • Monitor usage daily
            • Set up billing alerts
            • Use Firebase Analytics to track usage patterns
            • Consider implementing usage quotas
        """.trimIndent()
    }
    
    /**
     * Get current month in YYYY-MM format
     */
    private fun getCurrentMonth(): String {
        // Produces a four-digit year and two-digit month in the default time zone; recordUsage and
        // getCurrentUsage compare this string with the stored one to detect a new month.
        val dateFormat = SimpleDateFormat("yyyy-MM", Locale.getDefault())
        return dateFormat.format(Date())
    }
    
    /**
     * Estimate Firebase costs
     */
    fun estimateFirebaseCost(reads: Int, writes: Int, dataTransferMB: Double): Double {
        // Worked example: 1000 reads, 200 writes and 10 MB give 0.001 + 0.001 + 0.01 = 0.012.
        val readCost = reads * 0.000001 // $0.000001 per read
        val writeCost = writes * 0.000005 // $0.000005 per write
        val dataCost = dataTransferMB * 0.001 // $0.001 per MB
        
        return readCost + writeCost + dataCost
    }
    
    /**
     * Estimate Google Maps costs
     */
    fun estimateMapsCost(apiCalls: Int): Double {
        // For example, 1000 calls give 7.0.
        return apiCalls * 0.007 // $0.007 per API call
    }
}
