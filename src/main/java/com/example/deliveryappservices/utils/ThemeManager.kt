package com.example.deliveryappservices.utils

import android.content.Context
import android.util.Log

import androidx.appcompat.app.AppCompatDelegate

/**
 * Every entry point pins AppCompat to MODE_NIGHT_NO. No stored preference is read or written here,
 * so the context parameters are never used.
 */
object ThemeManager {
    
    private const val TAG = "ThemeManager"
    private const val THEME_PREFERENCE_KEY = "theme_preference"
    
    /**
     * Get current theme mode - always returns LIGHT MODE
     */
    @Suppress("UNUSED_PARAMETER")
    fun getCurrentTheme(context: Context): Int {
        // Returns the AppCompat constant no matter what is saved under the theme key.
        Log.d(TAG, "Forcing light mode only")
        return AppCompatDelegate.MODE_NIGHT_NO  // Always light mode
    }
    
    @Suppress("UNUSED_PARAMETER")
    private fun migrateOldStringTheme(context: Context): Int {
        Log.d(TAG, "No migration needed - always light mode")
        return AppCompatDelegate.MODE_NIGHT_NO
    }
    
    /**
     * Set theme mode - ignores parameter and forces light mode
     */
    @Suppress("UNUSED_PARAMETER")
    fun setTheme(context: Context, theme: Int) {
        Log.d(TAG, "Ignoring theme parameter - forcing light mode")
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
    
    /**
     * Apply current theme - always applies light mode
     */
    @Suppress("UNUSED_PARAMETER")
    fun applyTheme(context: Context) {
        Log.d(TAG, "Applying light mode only")
        // setDefaultNightMode is process-wide for AppCompat activities, so this replaces any mode
        // set elsewhere, for example by ThemeUtils.applyTheme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
    
    /**
     * Check if dark mode is currently active - always false
     */
    @Suppress("UNUSED_PARAMETER")
    fun isDarkMode(context: Context): Boolean {
        // Returns false even when the system is in night mode. That only matches the screen while
        // nothing else changes the default night mode.
        Log.d(TAG, "Dark mode disabled - always returning false")
        return false
    }
    
    /**
     * Get theme display name
     */
    @Suppress("UNUSED_PARAMETER")
    fun getThemeName(context: Context): String {
        return "Light"  // Always light mode
    }
    
    /**
     * Reset theme to light mode
     */
    fun forceLightMode(context: Context) {
        Log.d(TAG, "Forcing light mode (dark mode disabled)")
        // Goes through setTheme, which ignores the mode it is given, so the effect is the same as
        // applyTheme.
        setTheme(context, AppCompatDelegate.MODE_NIGHT_NO)
    }
    
    /**
     * Get system theme status for debugging
     */
    @Suppress("UNUSED_PARAMETER")
    fun getSystemThemeStatus(context: Context): String {
        Log.d(TAG, "System theme status: LIGHT (dark mode disabled)")
        return "LIGHT"  // Always return light mode status
    }
    
    /**
     * Check theme preferences health - always healthy since we always use light mode
     */
    @Suppress("UNUSED_PARAMETER")
    fun checkThemePreferencesHealth(context: Context): Boolean {
        Log.d(TAG, "Theme preferences health check: always healthy (light mode only)")
        return true  // Always healthy since we always use light mode
    }
    
    /**
     * Debug method to check current theme preferences value
     */
    fun debugThemePreferences(context: Context): String {
        // Interpolates the raw int constant before the "(Light)" label. The health part is always
        // true because checkThemePreferencesHealth returns a constant.
        return "Current Theme: ${AppCompatDelegate.MODE_NIGHT_NO} (Light), Preferences Healthy: ${checkThemePreferencesHealth(context)}"
    }
    
    /**
     * Force apply the light mode theme
     */
    @Suppress("UNUSED_PARAMETER")
    fun forceApplyTheme(context: Context) {
        Log.d(TAG, "Force applying light mode theme")
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        Log.d(TAG, "Light mode theme force applied")
    }
    
    /**
     * Reset theme to light mode
     */
    @Suppress("UNUSED_PARAMETER")
    fun resetThemePreferences(context: Context) {
        Log.d(TAG, "Resetting theme preferences to light mode")
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        Log.d(TAG, "Theme preferences reset to light mode")
    }
}
