/*
 * Checks that a booking left waiting for a driver moves on to the tracking screen through the
 * server's own status steps. The test runs twice: once with normal animations and once with the
 * animator scale at zero. Each pass starts from home, places a booking, waits for the waiting
 * screen and then the tracking screen, and presses back so the next pass finds home again.
 */
package com.ralvirex.premiumapp3

import android.provider.Settings
import bookingserver.BookingServer
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.TrackingFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A booking waiting for a driver moves on to its tracking screen once a driver is found, with and without animations. */
@RunWith(RobolectricTestRunner::class)
class DriverFoundTest : AppTest() {

    @Test
    fun waitingScreenMovesOnToTrackingWhenADriverIsFound() {
        // Set before the activity is built, so both passes run with the same status step.
        BookingServer.setStatusStepSeconds(4)
        session("Bea", "bea@eastmere.example", "+447700900462", "Passw0rd2")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (animatorScale in listOf(1f, 0f)) {
            // An ANIMATOR_DURATION_SCALE of 0 turns animations off system-wide; this pass checks
            // that the move to tracking still happens then.
            Settings.Global.putFloat(activity.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, animatorScale)
            waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
            placeBooking(chooseJourney(activity))
            waitFor("the waiting screen", seconds = 30) { activity.shows("AwaitingDriverFragment") }
            // The 60-second limit leaves room for the server's steps from waiting to a found
            // driver.
            waitFor("the tracking screen with animator scale $animatorScale", seconds = 60) { activity.shows(TrackingFragment.FRAGMENT_TAG) }
            // Back leaves tracking, so the next pass's wait for the home screen can succeed.
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
