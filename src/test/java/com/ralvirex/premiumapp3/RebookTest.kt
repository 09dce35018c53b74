package com.ralvirex.premiumapp3

import android.view.View
import androidx.lifecycle.ViewModelProvider
import bookingserver.BookingServer
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.PickupChoiceFragment
import com.ralvirex.premiumapp3.ui.fragments.TrackingFragment
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A placed booking opens its tracking screen; once finished it is booked again from there, keeping its pickup. */
@RunWith(RobolectricTestRunner::class)
class RebookTest : AppTest() {

    private fun address(line: String, latitude: Double, longitude: Double) =
        AppAddress(AutocompleteAddress().apply { firstLine = line; this.latitude = latitude; this.longitude = longitude })

    @Test
    fun finishedJourneyIsRebookedWithItsPickupAndDestination() {
        BookingServer.setStatusStepSeconds(1)
        session("Lena", "lena@eastmere.example", "+447700900447", "Passw0rd9")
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

        waitFor("the booking's tracking screen", seconds = 30) { activity.shows(TrackingFragment.FRAGMENT_TAG) }
        val tracking = fragments.findFragmentByTag(TrackingFragment.FRAGMENT_TAG) as TrackingFragment
        waitFor("the finished journey's rebook button", seconds = 60) { tracking.binding.rebook.visibility == View.VISIBLE }
        tracking.binding.rebook.performClick()
        waitFor("the pickup choice") { activity.shows(PickupChoiceFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(PickupChoiceFragment.FRAGMENT_TAG) as PickupChoiceFragment).binding.pickupChoiceOriginalPickup.performClick()
        waitFor("the booking screen again") { activity.shows("NewBookingFragment") }
        assertEquals("1 Market Square", BookingController.pickup?.firstLine)
        assertEquals("Eastmere General Hospital", BookingController.destination?.firstLine)
    }
}
