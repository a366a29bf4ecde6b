/*
 * Runs RootDetection's checks and answers each result with a dialog, recording a pass as two
 * booleans in the "app_security" SharedPreferences file. initializeSecurity checks root first and
 * then emulator; a pass is stored only when both checks come back false, or when an emulator user
 * taps Continue. isSecurityVerified reads the stored flag, and forceSecurityRecheck clears the
 * file and then runs initializeSecurity again. Dialogs appear only for an Activity context; for
 * any other context, only a rooted device produces visible feedback, a Toast.
 */
package com.example.deliveryappservices.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * App Security Manager
 * Centralized security checks and enforcement
 */
object AppSecurityManager {
    
    private const val TAG = "AppSecurityManager"
    private const val PREF_NAME = "app_security"
    private const val KEY_SECURITY_CHECKED = "security_checked"
    private const val KEY_SECURITY_PASSED = "security_passed"
    
    /**
     * Initialize security checks
     */
    fun initializeSecurity(context: Context) {
        // The root check comes first, so a rooted emulator takes the root branch. Each failing
        // branch returns without touching the preferences, so a pass stored on an earlier run
        // stays in place.
        Log.d(TAG, "Initializing app security checks")
        
        // Check for rooted device
        if (RootDetection.isDeviceRooted(context)) {
            Log.w(TAG, "Rooted device detected - blocking app access")
            showRootDetectedDialog(context)
            return
        }
        
        // Check for emulator
        if (RootDetection.isEmulator()) {
            // Here the pass is stored only from the dialog's Continue button, after the user
            // chooses to go on.
            Log.w(TAG, "Emulator detected - showing warning")
            showEmulatorWarning(context)
            return
        }
        
        Log.d(TAG, "Security checks passed")
        markSecurityCheckPassed(context)
    }
    
    /**
     * Check security before critical operations
     */
    fun checkSecurityBeforeOperation(context: Context): Boolean {
        // Repeats only the root check, so an emulator returns true. On false, the root dialog has
        // already been shown.
        if (RootDetection.isDeviceRooted(context)) {
            Log.w(TAG, "Security violation: Rooted device detected during operation")
            showRootDetectedDialog(context)
            return false
        }
        return true
    }
    
    /**
     * Show dialog when rooted device is detected
     */
    private fun showRootDetectedDialog(context: Context) {
        // AlertDialog needs an Activity. Otherwise only a Toast appears, and nothing finishes or
        // exits.
        if (context is Activity) {
            AlertDialog.Builder(context)
                .setTitle("🚫 Security Alert")
                .setMessage("""
                    This app cannot run on rooted devices for security reasons.
                    
                    Rooted devices pose security risks including:
                    • Data theft and manipulation
                    • Unauthorized access to sensitive information
                    • Potential malware installation
                    • Compromised app integrity
                    
                    Please use this app on a non-rooted device.
                """.trimIndent())
                .setPositiveButton("Exit App") { _, _ ->
                    if (context is Activity) {
                        // The dialog cannot be cancelled, so the user must pick Exit or Learn
                        // More. Exit finishes this task's activities and then ends the process.
                        context.finishAffinity()
                        System.exit(0)
                    }
                }
                .setNegativeButton("Learn More") { _, _ ->
                    showRootInfoDialog(context)
                }
                .setCancelable(false)
                .show()
        } else {
            Toast.makeText(context, "App cannot run on rooted devices", Toast.LENGTH_LONG).show()
        }
    }
    
    /**
     * Show warning when emulator is detected
     */
    private fun showEmulatorWarning(context: Context) {
        // With no else branch, a non-Activity context gets no dialog and no stored pass. This
        // dialog is cancelable, and dismissing it stores nothing.
        if (context is Activity) {
            AlertDialog.Builder(context)
                .setTitle("⚠️ Emulator Detected")
                .setMessage("""
                    You're running this app in an emulator.
                    
                    For security reasons, some features may be limited.
                    For full functionality, please use a physical device.
                """.trimIndent())
                .setPositiveButton("Continue") { _, _ ->
                    markSecurityCheckPassed(context)
                }
                .setNegativeButton("Exit") { _, _ ->
                    if (context is Activity) {
                        // Unlike the root dialog's Exit, this one finishes the activities but does
                        // not call System.exit.
                        context.finishAffinity()
                    }
                }
                .show()
        }
    }
    
