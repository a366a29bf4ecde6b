/*
 * Shows the signed-in rider's profile and app version, and routes the Info tab's buttons to other
 * screens or to logout. The email comes from the LoginPrefs shared preferences and is shown at
 * once. It is also the key for a background lookup in the local users table, which fills the
 * remaining fields on the main thread. Every view access goes through the nullable _binding, which
 * exists only between onCreateView and onDestroyView. Logout clears the same preference keys that
 * loadUserProfile reads.
 */
package com.example.deliveryappservices.fragments

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.example.deliveryappservices.AboutActivity
import com.example.deliveryappservices.FeedbackActivity
import com.example.deliveryappservices.HelpActivity
import com.example.deliveryappservices.LoginActivity
import com.example.deliveryappservices.PrivacyCenterActivity
import com.example.deliveryappservices.R
import com.example.deliveryappservices.RiderActivity
import com.example.deliveryappservices.ThemeSettingsActivity
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.databinding.FragmentProfileBinding
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The rider's Info tab: the signed-in rider from the LOCAL database, the screens about the app,
 * logout and the app version.
 */
class ProfileFragment : Fragment() {

    /**
     * These preference names and keys must match the ones the login flow writes, or the profile
     * shows an empty email.
     */
    companion object {
        private const val TAG = "ProfileFragment"
        private const val PREF_NAME = "LoginPrefs"
        private const val KEY_IS_LOGGED_IN = "isLoggedIn"
        private const val KEY_USER_EMAIL = "userEmail"
    }

    private var _binding: FragmentProfileBinding? = null
    /**
     * Throws if read outside the view's lifetime, so only code that runs while the view exists may
     * use it.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both run synchronously here; only the database part of loadUserProfile finishes later.
        loadUserProfile()
        showAppVersion()

        binding.btnAbout.setOnClickListener { startActivity(Intent(requireContext(), AboutActivity::class.java)) }
        binding.btnHelp.setOnClickListener { startActivity(Intent(requireContext(), HelpActivity::class.java)) }
        binding.btnPrivacy.setOnClickListener { startActivity(Intent(requireContext(), PrivacyCenterActivity::class.java)) }
        binding.btnFeedback.setOnClickListener { startActivity(Intent(requireContext(), FeedbackActivity::class.java)) }
        binding.btnSettings.setOnClickListener { startActivity(Intent(requireContext(), ThemeSettingsActivity::class.java)) }
        // If the host is not a RiderActivity, the cast yields null and the click does nothing.
        binding.btnLocationStatus.setOnClickListener { (activity as? RiderActivity)?.showLocationServiceStatus() }
        binding.btnLogout.setOnClickListener { logout() }
    }

    /**
     * The email comes from the login state, the rest from local_users. A rider missing from the
     * local database keeps the email only.
     */
    private fun loadUserProfile() {
        // Reading with a null default lets a missing key be told apart from a stored value.
        val userEmail = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_USER_EMAIL, null)
        // With no email the field is blanked and the method returns before any database work.
        binding.emailText.text = userEmail ?: ""
        if (userEmail == null) {
            Log.w(TAG, "No user email found")
            return
        }

        // The DAO is obtained on the main thread while requireContext() is still valid; only the
        // query runs on IO.
        val localAuthDao = DeliveryHistoryDatabase.getInstance(requireContext()).localAuthDao()
        // This scope is not tied to the fragment, so the query can finish after the view is gone.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val localUser = localAuthDao.getUserByEmail(userEmail)
                withContext(Dispatchers.Main) {
                    // The view may be gone by the time the lookup returns.
                    val binding = _binding ?: return@withContext
                    if (localUser != null) {
                        binding.nameText.text = localUser.name
                        // Only the first character is capitalised: "rider" shows as "Rider", and
                        // "RIDER" is left unchanged.
                        binding.roleText.text = localUser.role.replaceFirstChar { it.uppercase() }
                        binding.phoneText.text = localUser.phone
                        binding.addressText.text = localUser.address
                    } else {
                        Log.w(TAG, "User $userEmail not found in LOCAL database")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading user profile: ${e.message}")
            }
        }
    }

    private fun showAppVersion() {
        try {
            // Flags 0 asks for basic package info, which is enough for versionName.
            val packageInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            // The version name is inserted into the app_version_format string resource.
            binding.appVersionText.text = getString(R.string.app_version_format, packageInfo.versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            // On failure the version text keeps its layout default.
            Log.e(TAG, "Could not get version info: ${e.message}")
        }
    }

    /**
     * Clears the login state the way SplashActivity does (the remembered email stays), signs out
     * of Firebase and starts LoginActivity in a fresh task.
     */
    private fun logout() {
        // apply() writes asynchronously, but the in-memory preferences change at once, so a screen
        // started next already sees isLoggedIn false and no userEmail.
        requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_IS_LOGGED_IN, false)
            .remove(KEY_USER_EMAIL)
            .apply()
        FirebaseAuth.getInstance().signOut()
        Log.d(TAG, "Rider logged out")

        val intent = Intent(requireContext(), LoginActivity::class.java).apply {
            // CLEAR_TASK with NEW_TASK removes the rider screens from the back stack, so Back from
            // login cannot return to them.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        // Finishing the host also ends any work still tied to this activity.
        requireActivity().finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this point the binding getter throws, and the pending profile lookup sees null and
        // skips its update.
        _binding = null
    }
}
