/*
 * Registers an account through Register and stores its token as
 * PreferencesController.autoLoginToken before MainActivity is built. The start then finds the
 * stored session and shows the home screen without the sign-in screen. The wait on the token is
 * needed because the callback sets it later.
 */
package com.ralvirex.premiumapp3

import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignedInStartTest : AppTest() {
    @Test
    fun startWithAStoredSessionGoesStraightToHome() {
        var token: String? = null
        Register.perform("Mary", "Tester", "mary@eastmere.example", "+447700900321", "GB", "Passw0rd4", "") { token = it.token() }
        waitFor("the registration") { token != null }
        // The !! holds because the wait above only ends once the token is set.
        PreferencesController.autoLoginToken = token!!

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
    }
}
