/*
 * Presents a theme picker that allows only light mode: the dark and system options are shown
 * disabled and relabelled, and any other selection is switched back to light. Pressing apply saves
 * AppCompatDelegate.MODE_NIGHT_NO through ThemeManager and recreates the activity. onCreate must
 * bind the views first, because the toolbar, initial selection and listener steps all use the
 * lateinit fields.
 */
package com.example.deliveryappservices

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import com.example.deliveryappservices.utils.ThemeManager
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

class ThemeSettingsActivity : BaseActivity() {
    
    private lateinit var themeRadioGroup: RadioGroup
    private lateinit var lightThemeRadio: RadioButton
    private lateinit var darkThemeRadio: RadioButton
    private lateinit var systemThemeRadio: RadioButton
    private lateinit var applyThemeButton: MaterialButton
    private lateinit var toolbar: MaterialToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme_settings)
        
        initializeViews()
        setupToolbar()
        // Runs before the listeners are attached, so the initial check does not trigger the
        // listener's toast.
        loadCurrentTheme()
        setupListeners()
    }
    
    private fun initializeViews() {
        themeRadioGroup = findViewById(R.id.themeRadioGroup)
        lightThemeRadio = findViewById(R.id.lightThemeRadio)
        darkThemeRadio = findViewById(R.id.darkThemeRadio)
        systemThemeRadio = findViewById(R.id.systemThemeRadio)
        applyThemeButton = findViewById(R.id.applyThemeButton)
        toolbar = findViewById(R.id.toolbar)
    }
    
    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        
        // The navigation icon and onSupportNavigateUp both go to onBackPressed, so either kind of
        // up press closes the screen the same way.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }
    
    private fun loadCurrentTheme() {
        // Only light mode is supported - always check light theme
        themeRadioGroup.check(R.id.lightThemeRadio)
        
        // Disable dark and system theme options since they're not supported
        darkThemeRadio.isEnabled = false
        systemThemeRadio.isEnabled = false
        
        // Update text to show they're disabled
        darkThemeRadio.text = "Dark Theme (Disabled)"
        systemThemeRadio.text = "System Default (Disabled)"
    }
    
    private fun setupListeners() {
        // Calling check from inside this listener fires it again with the light id; that id passes
        // the test, so the re-entry stops after one round.
        themeRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            // Only allow light theme selection
            if (checkedId != R.id.lightThemeRadio) {
                themeRadioGroup.check(R.id.lightThemeRadio)
                Toast.makeText(this, "Only light mode is supported", Toast.LENGTH_SHORT).show()
            }
        }
        
        applyThemeButton.setOnClickListener {
            applySelectedTheme()
        }
    }
    
    /**
     * The radio selection is never read; the saved mode is the same whatever option is checked.
     */
    private fun applySelectedTheme() {
        // Always apply light theme - only light mode is supported
        val selectedTheme = AppCompatDelegate.MODE_NIGHT_NO
        
        ThemeManager.setTheme(this, selectedTheme)
        Toast.makeText(this, "Light mode applied", Toast.LENGTH_SHORT).show()
        
        // Recreate the activity to apply the theme
        recreate()
    }
    
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
