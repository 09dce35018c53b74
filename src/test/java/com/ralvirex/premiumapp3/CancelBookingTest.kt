/*
 * Places a booking from a fresh session, taps cancel on the waiting screen and confirms the dialog
 * that follows. The outcome is checked three ways: the only booking in BookingListController is
 * flagged cancelled, the new-booking screen is back, and BookingController still holds the
 * destination chosen before the booking.
 */
package com.ralvirex.premiumapp3

import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.CancelBookingDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.AwaitingDriverFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A booking still waiting for a driver is cancelled from its screen, after the question, back to its set-up. */
@RunWith(RobolectricTestRunner::class)
class CancelBookingTest : AppTest() {

    @Test
    fun waitingBookingIsCancelledBackToItsSetUp() {
        session("Ravi", "ravi@eastmere.example", "+447700900448", "Passw0rd5")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        placeBooking(chooseJourney(activity))

        waitFor("the waiting screen", seconds = 30) { activity.shows("AwaitingDriverFragment") }
        (fragments.findFragmentByTag("AwaitingDriverFragment") as AwaitingDriverFragment).binding.awaitingDriverCancel.performClick()
        // The safe cast and == true keep the wait polling while the dialog is absent or not yet
        // showing, instead of throwing.
        waitFor("the question") { (fragments.findFragmentByTag(CancelBookingDialogFragment.FRAGMENT_TAG) as? CancelBookingDialogFragment)?.isShowing() == true }
        (fragments.findFragmentByTag(CancelBookingDialogFragment.FRAGMENT_TAG) as CancelBookingDialogFragment).binding.confirmButton.performClick()
        val bookings = KoinJavaComponent.get<BookingListController>(BookingListController::class.java)
        // single fails unless the list holds exactly one booking, so the cancel must neither add
        // nor drop an entry.
        waitFor("the booking cancelled") { bookings.getBookingList().single().isCancelled }
        waitFor("back on the booking screen") { activity.shows("NewBookingFragment") }
        assertEquals("Eastmere General Hospital", BookingController.destination?.firstLine)
    }
}
