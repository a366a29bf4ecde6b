/*
 * Counts database reads, writes and transferred bytes for each calendar day, then turns them into
 * a projected monthly bill and text reports. The record methods and the two tracking helpers add
 * to the stored counters. getDailyStats reads the counters back, getMonthlyCostEstimate scales one
 * day by 30 and prices it, and getCostBreakdown and getOptimizationTips format those figures, the
 * breakdown also adding BudgetMonitor's status. All state is held under four preference keys, so
 * every caller that uses the same app's default preferences shares one set of counters.
 */
package com.example.deliveryappservices.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.preference.PreferenceManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Usage counters live in the default SharedPreferences. Record calls first run getDailyStats, so
 * the day rolls over before they add to the stored totals.
 */
object CostMonitor {
    private const val TAG = "CostMonitor"
    
    // Pricing constants
    private const val COST_PER_100K_READS = 0.06
    /**
     * The write rate is three times the read rate, so at equal counts writes make up most of the
     * estimate.
     */
    private const val COST_PER_100K_WRITES = 0.18
    private const val COST_PER_100K_DELETES = 0.02
    private const val COST_PER_GB_UPLOAD = 0.12
    /**
     * The estimate prices every recorded byte at this download rate, whichever direction the data
     * went.
     */
    private const val COST_PER_GB_DOWNLOAD = 0.12
    
    // Shared preferences keys
    private const val PREF_COST_DATA = "cost_monitor_data"
    private const val PREF_DAILY_READS = "daily_reads"
    private const val PREF_DAILY_WRITES = "daily_writes"
    /**
     * Stored as a Long byte count, not megabytes; conversion to MB happens only when the value is
     * read back.
     */
    private const val PREF_DAILY_TRANSFER = "daily_transfer"
    private const val PREF_MONTHLY_COST = "monthly_cost"
    /**
     * Holds the day as yyyy-MM-dd text, compared as a string with today's text to detect a new
     * day.
     */
    private const val PREF_LAST_RESET = "last_reset_date"
    
    /**
     * A snapshot of today's counters; transferMB is the stored bytes divided by 1,048,576, and
     * date is the day the snapshot was taken.
     */
    data class DailyStats(
        val reads: Int,
        val writes: Int,
        val transferMB: Double,
        val date: String
    )
    
    /**
     * Counts are the 30-day projection, and totalCost is the sum of the three cost fields.
     */
    data class MonthlyCostEstimate(
        val reads: Int,
        val writes: Int,
        val transferGB: Double,
        val readCost: Double,
        val writeCost: Double,
        val transferCost: Double,
        val totalCost: Double
    )
    
    // Record database operations
    fun recordDatabaseRead(context: Context, reads: Int = 1) {
        getDailyStats(context)
        val prefs = getSharedPreferences(context)
        /**
         * SharedPreferences apply writes to disk later but updates the in-memory value at once, so
         * the next getInt already sees this sum.
         */
        val currentReads = prefs.getInt(PREF_DAILY_READS, 0)
        prefs.edit().putInt(PREF_DAILY_READS, currentReads + reads).apply()
        
        Log.d(TAG, "Recorded $reads database reads. Total today: ${currentReads + reads}")
    }
    
    fun recordDatabaseWrite(context: Context, writes: Int = 1) {
        getDailyStats(context)
        val prefs = getSharedPreferences(context)
        // Same read-then-add pattern as reads, kept under its own key.
        val currentWrites = prefs.getInt(PREF_DAILY_WRITES, 0)
        prefs.edit().putInt(PREF_DAILY_WRITES, currentWrites + writes).apply()
        
        Log.d(TAG, "Recorded $writes database writes. Total today: ${currentWrites + writes}")
    }
    
