package com.ralvirex.premiumapp3.viewmodels

import android.graphics.Point
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import org.greenrobot.eventbus.Subscribe

/** Placing the configured booking: pickup, destination and note while the offer is searched and confirmed. */
class PlaceBookingViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    val pickupText = MutableLiveData(BookingController.pickup?.displayAddress.orEmpty())
    val destinationText = MutableLiveData(BookingController.destination?.displayAddress.orEmpty())
    val noteText = MutableLiveData(BookingController.driverNote.orEmpty())
    /** Where the pickup is on screen, for the searching animation. */
    val pickupScreenPosition = MutableLiveData<Point?>()

    /** Starts placing, once the screen knows the size a 3-D Secure page may take. */
    fun onStart(browserHeight: Int, browserWidth: Int) {
        PlaceBookingController.setBrowserSize(browserHeight, browserWidth)
        PlaceBookingController.startPlaceBooking()
    }

    @Subscribe
    fun handle(event: EVENT_SCREEN_POSITION) = post(pickupScreenPosition, event.pickupScreenLocation)
}
