/*
 * Starts the app without calling session first and expects the sign-in screen. It then checks that
 * the settings were loaded from the stub server, with its five vehicle types in the order the
 * server sends them.
 */
package com.ralvirex.premiumapp3

import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {
    @Test
    fun signedOutStartLoadsTheServersSettingsAndShowsSignIn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the sign-in screen") { activity.shows("LoginPageFragment") }
        val settings = get<SettingsController>(SettingsController::class.java)
        // This is checked first, so a failed load shows up as a failed load rather than as a list
        // mismatch.
        assertTrue(settings.isLoaded)
        assertEquals(listOf("Saloon", "Estate", "Executive", "MPV", "Wheelchair Accessible"), settings.vehicleSpecifications.map { it.name })
    }
}
