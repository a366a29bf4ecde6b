/*
 * Shows a static About screen. It inflates the view binding and makes the binding's toolbar the
 * action bar, with an up arrow that acts as Back. It then fills the text views with the app name
 * from resources and with fixed strings.
 */
package com.example.deliveryappservices

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.deliveryappservices.databinding.ActivityAboutBinding

class AboutActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The toolbar must become the support action bar before supportActionBar is read;
        // otherwise the next two lines reach null and do nothing.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = "About"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        binding.TAD.text = getString(R.string.app_name)
        binding.appVersion.text = "Version 1.0.0"
        binding.appDescription.text = "WorkforcePH is your one-stop online portal for outsourced business process services."
        binding.developerContact.text = "Developer: Your Name\nEmail: your@email.com"
        binding.website.text = "Website: www.yourwebsite.com"
    }
}
