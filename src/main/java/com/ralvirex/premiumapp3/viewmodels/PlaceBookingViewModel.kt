package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.ui.controls.ArchView
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import org.greenrobot.eventbus.Subscribe

/** Placing the configured booking: pickup, destination, time and note while the offer is searched and confirmed. */
class PlaceBookingViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    val pickupText = MutableLiveData(BookingController.pickup?.displayAddress.orEmpty())
    val destinationText = MutableLiveData(BookingController.destination?.displayAddress.orEmpty())
    val noteText = MutableLiveData(BookingController.driverNote.orEmpty())
    /** The pickup time; none for a booking as soon as possible. */
    val timeText = MutableLiveData(BookingController.pickupDate?.bookingTimeFormat(BookingController.timeZone).orEmpty())
    val statusText = MutableLiveData(getString(R.string.confirm_asap_screen_description))
    /** The arch over the map, through the booking's stops where they are on screen. */
    val archState = MutableLiveData<ArchView.ArchState>()

    /** Starts placing, once the screen knows the size a 3-D Secure page may take. */
    fun onStart(browserHeight: Int, browserWidth: Int) {
        PlaceBookingController.setBrowserSize(browserHeight, browserWidth)
        PlaceBookingController.startPlaceBooking()
        EVENT_GET_SCREEN_POSITION()
    }

    /** Placing moved on (the screen hears EVENT_PLACE_BOOKING_STATE): a placed or confirmed booking says so. */
    fun onStateChanged() {
        if (PlaceBookingController.state == PlaceBookingController.BookingState.BookingPlaced ||
            PlaceBookingController.state == PlaceBookingController.BookingState.BookingConfirmed) {
            post(statusText, getString(R.string.confirm_asap_screen_title_new))
        }
    }

    @Subscribe
    fun handle(event: EVENT_SCREEN_POSITION) = post(archState, ArchView.ArchState(listOfNotNull(
        event.pickupScreenLocation, event.via1ScreenLocation, event.via2ScreenLocation, event.destinationScreenLocation
    ).toTypedArray()))
}
