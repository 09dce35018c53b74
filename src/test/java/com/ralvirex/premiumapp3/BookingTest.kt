package com.ralvirex.premiumapp3

import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.BookingController.QuoteState
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookingTest : AppTest() {

    private fun address(line: String, latitude: Double, longitude: Double) =
        AppAddress(AutocompleteAddress().apply { firstLine = line; this.latitude = latitude; this.longitude = longitude })

    @Test
    fun pickupAndDestinationFromHomeGetAPricedQuoteAndTheBookingIsPlaced() {
        register("Grace", "grace@eastmere.example", "+447700900789", "Passw0rd3")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(activity, "grace@eastmere.example", "Passw0rd3")
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val home = activity.supportFragmentManager.findFragmentByTag("CurrentLocationFragment")!!
        val viewModel = ViewModelProvider(home)[CurrentLocationViewModel::class.java]

        viewModel.onEditAddressFocusChange("", StageType.PICKUP)
        viewModel.onAddAddress(address("1 Market Square", 52.40012, -1.50021))
        waitFor("the pickup") { BookingController.pickup != null }
        viewModel.onEditAddressFocusChange("", StageType.DROP_OFF)
        viewModel.onAddAddress(address("Eastmere General Hospital", 52.41205, -1.50790))

        waitFor("a priced quote", seconds = 30) { BookingController.getQuoteState(1) == QuoteState.GOOD }
        assertNotNull(BookingController.getDisplayPrice(1))

        waitFor("the booking screen") { activity.shows("NewBookingFragment") }
        val bookingScreen = activity.supportFragmentManager.findFragmentByTag("NewBookingFragment")!!
        val booking = ViewModelProvider(bookingScreen)[BookingViewModel::class.java]
        // The vehicle rows show the quote: its state, price and label.
        waitFor("the priced vehicle row") {
            booking.vehicleSpecStates.value.any { it.id == 1 && it.quoteState == QuoteState.GOOD && it.price?.startsWith("£") == true }
        }
        booking.onCurrentVehicleUpdated(1)
        waitFor("the chosen vehicle") { BookingController.currentVehicleSpecificationId == 1 }
        booking.onPlaceBookingClicked()
        val bookings = KoinJavaComponent.get<BookingListController>(BookingListController::class.java)
        waitFor("the placed booking", seconds = 30) { bookings.getBookingList().isNotEmpty() }
    }
}
