/*
 * Registers a passenger, then signs in through MainActivity's telephone path, first with a wrong
 * code and then with the code BookingServer holds for that number. ProfileController is checked
 * after each code, and the stored telephone must come back in +44 form.
 */
package com.ralvirex.premiumapp3

import android.view.View
import bookingserver.BookingServer
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A registered passenger signs in with the telephone number and the texted code; a wrong code is refused and says so. */
@RunWith(RobolectricTestRunner::class)
class PhoneSignInTest : AppTest() {

    @Test
    fun passengerSignsInWithTelephoneAndCode() {
        register("Tomos", "tomos@eastmere.example", "+447700900731", "Passw0rd4")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        waitFor("the sign-in screen") { activity.shows(LoginPageFragment.FRAGMENT_TAG) }
        val login = fragments.findFragmentByTag(LoginPageFragment.FRAGMENT_TAG) as LoginPageFragment
        // The number is typed in national form although registration used +447700900731; the last
        // assertion checks that it is stored in the international form.
        login.binding.loginTelephone.setText("07700900731")
        login.binding.loginPhoneContinue.performClick()

        waitFor("the code screen") { activity.shows(ValidationCodeFragment.FRAGMENT_TAG) }
        val screen = fragments.findFragmentByTag(ValidationCodeFragment.FRAGMENT_TAG) as ValidationCodeFragment
        // This waits until codeFits accepts the code BookingServer holds for this number, so the
        // code exists before the !! read on the next line.
        waitFor("the texted code") { codeFits(screen.binding.validationCode, BookingServer.otpCode("07700900731")) }
        val code = BookingServer.otpCode("07700900731")!!
        // The wrong code always differs from the real one: 654321 if the real code is 123456,
        // otherwise 123456.
        screen.binding.validationCode.setText(if (code == "123456") "654321" else "123456")
        waitFor("the wrong code refused") { screen.binding.validationError.visibility == View.VISIBLE }
        // A refused code clears the field, and the passenger stays signed out.
        assertEquals("", screen.binding.validationCode.text.toString())
        assertEquals(false, ProfileController.isLoggedIn())

        screen.binding.validationCode.setText(code)
        waitFor("signed in") { ProfileController.isLoggedIn() }
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") && !activity.shows(LoginPageFragment.FRAGMENT_TAG) }
        assertEquals("+447700900731", ProfileController.telephone)
    }
}
