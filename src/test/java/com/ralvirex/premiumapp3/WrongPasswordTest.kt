/*
 * Registers a passenger, then signs in through the main activity with a wrong password. The toast
 * must show the check-and-try-again message, the profile controller must report signed out, and
 * the password login screen must stay open with its field error shown in its own wording.
 */
package com.ralvirex.premiumapp3

import android.widget.TextView
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.registration.PasswordLoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Its own class, so its app starts in a fresh JVM as a new process would. */
@RunWith(RobolectricTestRunner::class)
class WrongPasswordTest : AppTest() {

    @Test
    fun wrongPasswordKeepsThePassengerSignedOut() {
        register("Alan", "alan@eastmere.example", "+447700900456", "Passw0rd2")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(activity, "alan@eastmere.example", "Wrong0000")
        // The toast is part of the activity's layout, so its message view is found by id under the
        // binding's toast.
        val message = activity.binding.toast.findViewById<TextView>(R.id.toastMessage)
        waitFor("the error message") { message.text == activity.getString(R.string.error_check_and_try_again) }
        // Read only after the error message has appeared, so the failed attempt has finished.
        assertFalse(ProfileController.isLoggedIn())
        assertTrue(activity.shows("PasswordLoginFragment"))
        // The field says so too.
        val error = (activity.supportFragmentManager.findFragmentByTag("PasswordLoginFragment") as PasswordLoginFragment).binding.passwordLoginError
        waitFor("the error on the password field") { error.isShown }
        assertEquals(activity.getString(R.string.password_login_error), error.text.toString())
    }
}
