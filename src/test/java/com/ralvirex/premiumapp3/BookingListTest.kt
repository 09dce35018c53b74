/*
 * Books a journey straight through the feed calls, first a hail search and then its confirmation,
 * before any screen exists. It then starts the main activity and opens the bookings list from the
 * side menu. The confirmed booking's id is looked for across both the active and past lists of
 * BookingListViewModel. Clicking that entry there must bring up the all-done screen.
 */
package com.ralvirex.premiumapp3

import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.feed.HailToAppConfirmOffer
import com.ralvirex.premiumapp3.feed.HailToAppSearchOffer
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.EmptyAddress
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.StageAddress
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.AllDoneFragment
import com.ralvirex.premiumapp3.viewmodels.BookingListViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** The side menu's bookings list shows the passenger's booking, which opens its own screen. */
@RunWith(RobolectricTestRunner::class)
class BookingListTest : AppTest() {

    @Test
    fun bookingsListOpensTheBooking() {
        session("Mina", "mina@eastmere.example", "+447700900450", "Passw0rd1")
        val here = StageAddress(AppAddress(EmptyAddress(LatLng(52.40012, -1.50021))))
        var offer: HailToAppSearchOffer? = null
        // The search runs from the current position with a cash payment method. The callback only
        // stores the result, so the wait below holds the test until the result arrives.
        HailToAppSearchOffer.perform("123", here, Calendar.getInstance(), PaymentMethod(0, PaymentMethod.PaymentType.CASH), null, null) { offer = it }
        waitFor("the hail offer") { offer != null }
        var booked: HailToAppConfirmOffer? = null
        HailToAppConfirmOffer.perform(offer!!.payload!!.content!!.offerId!!, "Mina Tester", "+447700900450", 800, 480, "", null) { booked = it }
        waitFor("the hailed booking") { booked != null }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        (fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding.drawerBookings.performClick()
        waitFor("the bookings") { activity.shows(BookingListFragment.FRAGMENT_TAG) }
        val list = ViewModelProvider(fragments.findFragmentByTag(BookingListFragment.FRAGMENT_TAG)!!)[BookingListViewModel::class.java]
        val bookingId = booked!!.payload!!.content.bookingId
        // orEmpty lets a list that has not loaded yet count as empty, so the wait keeps polling
        // instead of failing.
        waitFor("the booking listed") { (list.activeBookings.value.orEmpty() + list.pastBookings.value.orEmpty()).any { it.bookingId == bookingId } }
        // single, not first: the id must appear exactly once across both lists, so a booking
        // listed as both active and past ends the test here.
        list.onBookingClicked((list.activeBookings.value.orEmpty() + list.pastBookings.value.orEmpty()).single { it.bookingId == bookingId })
        waitFor("the booking's screen") { activity.shows(AllDoneFragment.FRAGMENT_TAG) }
    }
}
