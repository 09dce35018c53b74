/*
 * Drives account deletion through MainActivity's own screens under Robolectric, then checks that
 * the account is gone from the server. Each step looks up the current fragment by its tag, clicks
 * one of its views, and waits for the next screen's tag. The screens therefore have to come in
 * this order: drawer, profile, delete account, reasons, are-you-sure, password check, then the
 * account-deleted message. Once the message is dismissed, the app must be signed out at home, and
 * a fresh login with the old password must be refused.
 */
package com.ralvirex.premiumapp3

import android.view.View
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.OkMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.PasswordLoginFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.AccountDeletedDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.AreYouSureFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.DeleteAccountFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.ReasonForLeavingFragment
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Deleting the account from the profile; its own class, so its app starts in a fresh JVM. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest : AppTest() {

    @Test
    fun accountDeletedAfterAReasonAndThePasswordSignsOut() {
        // The same password is typed on the check screen and tried in the final login, so the
        // final refusal comes from the deleted account and not from a mistyped password.
        session("Omar", "omar@eastmere.example", "+447700900446", "Passw0rd8")
        // setup() takes the activity through create, start and resume, so its fragments exist
        // before the first wait.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager

        (fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding.drawerProfile.performClick()
        waitFor("the profile") { activity.shows(UserProfileFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(UserProfileFragment.FRAGMENT_TAG) as UserProfileFragment).binding.profileDelete.performClick()
        waitFor("the delete-account screen") { activity.shows(DeleteAccountFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(DeleteAccountFragment.FRAGMENT_TAG) as DeleteAccountFragment).binding.deleteAccount.performClick()
        waitFor("the reasons") { activity.shows(ReasonForLeavingFragment.FRAGMENT_TAG) }
        val reasons = fragments.findFragmentByTag(ReasonForLeavingFragment.FRAGMENT_TAG) as ReasonForLeavingFragment
        // Picks the first reason in the options group; the next wait expects the delete button to
        // become enabled only once a reason is chosen.
        reasons.binding.options.getChildAt(0).performClick()
        waitFor("a reason chosen") { reasons.binding.reasonDeleteAccount.isEnabled }
        reasons.binding.reasonDeleteAccount.performClick()
        waitFor("the last confirmation") { activity.shows(AreYouSureFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(AreYouSureFragment.FRAGMENT_TAG) as AreYouSureFragment).binding.deleteAccountButton.performClick()
        // Deletion asks for the password once more, on the sign-in password screen.
        waitFor("the password check") { activity.shows("PasswordLoginFragment") }
        val passwordScreen = fragments.findFragmentByTag("PasswordLoginFragment") as PasswordLoginFragment
        passwordScreen.binding.passwordLoginInput.setText("Passw0rd8")
        passwordScreen.binding.passwordLoginConfirm.performClick()

        // The dialog is cast to its OkMessageDialogFragment type, and its confirm button is
        // reached by id from its inflated view.
        waitFor("the account-deleted message") { activity.shows(AccountDeletedDialogFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(AccountDeletedDialogFragment.FRAGMENT_TAG) as OkMessageDialogFragment)
            .requireView().findViewById<View>(R.id.confirmButton).performClick()
        // Both conditions are polled together, so the test passes whichever of the sign-out and
        // the return home happens first.
        waitFor("signed out at home") { !ProfileController.isLoggedIn() && activity.shows("CurrentLocationFragment") }
        // Checks that the password screen is no longer showing beside the home screen once the
        // dialog is closed.
        assertFalse(activity.shows("PasswordLoginFragment"))
        var login: Login? = null
        // Login.perform answers through its callback, so the result is captured in login and
        // polled until it is set.
        Login.perform(email = "omar@eastmere.example", password = "Passw0rd8") { login = it }
        waitFor("the login answer") { login != null }
        assertFalse(login!!.isSuccess())
    }
}