    fun recordDataTransfer(context: Context, bytes: Long) {
        getDailyStats(context)
        val prefs = getSharedPreferences(context)
        // Bytes accumulate as a Long so large daily totals are not held in an Int.
        val currentTransfer = prefs.getLong(PREF_DAILY_TRANSFER, 0L)
        prefs.edit().putLong(PREF_DAILY_TRANSFER, currentTransfer + bytes).apply()
        
        // Used only for the log line; for example, 2,097,152 bytes shows as 2.00 MB.
        val mb = bytes.toDouble() / (1024 * 1024)
        Log.d(TAG, "Recorded ${String.format("%.2f", mb)} MB transfer. Total today: ${String.format("%.2f", (currentTransfer + bytes).toDouble() / (1024 * 1024))} MB")
    }
    
    // Get current daily stats
    fun getDailyStats(context: Context): DailyStats {
        val prefs = getSharedPreferences(context)
        // The day boundary is the device's local calendar day taken from the current time.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        
        // Reset if new day; remember the first day when no reset date is stored yet
        val lastReset = prefs.getString(PREF_LAST_RESET, null)
        // On the very first call only the date is stored and the counters are left as they are;
        // missing counters read as 0.
        if (lastReset == null) {
            prefs.edit().putString(PREF_LAST_RESET, today).apply()
        } else if (lastReset != today) {
            // Zeroes all three counters and stores today's date, so the reads below return 0
            // because apply updates memory immediately.
            resetDailyStats(context)
        }
        
        return DailyStats(
            reads = prefs.getInt(PREF_DAILY_READS, 0),
            writes = prefs.getInt(PREF_DAILY_WRITES, 0),
            transferMB = prefs.getLong(PREF_DAILY_TRANSFER, 0L).toDouble() / (1024 * 1024),
            date = today
        )
    }
    
    // Calculate monthly cost estimate
    fun getMonthlyCostEstimate(context: Context): MonthlyCostEstimate {
        val dailyStats = getDailyStats(context)
        
        // Project daily stats to monthly (assuming 30 days)
        val daysInMonth = 30
        // Example: 1,000 reads today give 30,000 monthly reads, costing 0.3 × 0.06 = 0.018.
        val monthlyReads = dailyStats.reads * daysInMonth
        val monthlyWrites = dailyStats.writes * daysInMonth
        // MB × 30 / 1024 gives GB; 10 MB a day projects to about 0.29 GB a month.
        val monthlyTransferGB = (dailyStats.transferMB * daysInMonth) / 1024.0
        
        val readCost = (monthlyReads / 100000.0) * COST_PER_100K_READS
        val writeCost = (monthlyWrites / 100000.0) * COST_PER_100K_WRITES
        val transferCost = monthlyTransferGB * COST_PER_GB_DOWNLOAD
        
        val totalCost = readCost + writeCost + transferCost
        
        return MonthlyCostEstimate(
            reads = monthlyReads,
            writes = monthlyWrites,
            transferGB = monthlyTransferGB,
            readCost = readCost,
            writeCost = writeCost,
            transferCost = transferCost,
            totalCost = totalCost
        )
    }
    
    // Get cost breakdown for display
    fun getCostBreakdown(context: Context): String {
        // getMonthlyCostEstimate runs getDailyStats again, so both figures come from the same day
        // unless midnight passes between the calls.
        val dailyStats = getDailyStats(context)
        val monthlyEstimate = getMonthlyCostEstimate(context)
        val budgetStatus = BudgetMonitor.getBudgetStatus(context)
        
        // Every line, including those of inserted multi-line text, is trimmed and rejoined, which
        // strips the template's indentation; the ** markers stay as literal text.
        return """
            📊 **Daily Usage (${dailyStats.date}):**
            • Database Reads: ${dailyStats.reads}
            • Database Writes: ${dailyStats.writes}
            • Data Transfer: ${String.format("%.2f", dailyStats.transferMB)} MB
            
            💰 **Monthly Cost Estimate:**
            • Reads (${monthlyEstimate.reads}): ${String.format("$%.2f", monthlyEstimate.readCost)}
            • Writes (${monthlyEstimate.writes}): ${String.format("$%.2f", monthlyEstimate.writeCost)}
            • Transfer (${String.format("%.2f", monthlyEstimate.transferGB)} GB): ${String.format("$%.2f", monthlyEstimate.transferCost)}
            • **Total: ${String.format("$%.2f", monthlyEstimate.totalCost)}/month**
            
            $budgetStatus
            
            ⚠️ **Cost Alerts:**
            ${getCostAlerts(monthlyEstimate)}
        """.lines().joinToString("\n") { it.trim() }.trim()
    }
    
