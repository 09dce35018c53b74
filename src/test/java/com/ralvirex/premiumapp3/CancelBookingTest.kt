package com.ralvirex.premiumapp3

import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.CancelBookingDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.AwaitingDriverFragment
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A booking still waiting for a driver is cancelled from its screen, after the question, back to its set-up. */
@RunWith(RobolectricTestRunner::class)
class CancelBookingTest : AppTest() {

    private fun address(line: String, latitude: Double, longitude: Double) =
        AppAddress(AutocompleteAddress().apply { firstLine = line; this.latitude = latitude; this.longitude = longitude })

    @Test
    fun waitingBookingIsCancelledBackToItsSetUp() {
        session("Ravi", "ravi@eastmere.example", "+447700900448", "Passw0rd5")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        val home = ViewModelProvider(fragments.findFragmentByTag("CurrentLocationFragment")!!)[CurrentLocationViewModel::class.java]
        home.onEditAddressFocusChange("", StageType.PICKUP)
        home.onAddAddress(address("1 Market Square", 52.40012, -1.50021))
        waitFor("the pickup") { BookingController.pickup != null }
        home.onEditAddressFocusChange("", StageType.DROP_OFF)
        home.onAddAddress(address("Eastmere General Hospital", 52.41205, -1.50790))
        waitFor("the booking screen") { activity.shows("NewBookingFragment") }
        val booking = ViewModelProvider(fragments.findFragmentByTag("NewBookingFragment")!!)[BookingViewModel::class.java]
        waitFor("a priced quote", seconds = 30) { BookingController.getQuoteState(1) == BookingController.QuoteState.GOOD }
        booking.onCurrentVehicleUpdated(1)
        booking.onPlaceBookingClicked()

        waitFor("the waiting screen", seconds = 30) { activity.shows("AwaitingDriverFragment") }
        (fragments.findFragmentByTag("AwaitingDriverFragment") as AwaitingDriverFragment).binding.awaitingDriverCancel.performClick()
        waitFor("the question") { (fragments.findFragmentByTag(CancelBookingDialogFragment.FRAGMENT_TAG) as? CancelBookingDialogFragment)?.isShowing() == true }
        (fragments.findFragmentByTag(CancelBookingDialogFragment.FRAGMENT_TAG) as CancelBookingDialogFragment).binding.confirmButton.performClick()
        val bookings = KoinJavaComponent.get<BookingListController>(BookingListController::class.java)
        waitFor("the booking cancelled") { bookings.getBookingList().single().isCancelled }
        waitFor("back on the booking screen") { activity.shows("NewBookingFragment") }
        assertEquals("Eastmere General Hospital", BookingController.destination?.firstLine)
    }
}
