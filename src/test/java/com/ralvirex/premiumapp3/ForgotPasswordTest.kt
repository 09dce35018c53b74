/*
 * Walks the forgotten-password path from sign-in. The e-mail is entered, and the forgot link on
 * the password screen leads to a code screen. The code the server holds for that address is typed
 * in, and the new password is entered twice and confirmed. The passenger must then be signed in at
 * home, and a separate login with the new password must succeed.
 */
package com.ralvirex.premiumapp3

import bookingserver.BookingServer
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.registration.PasswordLoginFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.SetPasswordFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A forgotten password is replaced with the code e-mailed by the server, and the passenger is signed in. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest : AppTest() {

    @Test
    fun forgottenPasswordIsResetWithTheEmailedCode() {
        register("Ivo", "ivo@eastmere.example", "+447700900451", "Passw0rd1")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        continueWithEmail(activity, "ivo@eastmere.example")
        waitFor("the password screen") { activity.shows(PasswordLoginFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(PasswordLoginFragment.FRAGMENT_TAG) as PasswordLoginFragment).binding.passwordLoginForgot.performClick()

        waitFor("the code screen") { activity.shows(ValidationCodeFragment.FRAGMENT_TAG) }
        // The code only exists on the server after the forgot link is clicked, so it is polled for
        // before it is read.
        waitFor("the e-mailed code") { BookingServer.passwordResetCode("ivo@eastmere.example") != null }
        (fragments.findFragmentByTag(ValidationCodeFragment.FRAGMENT_TAG) as ValidationCodeFragment).binding.validationCode
            .setText(BookingServer.passwordResetCode("ivo@eastmere.example"))
        waitFor("the new password screen") { activity.shows(SetPasswordFragment.FRAGMENT_TAG) }
        val newPassword = fragments.findFragmentByTag(SetPasswordFragment.FRAGMENT_TAG) as SetPasswordFragment
        newPassword.binding.setPasswordInput.setText("Renewed22")
        // The confirmation field holds the same value as the password field.
        newPassword.binding.setPasswordConfirmation.setText("Renewed22")
        newPassword.binding.setPasswordConfirm.performClick()
        waitFor("signed in") { ProfileController.isLoggedIn() }
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }

        var again: Login? = null
        // A separate login shows that the server took the new password, not just that the app
        // holds a session.
        Login.perform(email = "ivo@eastmere.example", password = "Renewed22") { again = it }
        waitFor("a sign-in with the new password") { again != null }
        assertTrue(again!!.isSuccess())
    }
}
