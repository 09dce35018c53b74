/*
 * Drives the hail-to-app closing screen for the booking whose id is held in the BOOKING_ID saved
 * state. Each start reads that booking from BookingListController and renders it. A user event
 * message for the same booking triggers a status check, and the reply renders the booking again. A
 * booking that is no longer hail-to-app opens its booking screen instead of being rendered. Done
 * and Back both return to the home screen.
 */
package com.ralvirex.premiumapp3.viewmodels.hailtoapp

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

/**
 * Hail to app, "all done": the journey is paid in the app; shows the driver and vehicle and
 * leaves for the booking's own screen once the booking is no longer a hail-to-app one.
 */
class AllDoneViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val bookingListController: BookingListController by inject()

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlowName() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "AllDoneFragment"

    /**
     * Read from the saved state on each access. With no BOOKING_ID it is null, so onStart renders
     * nothing.
     */
    private val bookingId: Int? get() = saveStateHandle["BOOKING_ID"]

    val driverName = MutableLiveData<String>()
    val vehicle = MutableLiveData<String>()
    val driverBitmap = MutableLiveData<Bitmap?>()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Runs on every start, so returning to the screen refreshes it. A booking missing from the
        // controller's list leaves the fields as they were.
        bookingId?.let { id -> bookingListController.getBooking(id)?.let { update(it) } }
    }

    private fun update(booking: BookingContent) {
        // Once the booking stops being hail-to-app, this screen hands over to the booking's own
        // screen and shows nothing further.
        if (!booking.isHailToApp()) {
            presentationController.showBookingScreen(booking)
            return
        }
        val details = booking.vehicleDetails
        post(driverName, details?.driverName.orEmpty())
        // Missing parts are dropped before joining. Colour "Red", no make and model "Prius" give
        // "Red Prius".
        post(vehicle, listOfNotNull(details?.vehicleColour, details?.vehicleMake, details?.vehicleModel).joinToString(" "))
        post(driverBitmap, ImageController.getDriverBitmap(booking))
    }

    fun onDoneClicked() {
        logAction("Done")
        presentationController.popToHomeFragment()
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popToHomeFragment()
    }

    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        // The message itself is not shown here. It only prompts a fresh status check, whose answer
        // arrives as EVENT_CHECK_BOOKING_STATUS_RESPONSE below.
        if (event.event.bookingId == bookingId) bookingListController.sendCheckBookingStatus(event.event.bookingId)
    }

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        if (event.booking.bookingId == bookingId) update(event.booking)
    }

    companion object {
        @JvmStatic
        fun defaultFlowName(): AnalyticsController.FLOW = AnalyticsController.FLOW.HAIL_TO_APP

        @JvmStatic
        fun defaultScreenName(): String = "AllDone"
    }
}
