/*
 * Goes from the side menu's profile through Edit, a password check and the name screen, and
 * changes the first name from Olwen to Olwenna. The change is checked in three places. The first
 * is the profile's field once back there, the second is the side menu's user-name line, which also
 * carries the surname, and the third is a fresh Login that reads the profile back.
 */
package com.ralvirex.premiumapp3

import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.NameFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.PasswordLoginFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The passenger's name, changed from the side menu's profile after the password is asked again. */
@RunWith(RobolectricTestRunner::class)
class ChangeNameTest : AppTest() {

    @Test
    fun nameChangedOnTheProfileIsSavedAndShown() {
        session("Olwen", "olwen@eastmere.example", "+447700900446", "Passw0rd8")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        (fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding.drawerProfile.performClick()
        waitFor("the profile") { activity.shows(UserProfileFragment.FRAGMENT_TAG) }
        val profile = fragments.findFragmentByTag(UserProfileFragment.FRAGMENT_TAG) as UserProfileFragment
        // Out of edit mode the fields only show the profile (Save hidden); Edit changes the name.
        assertFalse(profile.binding.profileFirstName.isEnabled || profile.binding.profileSave.isShown)
        // Edit leads to the password check first, not straight to editable fields.
        profile.binding.profileEdit.performClick()

        waitFor("the password check") { activity.shows("PasswordLoginFragment") }
        val verify = fragments.findFragmentByTag("PasswordLoginFragment") as PasswordLoginFragment
        verify.binding.passwordLoginInput.setText("Passw0rd8")
        verify.binding.passwordLoginConfirm.performClick()
        waitFor("the name screen") { activity.shows(NameFragment.FRAGMENT_TAG) }
        val name = fragments.findFragmentByTag(NameFragment.FRAGMENT_TAG) as NameFragment
        // The name screen opens filled with the current first name.
        assertEquals("Olwen", name.binding.nameFirst.text.toString())
        name.binding.nameFirst.setText("Olwenna")
        name.binding.nameConfirm.performClick()

        waitFor("the new name on the profile") {
            // Showing the profile alone is not enough while the name screen is still shown. The
            // profile fragment is looked up again, so the field read is the current one.
            activity.shows(UserProfileFragment.FRAGMENT_TAG) && !activity.shows(NameFragment.FRAGMENT_TAG) &&
                (fragments.findFragmentByTag(UserProfileFragment.FRAGMENT_TAG) as UserProfileFragment).binding.profileFirstName.text.toString() == "Olwenna"
        }
        val menu = (fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding.drawerUserName
        // The menu line joins the new first name with the unchanged surname, giving "Olwenna
        // Tester".
        waitFor("the new name in the side menu") { menu.text.toString() == "Olwenna Tester" }
        var login: Login? = null
        // A separate login, outside the app's own session, shows the name was saved and not only
        // displayed.
        Login.perform(email = "olwen@eastmere.example", password = "Passw0rd8") { login = it }
        waitFor("a fresh login") { login != null }
        assertEquals("Olwenna", login!!.profile()?.firstName)
    }
}
