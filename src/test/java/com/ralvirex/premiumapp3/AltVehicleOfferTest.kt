/*
 * Tests the alternative-vehicle offer end to end against the stub booking server. The server is
 * given setNoCarFor(1), the same number placeBooking books with, so once the booking reaches the
 * waiting screen the app shows the offer. The test then picks the Estate row and switches. It
 * expects the waiting screen to name Estate and the one booking to carry specification 2.
 */
package com.ralvirex.premiumapp3

import androidx.lifecycle.ViewModelProvider
import bookingserver.BookingServer
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.AltVehicleFragment
import com.ralvirex.premiumapp3.ui.fragments.AwaitingDriverFragment
import com.ralvirex.premiumapp3.viewmodels.AltVehicleViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** No saloon is free: the server offers the other types on the waiting screen, and the booking switches to the estate chosen. */
@RunWith(RobolectricTestRunner::class)
class AltVehicleOfferTest : AppTest() {

    /**
     * The server is started once and shared by every test in the run, so this setting is reset
     * after each test instead of being left for the next one.
     */
    @After
    fun carsForAll() = BookingServer.setNoCarFor(-1)

    @Test
    fun waitingBookingSwitchesToTheOfferedEstate() {
        BookingServer.setStatusStepSeconds(5)
        BookingServer.setNoCarFor(1)
        session("Oona", "oona@lakeside.example", "+447700900464", "Passw0rd5")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        placeBooking(chooseJourney(activity, address("12 Kingfisher Way", 52.42110, -1.47740), address("Lakeside Business Park", 52.41930, -1.48980)))
        waitFor("the waiting screen", seconds = 30) { activity.shows(AwaitingDriverFragment.FRAGMENT_TAG) }

        // The events feed is read every 30 seconds.
        waitFor("the alternative vehicles", seconds = 45) { activity.shows(AltVehicleFragment.FRAGMENT_TAG) }
        val offer = ViewModelProvider(fragments.findFragmentByTag(AltVehicleFragment.FRAGMENT_TAG)!!)[AltVehicleViewModel::class.java]
        // Picking a row before all four rows are loaded could find no Estate row.
        waitFor("the offered rows") { offer.vehicleRowStates.value.size == 4 }
        offer.onVehicleClicked(offer.vehicleRowStates.value.single { it.type == "Estate" }.id)
        // The button text confirms that the selection took effect before Switch is pressed.
        waitFor("the estate chosen") { offer.switchBtnText.value == "Switch to Estate" }
        offer.onSwitchClicked()

        waitFor("the waiting screen again") { activity.shows(AwaitingDriverFragment.FRAGMENT_TAG) }
        val waiting = fragments.findFragmentByTag(AwaitingDriverFragment.FRAGMENT_TAG) as AwaitingDriverFragment
        waitFor("the estate awaited") { waiting.binding.awaitingDriverVehicleName.text.toString() == "Estate" }
        val bookings = KoinPlatform.getKoin().get<BookingListController>()
        // single() also fails if the switch created a second booking instead of changing the
        // first.
        assertEquals(2, bookings.getBookingList().single().vehicleSpecification.id)
    }
}
