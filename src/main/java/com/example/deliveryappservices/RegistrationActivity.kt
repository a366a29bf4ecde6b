/*
 * Validates the sign-up form and creates a pending rider account. A button tap runs register(),
 * which checks the fields in a fixed order and shows the first error as a toast. If all checks
 * pass, it locks the button and, in a coroutine, creates the FirebaseAuth user and then writes
 * that user's record under users/<uid>. Success or failure both end signed out. Success goes back
 * to login, while failure restores the button so the rider can retry.
 */
package com.example.deliveryappservices

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.deliveryappservices.utils.EmailValidator
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Creates a rider account: the FirebaseAuth user plus the users/<uid> record that the login
 * reads (role "rider", isApproved false). Nothing is stored locally: LocalFirstAuthManager saves
 * the local_users row on the first Firebase login. The new user is signed out again, since a
 * manager must approve the account before the rider can log in.
 */
class RegistrationActivity : AppCompatActivity() {
    /**
     * All views are bound in onCreate before the click listeners exist, so register() never sees
     * an uninitialized field.
     */
    private lateinit var nameEditText: TextInputEditText
    private lateinit var emailEditText: TextInputEditText
    private lateinit var phoneEditText: TextInputEditText
    private lateinit var addressEditText: TextInputEditText
    private lateinit var passwordEditText: TextInputEditText
    private lateinit var confirmPasswordEditText: TextInputEditText
    private lateinit var signUpButton: MaterialButton
    private lateinit var auth: FirebaseAuth

    companion object {
        private const val TAG = "RegistrationActivity"
        /**
         * Checked only after the email passes, so with email valid, "abc12" (5 characters) is
         * rejected and "abc123" is accepted.
         */
        private const val MIN_PASSWORD_LENGTH = 6
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        auth = FirebaseAuth.getInstance()

        nameEditText = findViewById(R.id.nameInput)
        emailEditText = findViewById(R.id.emailInput)
        phoneEditText = findViewById(R.id.phoneInput)
        addressEditText = findViewById(R.id.addressInput)
        passwordEditText = findViewById(R.id.passwordInput)
        confirmPasswordEditText = findViewById(R.id.confirmPasswordInput)
        signUpButton = findViewById(R.id.btnSignUp)

        signUpButton.setOnClickListener { register() }
        findViewById<TextView>(R.id.loginPrompt).setOnClickListener { returnToLogin() }
    }

    private fun register() {
        val name = nameEditText.text.toString().trim()
        val email = emailEditText.text.toString().trim()
        val phone = phoneEditText.text.toString().trim()
        val address = addressEditText.text.toString().trim()
        // Trimmed like LoginActivity does, so the password typed at login matches.
        val password = passwordEditText.text.toString().trim()
        val confirmPassword = confirmPasswordEditText.text.toString().trim()

        // The first failing check wins: empty fields, then the email message, then length, then
        // the match. For example, password "abc" with confirmation "abd" reports the length rule,
        // not the mismatch.
        val error = when {
            listOf(name, email, phone, address, password, confirmPassword).any { it.isEmpty() } ->
                "Please fill in all fields"
            else -> EmailValidator.getEmailErrorMessage(email)
                ?: when {
                    password.length < MIN_PASSWORD_LENGTH ->
                        "Password must be at least $MIN_PASSWORD_LENGTH characters"
                    password != confirmPassword -> "Passwords do not match"
                    else -> null
                }
        }
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
            return
        }

        // Saved before the text is replaced so the catch block can put back the original label.
        val signUpLabel = signUpButton.text
        // Disabling blocks a second tap from launching a parallel account creation while the first
        // is still pending.
        signUpButton.isEnabled = false
        signUpButton.text = "Creating account..."

        // Not tied to the activity's lifecycle, so once the account exists the users/<uid>
        // record is still written if the screen is closed meanwhile.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // await suspends on the main thread without blocking it, and any Firebase failure
                // or a null user is thrown into the catch below.
                val user = auth.createUserWithEmailAndPassword(email, password).await().user
                    ?: throw IllegalStateException("No user returned")

                val userData = mapOf(
                    "name" to name,
                    "email" to email,
                    "phone" to phone,
                    "address" to address,
                    "role" to "rider",
                    "isApproved" to false
                )
                // setValue replaces the whole users/<uid> node with this map, and the log and
                // sign-out below run only after the write is confirmed.
                FirebaseDatabase.getInstance().getReference("users")
                    .child(user.uid)
                    .setValue(userData)
                    .await()

                Log.d(TAG, "Registered rider $email (uid ${user.uid}), pending approval")
                auth.signOut()
                Toast.makeText(
                    applicationContext,
                    "Registration successful. Your account is pending approval.",
                    Toast.LENGTH_LONG
                ).show()
                returnToLogin()
            } catch (e: Exception) {
                // Errors from account creation and from the record write both land here, and a
                // null message appears as "null" in the log and toast.
                Log.e(TAG, "Registration failed: ${e.message}")
                // If the account was created but the record write failed, do not stay signed in.
                auth.signOut()
                Toast.makeText(
                    applicationContext,
                    "Registration failed: ${e.message}",
                    Toast.LENGTH_LONG
                ).show()
                // Re-enabling here lets the user correct the input and tap again. On success the
                // button stays disabled because the screen is finishing.
                signUpButton.isEnabled = true
                signUpButton.text = signUpLabel
            }
        }
    }

    /** LoginActivity is normally underneath; it is started only when this screen is the root. */
    private fun returnToLogin() {
        if (isTaskRoot) {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        // The activity always finishes, whether or not a new LoginActivity was started.
        finish()
    }
}
