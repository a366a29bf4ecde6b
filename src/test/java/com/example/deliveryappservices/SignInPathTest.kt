/*
 * These tests drive the sign-in path through its screens under Robolectric: onboarding and splash
 * routing, the welcome buttons, registration checks, and login for approved, pending,
 * wrong-password and non-rider accounts. They also cover the credentials kept on the device,
 * offline sign-in and the password reset. A test sets up accounts with account(), types into a
 * fresh login form with login(), and then reads either the next started screen through
 * nextStarted() or the latest toast through toastAfterWork(). Both of those poll the looper
 * because sign-in work finishes asynchronously. Where a later toast is awaited, ShadowToast.reset
 * runs first so an earlier toast is not taken for the new one.
 */
package com.example.deliveryappservices

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.utils.OfflineAuthManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.security.MessageDigest
import java.util.Base64

/** Onboarding, welcome, registration, login and the password reset, from their screens. */
@RunWith(RobolectricTestRunner::class)
class SignInPathTest {

    /**
     * This is a getter, so it always resolves the current test's application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * This is the preferences file the login screen writes isLoggedIn, userEmail and userApproved
     * into.
     */
    private val loginPrefs get() = context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)

    @Before
    fun setUp() = TestSupport.resetState()

    @After
    fun tearDown() = TestSupport.resetState()

    /** An account in the sign-in stand-in and its users/<uid> record, as a manager's approval leaves it. */
    private fun account(email: String, password: String, role: String, approved: Boolean): String {
        // Reading .result directly expects the creation task to be complete already. The uid it
        // returns keys the matching users record.
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password).result.user!!.uid
        // Signing out leaves no current user, so the login screen must sign in itself rather than
        // find a session.
        FirebaseAuth.getInstance().signOut()
        // role and isApproved are the two fields whose effects the tests check: non-rider roles
        // are refused and unapproved riders are held at login.
        FirebaseDatabase.getInstance().getReference("users").child(uid).setValue(
            mapOf("name" to "Rider $role", "email" to email, "phone" to "0917", "address" to "Makati", "role" to role, "isApproved" to approved)
        )
        return uid
    }

    private fun nextStarted(activity: Activity): String? {
        var started: String? = null
        // This polls until any activity start is recorded and returns that screen's class name. It
        // returns null if nothing starts.
        TestSupport.idleUntil { started = shadowOf(activity).nextStartedActivity?.component?.className; started != null }
        return started
    }

    private fun login(email: String, password: String, remember: Boolean = false): Activity {
        // Each call builds a new LoginActivity, so earlier screens' toasts and intents don't mix
        // with its own. The one exception is the shared latest toast, which callers reset.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.emailInput).setText(email)
        login.findViewById<EditText>(R.id.passwordInput).setText(password)
        login.findViewById<CheckBox>(R.id.rememberMeCheckbox).isChecked = remember
        login.findViewById<TextView>(R.id.btnSignIn).performClick()
        // The activity is returned so callers can see which screen it started, or click Login
        // again.
        return login
    }

    private fun toastAfterWork(): String? {
        // This waits for a toast to appear and then returns the latest text, which is null if none
        // came.
        TestSupport.idleUntil(3000) { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun onboardingPagesThroughToWelcomeAndIsNotShownAgain() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val pager = onboarding.findViewById<ViewPager2>(R.id.viewPagerOnboarding)
        // There are three pages, so two Next clicks move from page 0 to page 2.
        assertEquals(3, pager.adapter!!.itemCount)
        onboarding.findViewById<View>(R.id.buttonNext).performClick()
        onboarding.findViewById<View>(R.id.buttonNext).performClick()
        assertEquals(2, pager.currentItem)
        // Next on the last page leaves onboarding for the welcome screen.
        onboarding.findViewById<View>(R.id.buttonNext).performClick()
        assertEquals(WelcomeActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component?.className)

        // A second launch of the splash routes to Welcome instead of Onboarding, which shows that
        // finishing onboarding was stored.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // SplashActivityTest shows the splash navigating somewhere between 1500 and 2100 ms, so
        // idling 2500 ms covers the delay.
        TestSupport.idleUntil(2500)
        assertEquals(WelcomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun welcomeButtonsOpenLoginAndRegistration() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // nextStartedActivity removes what it returns, so the second click's intent is read on its
        // own below.
        welcome.findViewById<TextView>(R.id.btnSignIn).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component?.className)
        welcome.findViewById<TextView>(R.id.btnSignUp).performClick()
        val opened = shadowOf(welcome).nextStartedActivity
        assertEquals(RegistrationActivity::class.java.name, opened.component?.className)
    }

    @Test
    fun registrationCreatesAPendingRiderThatLoginHolds() {
        val registration = Robolectric.buildActivity(RegistrationActivity::class.java).setup().get()
        fun fill(vararg values: String) {
            // zip pairs the ids with the values in order: name, email, phone, address, password,
            // confirm.
            listOf(R.id.nameInput, R.id.emailInput, R.id.phoneInput, R.id.addressInput, R.id.passwordInput, R.id.confirmPasswordInput)
                .zip(values).forEach { (id, value) -> registration.findViewById<EditText>(id).setText(value) }
            registration.findViewById<TextView>(R.id.btnSignUp).performClick()
        }
        // These validation toasts appear at once, with no waiting: the empty address fails first,
        // then an email with no @, then mismatched passwords.
        fill("Nina", "nina@example.com", "0917", "", "secret1", "secret1")
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast())
        fill("Nina", "nina.example.com", "0917", "Pasig", "secret1", "secret1")
        assertEquals("Email must contain @ symbol", ShadowToast.getTextOfLatestToast())
        fill("Nina", "nina@example.com", "0917", "Pasig", "secret1", "secret2")
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast())

        fill("Nina", "nina@example.com", "0917", "Pasig", "secret1", "secret1")
        // Only a valid form reaches the asynchronous account creation, so its toast is awaited.
        assertEquals("Registration successful. Your account is pending approval.", toastAfterWork())
        assertEquals(LoginActivity::class.java.name, shadowOf(registration).nextStartedActivity.component?.className)
        // Signing in gives the new uid, which is needed to read the users record registration
        // wrote.
        val user = FirebaseAuth.getInstance().signInWithEmailAndPassword("nina@example.com", "secret1").result.user!!
        val record = FirebaseDatabase.getInstance().getReference("users").child(user.uid).get().result
        assertEquals("rider", record.child("role").value)
        assertEquals(false, record.child("isApproved").value)
        assertEquals("Pasig", record.child("address").value)
        FirebaseAuth.getInstance().signOut()

        ShadowToast.reset()
        val login = login("nina@example.com", "secret1")
        // The pending record stops login after the password is accepted, and no screen is started.
        assertEquals("Your account is pending approval. Please contact administrator.", toastAfterWork())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun approvedRiderLogsInOnlineFirstTimeThenLocallyAndIsRemembered() {
        account("rita@example.com", "secret1", "rider", true)

        // remember = true is what makes a later login screen prefill the email.
        val first = login("rita@example.com", "secret1", remember = true)
        assertEquals(RiderActivity::class.java.name, nextStarted(first))
        assertTrue(loginPrefs.getBoolean("isLoggedIn", false))
        assertEquals("rita@example.com", loginPrefs.getString("userEmail", null))
        val local = runBlocking { DeliveryHistoryDatabase.getInstance(context).localAuthDao().getUserByEmail("rita@example.com") }
        // Stored salted and stretched, not as the bare SHA-256 of the password.
        val bareHash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest("secret1".toByteArray()))
        // This assertion checks only that the stored value differs from the plain SHA-256 digest
        // in Base64.
        assertNotEquals(bareHash, local!!.passwordHash)

        // The second login is answered from local_users alone.
        FirebaseAuth.getInstance().signOut()
        // With the sign-in session and the realtime database both cleared, only the local row can
        // accept the second login.
        FirebaseDatabase.resetForTests()
        val second = login("rita@example.com", "secret1", remember = true)
        assertEquals(RiderActivity::class.java.name, nextStarted(second))

        // isLoggedIn is cleared so the new login screen shows its form, where the remembered email
        // must be filled in.
        loginPrefs.edit().putBoolean("isLoggedIn", false).commit()
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("rita@example.com", again.findViewById<EditText>(R.id.emailInput).text.toString())
    }

    @Test
    fun aRiderRefusedWhilePendingGetsInOnceApproved() {
        // The uid is kept so the approval flag can be flipped on this account's record later.
        val uid = account("nina@example.com", "secret1", "rider", false)
        val pending = login("nina@example.com", "secret1")
        assertEquals("Your account is pending approval. Please contact administrator.", toastAfterWork())
        assertNull(shadowOf(pending).nextStartedActivity)

        // Approved meanwhile; the rider taps Login again on the same screen.
        FirebaseDatabase.getInstance().getReference("users/$uid/isApproved").setValue(true)
        // This is the same activity instance, so it must read the approval afresh rather than
        // reuse its earlier refusal.
        pending.findViewById<TextView>(R.id.btnSignIn).performClick()
        assertEquals(RiderActivity::class.java.name, nextStarted(pending))
        assertTrue(loginPrefs.getBoolean("userApproved", false))
        val local = runBlocking { DeliveryHistoryDatabase.getInstance(context).localAuthDao().getUserByEmail("nina@example.com") }
        // Approval is copied both to the userApproved preference and to the local auth row.
        assertTrue(local!!.isApproved)

        // A splash launched now routes straight to the rider screen from the stored logged-in,
        // approved state.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(RiderActivity::class.java.name, nextStarted(splash))
    }

    @Test
    fun loginRefusesEmptyInvalidWrongPasswordAndOtherRoles() {
        account("rita@example.com", "secret1", "rider", true)
        account("mark@example.com", "secret1", "manager", true)

        login("", "secret1")
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast())
        // "rita@" passes the @ check but has no domain, so it gets a different message from
        // registration's missing-@ toast.
        login("rita@", "secret1")
        assertEquals("Email must contain a domain", ShadowToast.getTextOfLatestToast())

        ShadowToast.reset()
        val wrong = login("rita@example.com", "nope123")
        // Any message is accepted for a wrong password, but no screen may open and isLoggedIn must
        // stay false.
        assertNotNull(toastAfterWork())
        assertNull(shadowOf(wrong).nextStartedActivity)
        assertFalse(loginPrefs.getBoolean("isLoggedIn", false))

        ShadowToast.reset()
        login("mark@example.com", "secret1")
        // A manager whose password is correct and whose account is approved is still refused,
        // because the role is not rider.
        assertEquals("This app is for riders only. Please contact administrator.", toastAfterWork())
        assertFalse(loginPrefs.getBoolean("isLoggedIn", false))

        // A signed-in account whose auto-login is refused gets the login form back.
        loginPrefs.edit().putBoolean("isLoggedIn", true).putString("userEmail", "mark@example.com").commit()
        // The preferences claim a logged-in manager. On launch the auto-login must refuse that
        // user, sign out and leave the form showing.
        val relaunched = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        TestSupport.idleUntil(1000)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNotNull(relaunched.findViewById<TextView>(R.id.btnSignIn))
    }

    @Test
    fun aPasswordChangedOnTheServerReplacesTheOneKeptOnTheDevice() {
        account("rita@example.com", "secret1", "rider", true)
        // This first login stores the secret1 credentials on the device.
        assertEquals(RiderActivity::class.java.name, nextStarted(login("rita@example.com", "secret1")))

        FirebaseAuth.resetForTests()
        FirebaseDatabase.resetForTests()
        // Clearing both sides and creating the account again with secret2 is treated as a password
        // change made on the server.
        account("rita@example.com", "secret2", "rider", true)
        assertEquals(RiderActivity::class.java.name, nextStarted(login("rita@example.com", "secret2")))
        FirebaseAuth.getInstance().signOut()
        ShadowToast.reset()
        // secret1 still matches the copy stored on the device, but once the server has accepted
        // secret2 the old password must be refused.
        val old = login("rita@example.com", "secret1")
        assertNotNull(toastAfterWork())
        assertNull(shadowOf(old).nextStartedActivity)
    }

    @Test
    fun offlineSignInReadsTheCacheButNotAgainstTheServersRefusal() {
        // The arguments are the email, password, role and the approved flag.
        OfflineAuthManager.cacheCredentials(context, "rita@example.com", "secret1", "rider", true)
        // A purely offline check compares only against the stored copy, so secret1 passes and
        // secret9 fails.
        assertTrue(OfflineAuthManager.authenticateOffline(context, "rita@example.com", "secret1").success)
        assertFalse(OfflineAuthManager.authenticateOffline(context, "rita@example.com", "secret9").success)

        // The password was changed on the server meanwhile, and the server can be reached.
        account("rita@example.com", "secret2", "rider", true)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        // Giving the active network the internet capability makes the fallback treat the server as
        // reachable, so the server's answer wins over the stored one.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        // secret1 still matches the stored copy but is refused, because the reachable server now
        // only accepts secret2.
        assertFalse(runBlocking { OfflineAuthManager.authenticateWithFallback(context, "rita@example.com", "secret1") }.success)
        assertTrue(runBlocking { OfflineAuthManager.authenticateWithFallback(context, "rita@example.com", "secret2") }.success)
    }

    @Test
    fun forgotPasswordReportsSuccessAndFailure() {
        account("rita@example.com", "secret1", "rider", true)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val email = login.findViewById<EditText>(R.id.emailInput)
        val forgot = login.findViewById<TextView>(R.id.forgotPasswordText)

        forgot.performClick()
        // With the email field empty, the check fails at once, before any request is made.
        assertEquals("Please enter your email first", ShadowToast.getTextOfLatestToast())
        email.setText("rita@example.com")
        forgot.performClick()
        // An existing account gets the success toast after the asynchronous send.
        assertEquals("Password reset email sent", toastAfterWork())
        ShadowToast.reset()
        email.setText("nobody@example.com")
        forgot.performClick()
        // Only the prefix is fixed, because the failure text goes on with a reason.
        assertTrue(toastAfterWork()!!.startsWith("Failed to send reset email"))
    }
}
