package com.ralvirex.premiumapp3

import androidx.lifecycle.ViewModelProvider
import bookingserver.BookingServer
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.TrackingFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.RateFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateCompleteFragment
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel
import com.ralvirex.premiumapp3.viewmodels.tipandrate.RateViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A finished journey is rated from its tracking screen; the stars and comment are sent and the rating completes. */
@RunWith(RobolectricTestRunner::class)
class RateJourneyTest : AppTest() {

    private fun address(line: String, latitude: Double, longitude: Double) =
        AppAddress(AutocompleteAddress().apply { firstLine = line; this.latitude = latitude; this.longitude = longitude })

    @Test
    fun finishedJourneyIsRated() {
        BookingServer.setStatusStepSeconds(1)
        session("Yuki", "yuki@eastmere.example", "+447700900449", "Passw0rd4")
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
        val rate = (fragments.findFragmentByTag(TrackingFragment.FRAGMENT_TAG) as TrackingFragment).binding.driverCardPOB.submitRating
        waitFor("the finished journey's rate button", seconds = 60) { rate.isShown }
        rate.performClick()
        waitFor("the rating screen") { activity.shows(RateFragment.FRAGMENT_TAG) }
        val rateScreen = fragments.findFragmentByTag(RateFragment.FRAGMENT_TAG) as RateFragment
        val rating = ViewModelProvider(rateScreen)[RateViewModel::class.java]
        rating.onRatingSelected(RateViewModel.Rating.Four)
        rateScreen.binding.rateComment.setText("Smooth ride")
        waitFor("four stars") { rating.rating.value == RateViewModel.Rating.Four && rating.comment.value == "Smooth ride" }
        // The button's own card takes the tap.
        rateScreen.binding.rateSubmit.getChildAt(0).performClick()
        waitFor("the rating done") { activity.shows(TipAndRateCompleteFragment.FRAGMENT_TAG) }
    }
}
