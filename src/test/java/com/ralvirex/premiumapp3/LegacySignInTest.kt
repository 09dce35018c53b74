package com.ralvirex.premiumapp3

import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A passenger whose older sign-in (user name and password) an earlier version kept starts signed in on home. */
@RunWith(RobolectricTestRunner::class)
class LegacySignInTest : AppTest() {

    @Test
    fun storedOlderSignInSignsInAtTheStart() {
        register("Rhys", "rhys@eastmere.example", "+447700900664", "Passw0rd7")
        PreferencesController.legacyLoginUserName = "rhys@eastmere.example"
        PreferencesController.legacyLoginPassword = "Passw0rd7"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("signed in") { ProfileController.isLoggedIn() && ProfileController.firstName == "Rhys" }
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") && !activity.shows(LoginPageFragment.FRAGMENT_TAG) }
    }
}
