/*
 * Registers an account before MainActivity starts, then signs in through the screen with its
 * e-mail and password. ProfileController must report a session before the home screen is awaited.
 */
package com.ralvirex.premiumapp3

import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTest() {

    @Test
    fun registeredPassengerSignsInWithEmailAndReachesHome() {
        register("Ada", "ada@eastmere.example", "+447700900123", "Passw0rd1")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(activity, "ada@eastmere.example", "Passw0rd1")
        waitFor("the session") { ProfileController.isLoggedIn() }
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
    }
}
