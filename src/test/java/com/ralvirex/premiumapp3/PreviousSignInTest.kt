/*
 * Signs a registered passenger in by email and password, then signs out from the drawer and works
 * through the previous sign-in page. previousLoginOther leads to the ordinary screen, Back
 * returns, and previousLoginContinue leads to the password screen, where only the password is
 * typed. PasswordLoginFragment is found by a literal tag rather than a constant, so that string
 * must match the tag the app gives it.
 */
package com.ralvirex.premiumapp3

import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.PasswordLoginFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.PreviousLoginPageFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Its own class, so its app starts in a fresh JVM as a new process would. */
@RunWith(RobolectricTestRunner::class)
class PreviousSignInTest : AppTest() {

    @Test
    fun afterSigningOutThePreviousSignInIsOfferedAndSignsInAgain() {
        register("Grace", "grace@eastmere.example", "+447700900124", "Passw0rd3")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(activity, "grace@eastmere.example", "Passw0rd3")
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        // The drawer fragment is found once and its binding is reused for both logout and login,
        // so it must remain the same instance after signing out.
        val menu = fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment

        menu.binding.drawerLogout.performClick()
        waitFor("signed out") { !ProfileController.isLoggedIn() }
        menu.binding.drawerLogin.performClick()
        // Once a sign-in has been remembered, drawerLogin opens PreviousLoginPageFragment rather
        // than the ordinary sign-in screen.
        waitFor("the previous sign-in") { activity.shows(PreviousLoginPageFragment.FRAGMENT_TAG) }
        val previous = fragments.findFragmentByTag(PreviousLoginPageFragment.FRAGMENT_TAG) as PreviousLoginPageFragment
        previous.binding.previousLoginOther.performClick()
        waitFor("the ordinary sign-in screen") { activity.shows(LoginPageFragment.FRAGMENT_TAG) }
        activity.onBackPressedDispatcher.onBackPressed()
        // Back from the ordinary screen must land on the previous sign-in page again.
        waitFor("the previous sign-in again") { activity.shows(PreviousLoginPageFragment.FRAGMENT_TAG) }
        // previous is still the fragment found earlier, so its binding must have survived the trip
        // to the ordinary screen and back.
        previous.binding.previousLoginContinue.performClick()
        waitFor("the password screen") { activity.shows("PasswordLoginFragment") }
        val passwordScreen = fragments.findFragmentByTag("PasswordLoginFragment") as PasswordLoginFragment
        // Only the password is typed; the account comes from the previous sign-in.
        passwordScreen.binding.passwordLoginInput.setText("Passw0rd3")
        passwordScreen.binding.passwordLoginConfirm.performClick()
        waitFor("signed in again") { ProfileController.isLoggedIn() }
        waitFor("the home screen again") { activity.shows("CurrentLocationFragment") }
    }
}
