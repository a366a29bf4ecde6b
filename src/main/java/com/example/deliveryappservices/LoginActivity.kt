/*
 * Signs a rider into the app and decides whether they may reach RiderActivity. The login button
 * checks the input, stores the remember-me choice, then runs LocalFirstAuthManager.authenticate in
 * a coroutine. Only a successful result whose role is "rider" and whose approval is true saves the
 * login state in the LoginPrefs preferences and opens RiderActivity. At the end of onCreate, a
 * FirebaseAuth user together with the saved flag starts auto-login, which re-reads role and
 * approval from users/<uid> in the Realtime Database, falls back to the stored copies when offline
 * or when the read fails, and usually signs out and clears the stored state when it rejects.
 * Password reset goes through FirebaseAuth, and the register link opens RegistrationActivity.
 */
package com.example.deliveryappservices

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.deliveryappservices.utils.AppSecurityManager
import com.example.deliveryappservices.utils.EmailValidator
import com.example.deliveryappservices.utils.LocalFirstAuthManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * auth and database are set before the security check, but the view fields are set only after it,
 * so they stay uninitialized when that check stops onCreate early.
 */
class LoginActivity : AppCompatActivity() {
    private lateinit var emailEditText: TextInputEditText
    private lateinit var passwordEditText: TextInputEditText
    private lateinit var loginButton: MaterialButton
    private lateinit var auth: FirebaseAuth
    private lateinit var database: FirebaseDatabase
    private lateinit var registerLink: TextView

