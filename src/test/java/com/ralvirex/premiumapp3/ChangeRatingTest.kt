/*
 * Sets the test server's status step to one second, places a booking between two given addresses,
 * and polls the booking by id until it reports complete. The finished journey is then opened from
 * the past bookings on the tracking screen, whose driver-card button first reads Rate journey.
 * Three stars are chosen through RateViewModel and submitted, and the done screen is closed
 * through its view model. Back on tracking, the same button must read Change rating.
 */
package com.ralvirex.premiumapp3

import androidx.lifecycle.ViewModelProvider
import bookingserver.BookingServer
import com.ralvirex.premiumapp3.feed.GetAppBookingById
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.TrackingFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.RateFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateCompleteFragment
import com.ralvirex.premiumapp3.viewmodels.BookingListViewModel
import com.ralvirex.premiumapp3.viewmodels.tipandrate.RateViewModel
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateCompleteViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A finished journey opened from the bookings list offers "Rate journey"; once rated, "Change rating". */
@RunWith(RobolectricTestRunner::class)
class ChangeRatingTest : AppTest() {

    @Test
    fun finishedJourneyOffersRatingThenItsChange() {
        // Set before the session and the booking exist, so the booking runs under it.
        BookingServer.setStatusStepSeconds(1)
        session("Theo", "theo@lakeside.example", "+447700900466", "Passw0rd6")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        placeBooking(chooseJourney(activity, address("12 Kingfisher Way", 52.42110, -1.47740), address("5 Heron Court", 52.41780, -1.48150)))
        val bookings = KoinPlatform.getKoin().get<BookingListController>()
        waitFor("the placed booking", seconds = 30) { bookings.getBookingList().isNotEmpty() }
        // single throws unless exactly one booking is listed, so the fresh session's one booking
        // supplies the id.
        val bookingId = bookings.getBookingList().single().bookingId
        // asking keeps at most one lookup in flight: a poll starts a request only when none is
        // pending, and the callback clears the flag.
        var asking = false
        var complete = false
        waitFor("the journey's end", seconds = 30) {
            if (!asking) {
                asking = true
                // isSuccess is checked first, so payload is read only on success. A failed lookup
                // leaves complete false and the next poll retries.
                GetAppBookingById.perform(bookingId) { complete = it.isSuccess() && it.payload.content.isComplete; asking = false }
            }
            complete
        }

        (fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding.drawerBookings.performClick()
        waitFor("the bookings") { activity.shows(BookingListFragment.FRAGMENT_TAG) }
        val list = ViewModelProvider(fragments.findFragmentByTag(BookingListFragment.FRAGMENT_TAG)!!)[BookingListViewModel::class.java]
        // The finished journey must be among the past bookings, not the active ones.
        waitFor("the journey among the past ones") { list.pastBookings.value.orEmpty().any { it.bookingId == bookingId } }
        list.onBookingClicked(list.pastBookings.value!!.single { it.bookingId == bookingId })
        waitFor("the journey's screen") { activity.shows(TrackingFragment.FRAGMENT_TAG) }
        // This is a function, not a value, so each read finds the tracking fragment currently
        // under its tag, including after the return from rating.
        fun rateButton() = (fragments.findFragmentByTag(TrackingFragment.FRAGMENT_TAG) as TrackingFragment).binding.driverCardPOB
        waitFor("Rate journey offered") { rateButton().submitRating.isShown && rateButton().submitRatingTxt.text.toString() == "Rate journey" }

        rateButton().submitRating.performClick()
        waitFor("the rating screen") { activity.shows(RateFragment.FRAGMENT_TAG) }
        val rateScreen = fragments.findFragmentByTag(RateFragment.FRAGMENT_TAG) as RateFragment
        val rating = ViewModelProvider(rateScreen)[RateViewModel::class.java]
        // Choosing through the view model skips the star views; the wait confirms the choice is
        // the current rating before submit.
        rating.onRatingSelected(RateViewModel.Rating.Three)
        waitFor("three stars") { rating.rating.value == RateViewModel.Rating.Three }
        // The submit control's first child takes the click.
        rateScreen.binding.rateSubmit.getChildAt(0).performClick()
        waitFor("the rating done") { activity.shows(TipAndRateCompleteFragment.FRAGMENT_TAG) }
        // Done is triggered on the view model instead of through a button.
        ViewModelProvider(fragments.findFragmentByTag(TipAndRateCompleteFragment.FRAGMENT_TAG)!!)[TipAndRateCompleteViewModel::class.java].onDoneClicked()

        waitFor("the journey's screen again") { activity.shows(TrackingFragment.FRAGMENT_TAG) }
        waitFor("Change rating offered") { rateButton().submitRating.isShown && rateButton().submitRatingTxt.text.toString() == "Change rating" }
    }
}
