/*
 * Saves a light, dark or system theme choice as a string in the default shared preferences and
 * turns it into an AppCompat night mode. setTheme writes the choice and then calls applyTheme,
 * which reads it back through getCurrentTheme. The color getters all go through isDarkTheme. For
 * "system", isDarkTheme checks the given context's current configuration, not the AppCompat
 * default mode that was set.
 */
package com.example.deliveryappservices.utils

import android.content.Context

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.example.deliveryappservices.R

object ThemeUtils {
    
    const val THEME_LIGHT = "light"
    const val THEME_DARK = "dark"
    const val THEME_SYSTEM = "system"
    
    const val PREF_THEME_KEY = "theme_preference"
    
    /**
     * Apply theme based on saved preference
     */
    fun applyTheme(context: Context) {
        // A stored string other than these three matches no branch, so the default night mode
        // stays as it was.
        val theme = getCurrentTheme(context)
        when (theme) {
            THEME_LIGHT -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            THEME_DARK -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            THEME_SYSTEM -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
    
    /**
     * Get current theme preference
     */
    fun getCurrentTheme(context: Context): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // If the key is missing, the default is "system". The elvis covers the nullable return
        // type, so callers always get a non-null string.
        return prefs.getString(PREF_THEME_KEY, THEME_SYSTEM) ?: THEME_SYSTEM
    }
    
    /**
     * Set theme preference
     */
    fun setTheme(context: Context, theme: String) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // apply() writes to disk in the background, but it updates the in-memory preferences at
        // once. That is why the applyTheme call below already reads the new value.
        prefs.edit().putString(PREF_THEME_KEY, theme).apply()
        applyTheme(context)
    }
    
    /**
     * Check if current theme is dark
     */
    fun isDarkTheme(context: Context): Boolean {
        val currentTheme = getCurrentTheme(context)
        return when (currentTheme) {
            THEME_DARK -> true
            // For "system", the answer depends on the configuration of the context that is passed
            // in. Two contexts with different configurations can give different results.
            THEME_SYSTEM -> isSystemDarkMode(context)
            else -> false
        }
    }
    
    /**
     * Check if system is in dark mode
     */
    private fun isSystemDarkMode(context: Context): Boolean {
        val uiMode = context.resources.configuration.uiMode
        // uiMode packs the device type and night bits together, and the mask keeps only the night
        // bits. For example, a normal device in night mode has 0x21, and 0x21 and 0x30 gives 0x20,
        // which is UI_MODE_NIGHT_YES.
        return (uiMode and Configuration.UI_MODE_NIGHT_MASK) == 
               Configuration.UI_MODE_NIGHT_YES
    }
    
    /**
     * Get appropriate text color for current theme
     */
    fun getTextColor(context: Context): Int {
        return if (isDarkTheme(context)) {
            ContextCompat.getColor(context, android.R.color.white)
        } else {
            ContextCompat.getColor(context, android.R.color.black)
        }
    }
    
    /**
     * Get appropriate background color for current theme
     */
    fun getBackgroundColor(context: Context): Int {
        return if (isDarkTheme(context)) {
            ContextCompat.getColor(context, R.color.system_background)
        } else {
            ContextCompat.getColor(context, R.color.system_background)
        }
    }
    
    /**
     * Get appropriate surface color for current theme
     */
    fun getSurfaceColor(context: Context): Int {
        return if (isDarkTheme(context)) {
            ContextCompat.getColor(context, R.color.colorSurfaceDark)
        } else {
            ContextCompat.getColor(context, R.color.colorSurface)
        }
    }
    
    /**
     * Get appropriate card color for current theme
     */
    fun getCardColor(context: Context): Int {
        return if (isDarkTheme(context)) {
            ContextCompat.getColor(context, R.color.background_white)
        } else {
            ContextCompat.getColor(context, R.color.background_white)
        }
    }
    
    /**
     * Get appropriate divider color for current theme
     */
    fun getDividerColor(context: Context): Int {
        return if (isDarkTheme(context)) {
            ContextCompat.getColor(context, R.color.divider_color)
        } else {
            ContextCompat.getColor(context, R.color.divider_color)
        }
    }
}
