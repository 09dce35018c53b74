/*
 * Checks that an airport pickup is timed by the flight chosen on the flight screen. The pickup
 * address is marked as an airport through its EnhancedPopular data, and the time button then opens
 * the flight screen. There the date is set to tomorrow on the DatePickerDialog that the date field
 * opens, an airline code lists its flights, and the first one is chosen. BookingController's
 * pickup date must then equal the flight's arrival, read in the booking's time zone, plus 30
 * minutes.
 */
package com.ralvirex.premiumapp3

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.TextView
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.SelectFlightPickupFragment
import com.ralvirex.premiumapp3.utils.toCalendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** An airport pickup is timed by the arriving flight chosen on the flight screen. */
@RunWith(RobolectricTestRunner::class)
class FlightPickupTest : AppTest() {

    @Test
    fun airportPickupTakesTheChosenFlightsArrivalAsItsTime() {
        session("Omar", "omar@eastmere.example", "+447700900446", "Passw0rd8")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val airport = address("Eastmere Airport Terminal 1", 52.3615, -1.4412).apply {
            // Marking the point of interest as an airport is what the wait for the flight screen
            // below depends on.
            enhancedAddress.enhancedPopular = EnhancedPopular().apply { pointOfInterestId = "poi-1033"; isAirport = true }
        }
        chooseJourney(activity, pickup = airport, destination = address("1 Market Square", 52.40012, -1.50021)).onTimeClicked()
        waitFor("the flight screen") { activity.shows(SelectFlightPickupFragment.FRAGMENT_TAG) }
        val screen = activity.supportFragmentManager.findFragmentByTag(SelectFlightPickupFragment.FRAGMENT_TAG) as SelectFlightPickupFragment
        screen.binding.flightDate.performClick()
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        // Robolectric keeps the latest dialog shown, which here is the date picker opened by the
        // click.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months are zero-based in both Calendar and DatePickerDialog, so Calendar's fields pass
        // through unchanged.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.binding.flightNumber.setText("EA")
        // Six rows are expected for the code EA; waiting for all of them keeps the click from
        // landing on a partly filled list.
        waitFor("the airline's flights") { screen.binding.flightList.childCount == 6 }
        (screen.binding.flightList.getChildAt(0) as TextView).performClick()
        screen.binding.flightConfirm.performClick()

        waitFor("back on the booking screen") { activity.shows("NewBookingFragment") }
        val flight = BookingController.pickup!!.flightDetails!!
        // The expected time is the arrival plus 30 minutes; for example, an arrival at 14:10 gives
        // a pickup at 14:40.
        val expected = flight.arrivalDateUtc.toCalendar(BookingController.timeZone)!!.apply { add(Calendar.MINUTE, 30) }
        assertEquals(expected.timeInMillis, BookingController.pickupDate!!.timeInMillis)
        // The arrival falls on the day picked, showing that the chosen date reached the flight
        // search.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), flight.arrivalDateUtc.toCalendar(BookingController.timeZone)!!.get(Calendar.DAY_OF_YEAR))
    }
}
