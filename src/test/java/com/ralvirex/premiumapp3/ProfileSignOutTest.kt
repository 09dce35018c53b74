/*
 * Signs a passenger in, adds a pickup address through CurrentLocationViewModel so it becomes the
 * first recent suggestion, then signs out with the profile screen's own button. Afterwards
 * ProfileController must report signed out, home must be showing, the profile must be gone, and
 * the first suggestion must no longer be that address.
 */
package com.ralvirex.premiumapp3

import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Signing out on the profile screen closes it, back to home, which no longer suggests the passenger's recent addresses. */
@RunWith(RobolectricTestRunner::class)
class ProfileSignOutTest : AppTest() {

    @Test
    fun signOutOnTheProfileReturnsHome() {
        session("Rosa", "rosa@eastmere.example", "+447700900453", "Passw0rd5")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        // home and firstSuggestion are functions, so each wait looks up the fragment and reads
        // suggestion1 afresh.
        fun home() = fragments.findFragmentByTag(CurrentLocationFragment.FRAGMENT_TAG) as CurrentLocationFragment
        fun firstSuggestion() = home().binding.suggestion1.addressTextView.text.toString()
        // The view model comes from the home fragment's store, the instance its screen uses.
        ViewModelProvider(home())[CurrentLocationViewModel::class.java].run {
            // The pickup field gains focus with empty text first, so the address added next is
            // recorded for PICKUP.
            onEditAddressFocusChange("", StageType.PICKUP)
            onAddAddress(address("1 Market Square", 52.40012, -1.50021))
        }
        waitFor("the pickup suggested as recent") { firstSuggestion() == "1 Market Square" }
        (fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding.drawerProfile.performClick()
        waitFor("the profile") { activity.shows(UserProfileFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(UserProfileFragment.FRAGMENT_TAG) as UserProfileFragment).binding.profileSignOut.performClick()
        waitFor("signed out at home") { !ProfileController.isLoggedIn() && activity.shows("CurrentLocationFragment") }
        assertFalse(activity.shows(UserProfileFragment.FRAGMENT_TAG))
        // This is a wait, not an assertion, so the suggestion has until the time limit to drop the
        // address.
        waitFor("the recent address gone") { firstSuggestion() != "1 Market Square" }
    }
}
