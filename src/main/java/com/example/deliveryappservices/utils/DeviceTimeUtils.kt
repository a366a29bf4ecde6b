package com.example.deliveryappservices.utils

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * DeviceTimeUtils - Utility to handle device system time
 */
object DeviceTimeUtils {
    
    private const val TAG = "DeviceTimeUtils"
    
    /**
     * Get current device time in milliseconds
     */
    fun getCurrentDeviceTime(): Long {
        return System.currentTimeMillis()
    }
    
    /**
     * Get current device time as ISO-style string in UTC, as its 'Z' says
     */
    fun getDeviceTimestamp(): String {
        val deviceTime = getCurrentDeviceTime()
        return getFormattedTimestamp(deviceTime)
    }
    
    /**
     * Get formatted timestamp for display (UTC, as its 'Z' says)
     */
    fun getFormattedTimestamp(timestamp: Long): String {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe, so
        // one shared instance would need locking.
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(timestamp))
    }
    
    /**
     * Calculate time difference between two timestamps
     */
    fun getTimeDifference(timestamp1: Long, timestamp2: Long): Long {
        // Argument order does not matter: (5000, 2000) and (2000, 5000) both give 3000.
        return Math.abs(timestamp2 - timestamp1)
    }
    
    /**
     * Check if device time is reasonable (not too far from expected time)
     */
    fun isDeviceTimeAccurate(): Boolean {
        val deviceTime = getCurrentDeviceTime()
        val expectedMinTime = 1640995200000L // 2022-01-01 00:00:00 UTC
        
        // The bound is inclusive, and a clock before it makes this return false. A fixed upper
        // bound would in time reject every correct clock, so there is none.
        return deviceTime >= expectedMinTime
    }
    
    /**
     * Log device time information for debugging
     */
    fun logDeviceTimeInfo() {
        val deviceTime = getCurrentDeviceTime()
        val formattedTime = getDeviceTimestamp()
        val isAccurate = isDeviceTimeAccurate()
        
        Log.d(TAG, "Device Time: $deviceTime")
        Log.d(TAG, "Formatted Time: $formattedTime")
        Log.d(TAG, "Time Accurate: $isAccurate")
        
        if (!isAccurate) {
            Log.w(TAG, "⚠️ Device time may not be accurate!")
        }
    }
    
    /**
     * Get device timezone information
     */
    fun getTimezoneInfo(): String {
        val timezone = TimeZone.getDefault()
        // With daylight=false, this is the standard long name, even while daylight time is in
        // effect.
        return "${timezone.id} (${timezone.getDisplayName(false, TimeZone.LONG)})"
    }
    
    /**
     * Get current device time in UTC format
     */
    fun getDeviceTimeUTC(): String {
        val deviceTime = getCurrentDeviceTime()
        val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        // Without this, the formatter uses the device's default zone.
        utcFormat.timeZone = TimeZone.getTimeZone("UTC")
        return utcFormat.format(Date(deviceTime))
    }
}
