/*
 * Reports on a route API call budget that RouteCache keeps, through log lines, Toasts and a status
 * string. logOptimizationSummary and getOptimizationStatus read the call count and the remaining
 * budget and add a savings figure. checkBudgetStatus turns the remaining budget into a true or
 * false result, and resetMonthlyBudget passes the reset on to RouteCache. This object holds no
 * state of its own. The methods that show Toasts need a Context and must run on a thread with a
 * Looper, such as the main thread.
 */
package com.example.deliveryappservices.utils

import android.content.Context
import android.util.Log
import android.widget.Toast

object CostOptimizationMonitor {
    
    private const val TAG = "CostOptimization"
    
    fun logOptimizationSummary(context: Context) {
        val apiCalls = RouteCache.getAPICallCount()
        val remainingBudget = RouteCache.getRemainingBudget()
        // This value is used only in the displayed text; the remaining budget comes from
        // RouteCache and is not derived from it.
        val monthlyBudget = 100
        
        Log.d(TAG, "💰 COST OPTIMIZATION SUMMARY")
        Log.d(TAG, "   📊 API Calls Used: $apiCalls")
        Log.d(TAG, "   📊 Remaining Budget: $remainingBudget")
        Log.d(TAG, "   📊 Monthly Budget: $monthlyBudget")
        Log.d(TAG, "   💡 Cost Savings: ${calculateCostSavings(apiCalls)}")
        Log.d(TAG, "   🎯 Target: 2 calls per delivery")
        
        // Show user-friendly message
        val costSavings = calculateCostSavings(apiCalls)
        val message = "💰 Cost Optimization Active\nAPI Calls: $apiCalls/$monthlyBudget\nSavings: $costSavings\nTarget: 2 calls per delivery"
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
    
    private fun calculateCostSavings(apiCalls: Int): String {
        // Assumes ten times the calls. For example, 7 calls give 70, so 63 are saved and the
        // reduction is 90%. Any positive count gives 90%, and zero calls give 0 and 0%.
        val oldSystemCalls = apiCalls * 10 // Estimate old system would use 10x more calls
        val savings = oldSystemCalls - apiCalls
        val percentage = if (oldSystemCalls > 0) (savings * 100 / oldSystemCalls) else 0
        return "${savings} calls saved (${percentage}% reduction)"
    }
    
    fun checkBudgetStatus(context: Context): Boolean {
        val remainingBudget = RouteCache.getRemainingBudget()
        
        // Returns false only when the budget is zero or below. From 1 to 10 it warns but still
        // returns true, and above 10 it only logs.
        if (remainingBudget <= 0) {
            Log.w(TAG, "⚠️ API budget exceeded!")
            Toast.makeText(context, "⚠️ API budget exceeded! Please contact support.", Toast.LENGTH_LONG).show()
            return false
        }
        
        if (remainingBudget <= 10) {
            Log.w(TAG, "⚠️ Low API budget: $remainingBudget calls remaining")
            Toast.makeText(context, "⚠️ Low API budget: $remainingBudget calls remaining", Toast.LENGTH_LONG).show()
            return true
        }
        
        Log.d(TAG, "✅ API budget healthy: $remainingBudget calls remaining")
        return true
    }
    
    fun getOptimizationStatus(): String {
        val apiCalls = RouteCache.getAPICallCount()
        val remainingBudget = RouteCache.getRemainingBudget()
        val costSavings = calculateCostSavings(apiCalls)
        
        // The Strategy section is fixed text that does not reflect the counts. "$20" stays literal
        // because a template name cannot start with a digit.
        return """
            💰 COST OPTIMIZATION STATUS
            
            📊 API Usage:
            • Calls Used: $apiCalls
            • Remaining: $remainingBudget
            • Target: 2 calls per delivery
            
            💡 Savings:
            $costSavings
            
            🎯 Strategy:
            • Initial route on acceptance
            • Final route on arrival confirmation
            • Offline navigation between calls
            • No continuous updates
            
            ✅ Optimized for $20/month budget
        """.trimIndent()
    }
    
    fun resetMonthlyBudget(context: Context) {
        // RouteCache does the reset; this method only adds the log line and a short Toast.
        RouteCache.resetMonthlyBudget()
        Log.d(TAG, "💰 Monthly API budget reset")
        Toast.makeText(context, "💰 Monthly API budget reset", Toast.LENGTH_SHORT).show()
    }
}