    /**
     * Show information dialog about root detection
     */
    private fun showRootInfoDialog(context: Context) {
        // Reached from Learn More. Its only button finishes the activities, so this path also ends
        // the session.
        if (context is Activity) {
            AlertDialog.Builder(context)
                .setTitle("About Root Detection")
                .setMessage("""
                    Why we block rooted devices:
                    
                    🔒 Security: Rooted devices can bypass app security measures
                    🛡️ Data Protection: Prevents unauthorized access to user data
                    🔐 Integrity: Ensures app runs in secure environment
                    📱 Compliance: Meets security standards for sensitive apps
                    
                    This app handles delivery and location data that requires
                    maximum security protection.
                """.trimIndent())
                .setPositiveButton("I Understand") { _, _ ->
                    if (context is Activity) {
                        context.finishAffinity()
                    }
                }
                .setCancelable(false)
                .show()
        }
    }
    
    /**
     * Mark security check as passed
     */
    private fun markSecurityCheckPassed(context: Context) {
        // Both flags are always written together as true. apply updates the in-memory preferences
        // at once and saves to disk in the background.
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        prefs.edit()
            .putBoolean(KEY_SECURITY_CHECKED, true)
            .putBoolean(KEY_SECURITY_PASSED, true)
            .apply()
        
        Log.d(TAG, "Security check marked as passed")
    }
    
    /**
     * Check if security verification has been completed
     */
    fun isSecurityVerified(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Defaults to false when the file was never written or has just been cleared.
        return prefs.getBoolean(KEY_SECURITY_PASSED, false)
    }
    
    /**
     * Force security re-check
     */
    fun forceSecurityRecheck(context: Context) {
        Log.d(TAG, "Forcing security re-check")
        
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Clearing first means a device that now fails reads as unverified, because the failing
        // branches in initializeSecurity never write the flag.
        prefs.edit().clear().apply()
        
        initializeSecurity(context)
    }
    
    /**
     * Get security status information
     */
    fun getSecurityStatus(context: Context): String {
        // Rooted and emulator status are checked fresh on every call, while Security Verified is
        // the stored flag, so the lines can disagree. One example is an emulator whose Continue
        // was tapped earlier.
        val isRooted = RootDetection.isDeviceRooted(context)
        val isEmulator = RootDetection.isEmulator()
        val isVerified = isSecurityVerified(context)
        
        return """
            Security Status:
            • Rooted Device: ${if (isRooted) "❌ YES" else "✅ NO"}
            • Emulator: ${if (isEmulator) "⚠️ YES" else "✅ NO"}
            • Security Verified: ${if (isVerified) "✅ YES" else "❌ NO"}
            • Device Safe: ${if (RootDetection.isDeviceSafe(context)) "✅ YES" else "❌ NO"}
        """.trimIndent()
    }
    
    /**
     * Handle security violation
     */
    fun handleSecurityViolation(context: Context, violation: String) {
        Log.e(TAG, "Security violation detected: $violation")
        
        // With a non-Activity context, the violation is only logged; nothing closes.
        if (context is Activity) {
            AlertDialog.Builder(context)
                .setTitle("🚨 Security Violation")
                .setMessage("""
                    A security violation has been detected:
                    
                    $violation
                    
                    For your safety, the app will now close.
                """.trimIndent())
                .setPositiveButton("Exit") { _, _ ->
                    context.finishAffinity()
                    // The process ends right after finishAffinity, whether or not the activities
                    // have finished tearing down.
                    System.exit(0)
                }
                .setCancelable(false)
                .show()
        }

    }
}
