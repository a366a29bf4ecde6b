/*
 * Shows a feedback form under a toolbar whose navigation button acts as Back, and answers the
 * submit button with one of two toasts depending on whether the typed text has content.
 */
package com.example.deliveryappservices

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.deliveryappservices.databinding.ActivityFeedbackBinding

class FeedbackActivity : AppCompatActivity() {
    private lateinit var binding: ActivityFeedbackBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        binding.feedbackTitle.text = "Feedback"
        binding.feedbackDescription.text = "Let us know your thoughts about chat and notifications."

        binding.btnSubmitFeedback.setOnClickListener {
            // Trimming first means input of only spaces or line breaks counts as empty; for
            // example "   " becomes "" and gets the short prompt instead of the thanks.
            val feedback = binding.feedbackInput.text.toString().trim()
            if (feedback.isNotEmpty()) {
                Toast.makeText(this, "Thank you for your feedback!", Toast.LENGTH_LONG).show()
                // Clearing the field after the thanks means an immediate second tap finds empty
                // input and shows the prompt rather than thanking again.
                binding.feedbackInput.setText("")
            } else {
                Toast.makeText(this, "Please enter your feedback.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
