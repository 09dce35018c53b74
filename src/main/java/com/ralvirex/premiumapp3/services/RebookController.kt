package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import org.greenrobot.eventbus.Subscribe

/**
 * Starts a new booking with the stops of an earlier one (REBOOK_SCOPE); [bookingId] is the booking
 * it was made from, so the user can return to it.
 */
class RebookController : BaseController() {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }

    var bookingId: Int? = null
        private set

    /** Fills the booking being configured with [booking]'s stops and asks which pickup to use. */
    fun rebook(booking: BookingContent?) {
        if (booking == null) return
        bookingId = booking.bookingId
        BookingController.clear()
        BookingController.isRebook = true
        BookingController.pickup = booking.fromAddress?.toAppAddress()
        BookingController.via1 = booking.via1Address?.toAppAddress()
        BookingController.via2 = booking.via2Address?.toAppAddress()
        BookingController.destination = booking.toAddress?.toAppAddress()
        // The passenger first keeps the old pickup or takes where they are now; back from the
        // booking screen returns to this choice.
        BookingController.isRebookPickupChoice = true
        presentationController.showPickupChoiceFragment()
        EVENT_BOOKING_UPDATE()
    }

    private fun BookingContent.Address.toAppAddress(): AppAddress? {
        val latLng = latLng ?: return null
        val lines = addressLines?.split(",", limit = 2)?.map { it.trim() }
        return AppAddress(PopularAddress().apply {
            firstLine = addressFirstLine ?: lines?.getOrNull(0)
            secondLine = lines?.getOrNull(1)
            latitude = latLng.latitude
            longitude = latLng.longitude
        })
    }

    /** A booking that is no longer shown ends the rebook link. */
    @Subscribe
    fun handle(event: EVENT_BOOKING_UPDATE) {
        if (!BookingController.isRebook) bookingId = null
    }

    companion object {
        @JvmStatic
        fun getRebookFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.BOOKING_CONFIGURATION
    }
}
