/*
 * Places a booking for a signed-in passenger and follows it to its tracking screen. Once the
 * journey finishes, the test rebooks it from there, choosing the original pickup. The screens come
 * in a fixed order: home, tracking, pickup choice, then the booking screen again. The result is
 * read from BookingController's shared pickup and destination, not from the booking screen's
 * fields.
 */
package com.ralvirex.premiumapp3

import android.view.View
import bookingserver.BookingServer
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.PickupChoiceFragment
import com.ralvirex.premiumapp3.ui.fragments.TrackingFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A placed booking opens its tracking screen; once finished it is booked again from there, keeping its pickup. */
@RunWith(RobolectricTestRunner::class)
class RebookTest : AppTest() {

    @Test
    fun finishedJourneyIsRebookedWithItsPickupAndDestination() {
        // Set before the session and activity exist. At 1 s a status step, the journey can finish
        // within the 60 s wait for the rebook button below.
        BookingServer.setStatusStepSeconds(1)
        session("Lena", "lena@eastmere.example", "+447700900447", "Passw0rd9")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        placeBooking(chooseJourney(activity))

        waitFor("the booking's tracking screen", seconds = 30) { activity.shows(TrackingFragment.FRAGMENT_TAG) }
        val tracking = fragments.findFragmentByTag(TrackingFragment.FRAGMENT_TAG) as TrackingFragment
        // The button stays hidden until the journey has finished, so this wait is what gives the
        // server time to finish it.
        waitFor("the finished journey's rebook button", seconds = 60) { tracking.binding.rebook.visibility == View.VISIBLE }
        tracking.binding.rebook.performClick()
        waitFor("the pickup choice") { activity.shows(PickupChoiceFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(PickupChoiceFragment.FRAGMENT_TAG) as PickupChoiceFragment).binding.pickupChoiceOriginalPickup.performClick()
        waitFor("the booking screen again") { activity.shows("NewBookingFragment") }
        // Reads BookingController's shared state as it stands once the booking screen shows. A
        // null pickup or destination makes the comparison fail rather than throw.
        assertEquals("1 Market Square", BookingController.pickup?.firstLine)
        assertEquals("Eastmere General Hospital", BookingController.destination?.firstLine)
    }
}
