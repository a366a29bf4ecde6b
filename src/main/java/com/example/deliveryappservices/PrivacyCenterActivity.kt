/*
 * Shows a static privacy screen: the layout is inflated through view binding, the toolbar becomes
 * the action bar with an up arrow, and fixed title and description texts are set in code.
 */
package com.example.deliveryappservices

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.deliveryappservices.databinding.ActivityPrivacyCenterBinding

class PrivacyCenterActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPrivacyCenterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacyCenterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Tapping the up arrow runs the same handling as the system back button.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        binding.privacyTitle.text = "Privacy Center"
        binding.privacyDescription.text = "Manage your privacy settings and learn how your data is used.\n\n- Your data is securely stored.\n- You can control notification and location permissions in Settings.\n- For more, see our Privacy Policy."
    }
}
