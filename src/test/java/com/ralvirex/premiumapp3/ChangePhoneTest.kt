/*
 * Tapping the telephone on the profile asks for the password again. The telephone screen then
 * takes a new number, and the code screen completes the change once the code the test server holds
 * for that number is typed. The profile is then checked for the new number in international form,
 * and a fresh Login confirms the server saved it.
 */
package com.ralvirex.premiumapp3

import bookingserver.BookingServer
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.PasswordLoginFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.TelephoneFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The profile's telephone, changed after the password is asked again and the new number's texted code. */
@RunWith(RobolectricTestRunner::class)
class ChangePhoneTest : AppTest() {

    @Test
    fun telephoneChangedOnTheProfileIsConfirmedByCodeAndSaved() {
        session("Bryn", "bryn@eastmere.example", "+447700900552", "Passw0rd5")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        (fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding.drawerProfile.performClick()
        waitFor("the profile") { activity.shows(UserProfileFragment.FRAGMENT_TAG) }
        val profile = fragments.findFragmentByTag(UserProfileFragment.FRAGMENT_TAG) as UserProfileFragment
        // The wait lets the profile show the session's number before the field is tapped; the
        // number appears in international form.
        waitFor("the telephone on the profile") { profile.binding.profileTelephone.text.toString() == "+447700900552" }
        profile.binding.profileTelephone.performClick()

        waitFor("the password check") { activity.shows(PasswordLoginFragment.FRAGMENT_TAG) }
        val verify = fragments.findFragmentByTag(PasswordLoginFragment.FRAGMENT_TAG) as PasswordLoginFragment
        verify.binding.passwordLoginInput.setText("Passw0rd5")
        verify.binding.passwordLoginConfirm.performClick()
        waitFor("the telephone screen") { activity.shows(TelephoneFragment.FRAGMENT_TAG) }
        val telephone = fragments.findFragmentByTag(TelephoneFragment.FRAGMENT_TAG) as TelephoneFragment
        // The number is typed in national form; the profile and the login below both report it as
        // +447700900553.
        telephone.binding.telephoneInput.setText("07700900553")
        telephone.binding.telephoneConfirm.performClick()
        waitFor("the code screen") { activity.shows(ValidationCodeFragment.FRAGMENT_TAG) }
        val code = (fragments.findFragmentByTag(ValidationCodeFragment.FRAGMENT_TAG) as ValidationCodeFragment).binding.validationCode
        // otpCode is asked with the same national-form string as was typed. The code is typed only
        // after codeFits holds for it on the code field.
        waitFor("the code texted to the new number") { codeFits(code, BookingServer.otpCode("07700900553")) }
        // No confirm is clicked; entering the code is followed by the return to the profile that
        // the wait below expects.
        code.setText(BookingServer.otpCode("07700900553"))

        waitFor("the new number on the profile") {
            // The code screen must be gone as well as the profile shown. The profile is looked up
            // again, so its current field is read.
            activity.shows(UserProfileFragment.FRAGMENT_TAG) && !activity.shows(ValidationCodeFragment.FRAGMENT_TAG) &&
                (fragments.findFragmentByTag(UserProfileFragment.FRAGMENT_TAG) as UserProfileFragment).binding.profileTelephone.text.toString() == "+447700900553"
        }
        var login: Login? = null
        Login.perform(email = "bryn@eastmere.example", password = "Passw0rd5") { login = it }
        waitFor("a fresh login") { login != null }
        assertEquals("+447700900553", login!!.profile()?.telephone)
    }
}