    /**
     * The four checks are independent, so several alerts can appear, one per line. The tests use
     * strict greater-than, so a total cost of exactly 100 raises no cost alert.
     */
    private fun getCostAlerts(estimate: MonthlyCostEstimate): String {
        val alerts = mutableListOf<String>()
        
        if (estimate.totalCost > 100) {
            alerts.add("🚨 **HIGH COST**: Consider implementing cost optimizations")
        }
        
        // Thresholds apply to the monthly projection; more than 1,000,000 reads a month means at
        // least 33,334 reads in one day.
        if (estimate.reads > 1000000) {
            alerts.add("📖 **HIGH READS**: Consider caching or reducing real-time listeners")
        }
        
        if (estimate.writes > 500000) {
            alerts.add("✍️ **HIGH WRITES**: Consider batching updates")
        }
        
        if (estimate.transferGB > 50) {
            alerts.add("📡 **HIGH TRANSFER**: Consider data compression or selective tracking")
        }
        
        return if (alerts.isEmpty()) "✅ **Costs are within normal range**" else alerts.joinToString("\n")
    }
    
    // Reset daily stats
    private fun resetDailyStats(context: Context) {
        // All four values go through one editor, so they are applied together.
        val prefs = getSharedPreferences(context)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        
        prefs.edit()
            .putInt(PREF_DAILY_READS, 0)
            .putInt(PREF_DAILY_WRITES, 0)
            .putLong(PREF_DAILY_TRANSFER, 0L)
            .putString(PREF_LAST_RESET, today)
            .apply()
        
        Log.d(TAG, "Reset daily stats for $today")
    }
    
    private fun getSharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }
    
    // Estimate costs for specific tracking scenarios
    fun trackLocationUpdate(context: Context, ridersCount: Int) {
        // Each location update triggers a write and a read
        recordDatabaseWrite(context, ridersCount)
        // Counts one write and one read per rider, so 50 riders add 50 of each.
        recordDatabaseRead(context, ridersCount)
        
        // Estimate: each location update is ~200 bytes
        val estimatedBytes = ridersCount * 200L
        // Each rider adds 200 bytes; 50 riders add 10,000 bytes.
        recordDataTransfer(context, estimatedBytes)
    }
    
    fun trackRealTimeListener(context: Context, durationMinutes: Int) {
        // Real-time listeners cost reads for each document change
        // Assume 1 read per second per listener
        val estimatedReads = durationMinutes * 60
        // A 10-minute session counts 600 reads and 60,000 bytes.
        recordDatabaseRead(context, estimatedReads)
        
        // Estimate: each real-time update is ~100 bytes
        val estimatedBytes = durationMinutes * 60 * 100L
        recordDataTransfer(context, estimatedBytes)
    }
    
    // Get optimization suggestions
    fun getOptimizationTips(context: Context): String {
        val monthlyEstimate = getMonthlyCostEstimate(context)
        
        // Its thresholds (500,000 reads, 200,000 writes, 20 GB) are lower than those in
        // getCostAlerts. A condition that is not met leaves a blank line, and trimIndent keeps
        // those blank lines.
        return """
            💡 **Cost Optimization Tips:**
            
            ${if (monthlyEstimate.reads > 500000) "• Use periodic updates instead of real-time listeners" else ""}
            ${if (monthlyEstimate.writes > 200000) "• Implement batch updates for location data" else ""}
            ${if (monthlyEstimate.transferGB > 20) "• Compress data or use selective tracking" else ""}
            • Set up auto-stop for tracking after inactivity
            • Use geofencing to limit tracking areas
            • Implement smart caching strategies
            • Monitor usage with this cost tracker
        """.trimIndent()
    }
}
