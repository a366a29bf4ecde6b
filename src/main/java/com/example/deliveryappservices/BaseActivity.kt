package com.example.deliveryappservices

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.deliveryappservices.utils.ThemeManager

/**
 * Base Activity that handles theme management for activities
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * The theme is applied here, so subclasses must call super.onCreate before inflating or
     * setting their own content view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Apply theme before setContentView
        ThemeManager.applyTheme(this)
    }

    /**
     * This runs on every resume, so applyTheme must stay cheap and safe to call repeatedly.
     */
    override fun onResume() {
        super.onResume()
        // Ensure theme is still applied when activity resumes
        ThemeManager.applyTheme(this)
    }
}
