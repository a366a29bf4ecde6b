/*
 * Shows a fixed help page: the view binding supplies a toolbar used as the action bar, an up arrow
 * wired to Back, a title, and a multi-line description built from a raw string.
 */
package com.example.deliveryappservices

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.deliveryappservices.databinding.ActivityHelpBinding

class HelpActivity : AppCompatActivity() {
    private lateinit var binding: ActivityHelpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        binding.helpTitle.text = "Help"
        // trimIndent removes the smallest shared indentation of the non-blank lines and drops the
        // blank first and last lines, so bullets start at the left edge while their two-space
        // continuation lines stay indented beneath them; the blank lines between sections become
        // empty lines that separate the paragraphs.
        binding.helpDescription.text = """
            Welcome to Delivery App Services!
            
            • Getting Started:
              Log in with your account. If you’re new, register first.
            
            • Accepting Deliveries:
              Go to ‘Available Deliveries’ and tap ‘Accept’ on a job.
            
            • Uploading Proof:
              After completing a delivery, upload a photo as proof.
            
            • Notifications:
              Make sure notifications are enabled in your device settings to receive updates.
            
            • Data & Privacy:
              Your data is securely stored in the cloud. You can manage your preferences in the app’s Settings.
            
            • Need More Help?
              Email us at support@yourcompany.com
        """.trimIndent()
    }
}
