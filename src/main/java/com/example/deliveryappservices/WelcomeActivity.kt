/*
 * Welcome screen that routes to sign-in or to registration, and removes itself from the back stack
 * either way.
 */
package com.example.deliveryappservices

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton

/**
 * Shown after onboarding (and by SplashActivity when nobody is logged in): a short welcome with
 * buttons to sign in or to register a new rider account.
 */
class WelcomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both button ids below must exist in activity_welcome; otherwise findViewById returns
        // null and the setOnClickListener call throws.
        setContentView(R.layout.activity_welcome)

        findViewById<MaterialButton>(R.id.btnSignIn).setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            // Like the splash and onboarding screens, this one leaves the back stack, so Back from
            // the rider screen after a login does not return here.
            finish()
        }

        findViewById<MaterialButton>(R.id.btnSignUp).setOnClickListener {
            // LoginActivity is placed under the registration screen, so finishing registration
            // (or pressing Back) lands on the login form. Only the top activity is created now.
            startActivities(
                arrayOf(
                    Intent(this, LoginActivity::class.java),
                    Intent(this, RegistrationActivity::class.java)
                )
            )
            // Finishing after startActivities means Back from registration goes to the login form
            // and never returns to this welcome screen.
            finish()
        }
    }
}
