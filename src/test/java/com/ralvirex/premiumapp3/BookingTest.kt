/*
 * Registers and signs in a passenger through the app, picks a journey from home, and follows
 * vehicle 1 from a priced quote to a placed booking. The quote is checked first in
 * BookingController's own state and price, then in the vehicle rows the booking model publishes.
 * The booking counts as placed once the Koin-provided BookingListController lists any booking.
 */
package com.ralvirex.premiumapp3

import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.BookingController.QuoteState
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookingTest : AppTest() {

    @Test
    fun pickupAndDestinationFromHomeGetAPricedQuoteAndTheBookingIsPlaced() {
        register("Grace", "grace@eastmere.example", "+447700900789", "Passw0rd3")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(activity, "grace@eastmere.example", "Passw0rd3")
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val booking = chooseJourney(activity)

        waitFor("a priced quote", seconds = 30) { BookingController.getQuoteState(1) == QuoteState.GOOD }
        assertNotNull(BookingController.getDisplayPrice(1))
        // The vehicle rows show the quote: its state, price and label.
        waitFor("the priced vehicle row") {
            booking.vehicleSpecStates.value.any { it.id == 1 && it.quoteState == QuoteState.GOOD && it.price?.startsWith("£") == true }
        }
        booking.onCurrentVehicleUpdated(1)
        // The choice is confirmed in BookingController before placing, so the click below does not
        // race the update.
        waitFor("the chosen vehicle") { BookingController.currentVehicleSpecificationId == 1 }
        booking.onPlaceBookingClicked()
        val bookings = KoinJavaComponent.get<BookingListController>(BookingListController::class.java)
        waitFor("the placed booking", seconds = 30) { bookings.getBookingList().isNotEmpty() }
    }
}