    /**
     * Keys in the LoginPrefs file. The remember-me pair is separate from the login-state keys, and
     * clearLoginState never touches it, so a remembered email survives sign-out.
     */
    companion object {
        private const val PREF_NAME = "LoginPrefs"
        private const val KEY_IS_LOGGED_IN = "isLoggedIn"
        private const val KEY_REMEMBER_EMAIL = "rememberEmail"
        private const val KEY_SAVED_EMAIL = "savedEmail"
        private const val KEY_USER_EMAIL = "userEmail"
        private const val KEY_USER_ROLE = "userRole"
        private const val KEY_IS_APPROVED = "userApproved"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        auth = FirebaseAuth.getInstance()
        database = FirebaseDatabase.getInstance()
        // The manager is initialised here, before the click handler below can call authenticate.
        LocalFirstAuthManager.init(this)

        // When the check returns false, onCreate returns before setContentView, so no layout,
        // listeners or auto-login are set up.
        if (!AppSecurityManager.checkSecurityBeforeOperation(this)) {
            return
        }

        setContentView(R.layout.activity_login)

        // Initialize views
        emailEditText = findViewById(R.id.emailInput)
        passwordEditText = findViewById(R.id.passwordInput)
        loginButton = findViewById(R.id.btnSignIn)
        registerLink = findViewById(R.id.registerPrompt)
        val rememberMeCheckbox = findViewById<CheckBox>(R.id.rememberMeCheckbox)
        val forgotPasswordText = findViewById<TextView>(R.id.forgotPasswordText)
        val versionText = findViewById<TextView>(R.id.versionText)

        // Set version
        try {
            // Flags 0 asks only for basic package data; any exception from the lookup falls
            // through to the fixed label below.
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            versionText.text = "Version ${packageInfo.versionName}"
        } catch (e: Exception) {
            versionText.text = "Version 3.4"
        }

        // Handle remember me
        val sharedPref = getSharedPreferences(PREF_NAME, MODE_PRIVATE)
        // The saved email is prefilled and the box ticked only when the remember flag was stored
        // as true on an earlier attempt.
        val rememberEmail = sharedPref.getBoolean(KEY_REMEMBER_EMAIL, false)
        if (rememberEmail) {
            emailEditText.setText(sharedPref.getString(KEY_SAVED_EMAIL, ""))
            rememberMeCheckbox.isChecked = true
        }

        loginButton.setOnClickListener {
            // Both values are trimmed before the emptiness check, so input made only of spaces
            // counts as empty.
            val email = emailEditText.text.toString().trim()
            val password = passwordEditText.text.toString().trim()

            if (email.isEmpty() || password.isEmpty()) {
                Toast.makeText(this, "Please fill in all fields", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // A null result means the format was accepted; any other string is shown to the user
            // and the attempt ends.
            val emailErrorMessage = EmailValidator.getEmailErrorMessage(email)
            if (emailErrorMessage != null) {
                Toast.makeText(this, emailErrorMessage, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // Save remember me preference
            val editor = sharedPref.edit()
            // The remember-me choice is saved once validation passes but before authentication, so
            // it is kept even when the login then fails. Unticking the box also deletes the saved
            // email.
            editor.putBoolean(KEY_REMEMBER_EMAIL, rememberMeCheckbox.isChecked)
            if (rememberMeCheckbox.isChecked) {
                editor.putString(KEY_SAVED_EMAIL, email)
            } else {
                editor.remove(KEY_SAVED_EMAIL)
            }
            editor.apply()

            // Disable login button while processing
            loginButton.isEnabled = false
            loginButton.text = "Logging in..."

            // lifecycleScope ties the coroutine to the activity, so it is cancelled when the
            // activity is destroyed.
            lifecycleScope.launch {
                try {
                    val authResult = LocalFirstAuthManager.authenticate(this@LoginActivity, email, password)

                    // All toasts, logs and button changes below run on the main thread, whatever
                    // thread authenticate finishes on.
                    withContext(Dispatchers.Main) {
                        if (authResult.success) {
                            // Both values are nullable: a null user gives a null role, which falls
                            // into the "riders only" branch below.
                            val userRole = authResult.user?.role
                            val isApproved = authResult.user?.isApproved

                            // Used only in the log line; isLocalAuth tells a match against locally
                            // stored credentials apart from a Firebase sign-in.
                            val authMethod = if (authResult.isLocalAuth) "local SQLite" else "Firebase + local save"
                            Log.d("LoginActivity", "Authentication successful ($authMethod) for: $email, role: $userRole")

                            // Check role and approval status
                            if (userRole == "rider") {
                                Log.d("LoginActivity", "User role: rider - checking approval status")
                                when {
                                    // Comparing with true is needed because isApproved is
                                    // Boolean?; both false and null go to the pending-approval
                                    // branch.
                                    isApproved == true -> {
                                        Log.d("LoginActivity", "Rider is approved - redirecting to RiderActivity")
                                        // Save login state, only for the rider let in
                                        saveLoginState(email, userRole, isApproved)
                                        // The FCM token upload and the notification step run only
                                        // after a Firebase sign-in, so a local login makes no
                                        // database writes from here.
                                        if (!authResult.isLocalAuth) {
                                            getAndSaveFCMToken()
                                            cleanupNotificationsForNewUser()
                                        }
                                        startActivity(Intent(this@LoginActivity, RiderActivity::class.java))
                                        // finish takes the login screen off the back stack, so
                                        // Back from RiderActivity does not return to it.
                                        finish()
                                    }
                                    else -> {
                                        Log.d("LoginActivity", "Rider is not approved - showing approval message")
                                        Toast.makeText(
                                            this@LoginActivity,
                                            "Your account is pending approval. Please contact administrator.",
                                            Toast.LENGTH_LONG
                                        ).show()
                                        loginButton.isEnabled = true
                                        loginButton.text = "Login"
                                    }
                                }
                            } else {
                                Log.d("LoginActivity", "Invalid role for this app: $userRole")
                                Toast.makeText(
                                    this@LoginActivity,
                                    "This app is for riders only. Please contact administrator.",
                                    Toast.LENGTH_LONG
                                ).show()
                                loginButton.isEnabled = true
                                loginButton.text = "Login"
                            }
                        } else {
                            // The failure text comes straight from the authentication result.
                            Toast.makeText(this@LoginActivity, authResult.message, Toast.LENGTH_LONG).show()
                            loginButton.isEnabled = true
                            loginButton.text = "Login"
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        Log.e("LoginActivity", "Authentication error: ${e.message}")
                        Toast.makeText(this@LoginActivity, "Authentication error: ${e.message}", Toast.LENGTH_LONG).show()
                        loginButton.isEnabled = true
                        loginButton.text = "Login"
                    }
                }
            }
        }

        registerLink.setOnClickListener {
            // The login screen is not finished, so Back from registration returns here.
            startActivity(Intent(this, RegistrationActivity::class.java))
        }

        forgotPasswordText.setOnClickListener {
            // Uses the same emptiness and format checks as the login button before asking Firebase
            // for a reset email.
            val email = emailEditText.text.toString().trim()
            if (email.isEmpty()) {
                Toast.makeText(this, "Please enter your email first", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val emailErrorMessage = EmailValidator.getEmailErrorMessage(email)
            if (emailErrorMessage != null) {
                Toast.makeText(this, emailErrorMessage, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // The listener reports the outcome of the request; the message text comes from the
            // task's exception when it fails.
            auth.sendPasswordResetEmail(email)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        Toast.makeText(this, "Password reset email sent", Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(
                            this,
                            "Failed to send reset email: ${task.exception?.message}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        }

        // Auto-login needs both a FirebaseAuth user and the saved flag. The login form is already
        // set up, so it stays on screen when proceedToMainActivity signs the user out.
        if (isUserLoggedIn()) {
            proceedToMainActivity()
        }
    }

    fun saveLoginState(email: String, role: String?, isApproved: Boolean?) {
        getSharedPreferences(PREF_NAME, MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_IS_LOGGED_IN, true)
            .putString(KEY_USER_EMAIL, email)
            .apply {
                role?.let { putString(KEY_USER_ROLE, it) }
                if (isApproved != null) putBoolean(KEY_IS_APPROVED, isApproved)
                else remove(KEY_IS_APPROVED)
            }
            .apply()
    }

    private fun clearLoginState() {
        // Resets only the login-state keys; the remembered email and remember flag stay.
        getSharedPreferences(PREF_NAME, MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_IS_LOGGED_IN, false)
            .remove(KEY_USER_EMAIL)
            .remove(KEY_USER_ROLE)
            .remove(KEY_IS_APPROVED)
            .apply()
    }

    /**
     * Auto-login needs both a live FirebaseAuth session and the saved flag; either one alone
     * returns false.
     */
    private fun isUserLoggedIn(): Boolean {
        val currentUser = auth.currentUser
        val sharedPref = getSharedPreferences(PREF_NAME, MODE_PRIVATE)
        return currentUser != null && sharedPref.getBoolean(KEY_IS_LOGGED_IN, false)
    }

    private fun proceedToMainActivity() {
        val currentUser = auth.currentUser
        if (currentUser != null) {
            // Offline, the decision rests on the cached role and approval, with a missing approval
            // read as false.
            if (!isNetworkAvailable()) {
                val sharedPref = getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                val storedRole = sharedPref.getString(KEY_USER_ROLE, null)
                val isApproved = sharedPref.getBoolean(KEY_IS_APPROVED, false)

                // An unapproved rider only sees a toast and stays signed in with the state kept,
                // while any other stored role, or none, is signed out and cleared.
                if (storedRole == "rider") {
                    if (isApproved) {
                        startActivity(Intent(this, RiderActivity::class.java))
                        finish()
                    } else {
                        Toast.makeText(
                            this,
                            "Approval required before offline access",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        this,
                        "This app is for riders only",
                        Toast.LENGTH_LONG
                    ).show()
                    auth.signOut()
                    clearLoginState()
                }
                // Returning here means no database read is attempted without a network.
                return
            }

            // One-time read of this user's record, keyed by the FirebaseAuth uid.
            database.reference.child("users")
                .child(currentUser.uid)
                .get()
                .addOnSuccessListener { snapshot ->
                    if (snapshot.exists()) {
                        val role = snapshot.child("role").getValue(String::class.java)
                        when {
                            role == "rider" -> {
                                // A missing approval child reads as null and is treated as not
                                // approved.
                                val isApproved = snapshot.child("isApproved").getValue(Boolean::class.java) ?: false
                                if (isApproved) {
                                    Log.d("LoginActivity", "Auto-login: approved rider - redirecting to RiderActivity")
                                    startActivity(Intent(this, RiderActivity::class.java))
                                    finish()
                                } else {
                                    Log.d("LoginActivity", "Auto-login: rider not approved - signing out")
                                    auth.signOut()
                                    clearLoginState()
                                }
                            }
                            // Checked after the rider case, so only a missing or empty role
                            // reaches here; it signs out without a toast, while other non-empty
                            // roles get the "riders only" message.
                            role.isNullOrEmpty() -> {
                                Log.d("LoginActivity", "Auto-login: role is null or empty - signing out")
                                auth.signOut()
                                clearLoginState()
                            }
                            else -> {
                                Log.d("LoginActivity", "Auto-login: invalid role for this app: $role - signing out")
                                Toast.makeText(
                                    this,
                                    "This app is for riders only",
                                    Toast.LENGTH_LONG
                                ).show()
                                auth.signOut()
                                clearLoginState()
                            }
                        }
                    } else {
                        // No record for this uid: the session and stored state are dropped.
                        auth.signOut()
                        clearLoginState()
                    }
                }
                .addOnFailureListener {
                    // If Firebase check fails, check local approval status
                    val sharedPref = getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                    val storedRole = sharedPref.getString(KEY_USER_ROLE, null)
                    val isApproved = sharedPref.getBoolean(KEY_IS_APPROVED, false)

                    if (storedRole == "rider") {
                        if (isApproved) {
                            startActivity(Intent(this, RiderActivity::class.java))
                            finish()
                        } else {
                            auth.signOut()
                            clearLoginState()
                        }
                    } else {
                        auth.signOut()
                        clearLoginState()
                    }
                }
        } else {
            // Without a FirebaseAuth user only the stored state is reset; the login form stays as
            // built.
            clearLoginState()
        }
    }

    fun getAndSaveFCMToken() {
        // The token arrives asynchronously, and the current user is read inside the callback, so
        // the write goes under whoever is signed in when it completes.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result
                Log.d("LoginActivity", "FCM Token received")

                val currentUser = auth.currentUser
                if (currentUser != null) {
                    val userRef = FirebaseDatabase.getInstance().reference
                        .child("users").child(currentUser.uid)

                    // updateChildren merges only these three children into users/<uid>, leaving
                    // other children such as role and isApproved as they are. lastUpdated is
                    // Instant.toString, an ISO-8601 UTC timestamp.
                    val tokenData = mapOf(
                        "fcmToken" to token,
                        "email" to (currentUser.email ?: ""),
                        "lastUpdated" to Instant.now().toString()
                    )

                    userRef.updateChildren(tokenData)
                        .addOnSuccessListener {
                            Log.d("LoginActivity", "FCM token saved to database successfully")
                        }
                        .addOnFailureListener { e ->
                            Log.e("LoginActivity", "Failed to save FCM token: ${e.message}")
                        }
                }
            } else {
                Log.e("LoginActivity", "Failed to get FCM token: ${task.exception?.message}")
            }
        }
    }

    fun cleanupNotificationsForNewUser() {
        Log.d("LoginActivity", "Setting up notifications for new user login")
        Log.d("LoginActivity", "Notifications preserved for new user login")
    }

    private fun isNetworkAvailable(): Boolean {
        // Returns false when there is no active network or its capabilities cannot be read.
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // NET_CAPABILITY_INTERNET means the network is meant to reach the internet; it does not
        // require that the connection has been validated.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
