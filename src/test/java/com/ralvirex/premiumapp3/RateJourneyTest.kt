package com.ralvirex.premiumapp3

import android.graphics.drawable.BitmapDrawable
import androidx.lifecycle.ViewModelProvider
import bookingserver.BookingServer
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.TrackingFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.RateFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateCompleteFragment
import com.ralvirex.premiumapp3.viewmodels.tipandrate.RateViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A finished journey is rated from its tracking screen, which shows the driver's photo from the
 * server; the stars and comment are sent and the rating completes, and Back leaves it for that screen.
 */
@RunWith(RobolectricTestRunner::class)
class RateJourneyTest : AppTest() {

    @Test
    fun finishedJourneyIsRated() {
        BookingServer.setStatusStepSeconds(1)
        BookingServer.setImagesServed(true)
        session("Yuki", "yuki@eastmere.example", "+447700900449", "Passw0rd4")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        placeBooking(chooseJourney(activity))

        waitFor("the booking's tracking screen", seconds = 30) { activity.shows(TrackingFragment.FRAGMENT_TAG) }
        val driverCard = (fragments.findFragmentByTag(TrackingFragment.FRAGMENT_TAG) as TrackingFragment).binding.driverCardPOB
        // The server draws its drivers 128 pixels square.
        waitFor("the driver's photo") { (driverCard.driverImage.drawable as? BitmapDrawable)?.bitmap?.width == 128 }
        val rate = driverCard.submitRating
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
        // Back leaves "Thanks for rating" for the journey's screen, and from there home.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the journey's screen again") { activity.shows(TrackingFragment.FRAGMENT_TAG) }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the home screen again") { activity.shows("CurrentLocationFragment") }
    }
}
