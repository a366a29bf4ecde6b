package com.example.deliveryappservices

import android.content.Context
import android.content.Intent
import android.os.Looper
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.database.LocalAuthEntity
import com.example.deliveryappservices.utils.LocalFirstAuthManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Shared test plumbing: a clean process state per test, and letting time pass on the main looper. */
object TestSupport {

    /** Empties the database, sign-in and storage stand-ins and forgets the Room singleton and its holders. */
    fun resetState() {
        FirebaseDatabase.resetForTests()
        FirebaseAuth.resetForTests()
        FirebaseStorage.resetForTests()
        val field = DeliveryHistoryDatabase::class.java.getDeclaredField("INSTANCE")
        field.isAccessible = true
        (field.get(null) as DeliveryHistoryDatabase?)?.close()
        field.set(null, null)
        // Singletons that keep a DAO of the database just closed.
        LocalFirstAuthManager::class.java.getDeclaredField("localAuthRepository").apply { isAccessible = true }.set(LocalFirstAuthManager, null)
    }

    /** An approved rider in local_users whose login state is saved, as a past login leaves them. */
    fun seedLoggedInRider() {
        val context = RuntimeEnvironment.getApplication()
        runBlocking {
            // insertUser is a suspend function, so runBlocking holds the test until the row is
            // written.
            DeliveryHistoryDatabase.getInstance(context).localAuthDao().insertUser(
                LocalAuthEntity("rider@example.com", "hash", "Rita Rider", "0917", "Makati", "rider", true, 0L, 0L)
            )
        }
        // commit writes the preferences synchronously, so they are saved before the method
        // returns.
        context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit()
            .putBoolean("isLoggedIn", true).putString("userEmail", "rider@example.com").commit()
    }

    /** The last start of [service] among all the services started so far; work left over from another test may start others. */
    fun startedService(service: Class<*>): Intent? = shadowOf(RuntimeEnvironment.getApplication()).allStartedServices
        .lastOrNull { it.component?.className == service.name }

    /** Runs the main looper in steps until [done] holds (or the time is up); background work runs meanwhile. */
    fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean = { false }): Boolean {
        // Looper time and wall time differ: each round moves the looper 50 ms but sleeps only 10
        // ms, so the 5000 ms default allows up to about 25 s of looper time. The default done is
        // always false, so that call just waits out the timeout and returns false.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }
}
