package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Checking a booking's status failed. Constructing it posts it. */
class EVENT_CHECK_BOOKING_STATUS_ERROR(val bookingId: Int) {
    init {
        Bus.postEvent(this)
    }
}
