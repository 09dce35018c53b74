package com.ralvirex.premiumapp3

import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A passenger whose older sign-in (user name and password) an earlier version kept starts signed in
 * on home; once signed out, the next start stays signed out.
 */
@RunWith(RobolectricTestRunner::class)
class LegacySignInTest : AppTest() {

    @Test
    fun storedOlderSignInSignsInAtTheStart() {
        register("Rhys", "rhys@eastmere.example", "+447700900664", "Passw0rd7")
        PreferencesController.legacyLoginUserName = "rhys@eastmere.example"
        PreferencesController.legacyLoginPassword = "Passw0rd7"
        val start = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = start.get()
        waitFor("signed in") { ProfileController.isLoggedIn() && ProfileController.firstName == "Rhys" }
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") && !activity.shows(LoginPageFragment.FRAGMENT_TAG) }

        val fragments = activity.supportFragmentManager
        (fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding.drawerProfile.performClick()
        waitFor("the profile") { activity.shows(UserProfileFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(UserProfileFragment.FRAGMENT_TAG) as UserProfileFragment).binding.profileSignOut.performClick()
        waitFor("signed out") { !ProfileController.isLoggedIn() }

        // The next start, as a new process makes it: the services start again.
        start.pause().stop().destroy()
        ServiceController::class.java.getDeclaredField("running").apply { isAccessible = true }.setBoolean(null, false)
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the sign-in screen") { next.shows(LoginPageFragment.FRAGMENT_TAG) }
        // Long enough for an older sign-in sent at the start to have come back.
        val settled = System.currentTimeMillis() + 3000
        waitFor("the start to settle") { System.currentTimeMillis() > settled }
        assertFalse(ProfileController.isLoggedIn())
        assertTrue(next.shows(LoginPageFragment.FRAGMENT_TAG))
    }
}
