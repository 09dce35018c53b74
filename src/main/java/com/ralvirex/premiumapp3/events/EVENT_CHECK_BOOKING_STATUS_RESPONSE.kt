package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Bus

/** A booking's status has been checked; carries the fresh booking. Constructing it posts it. */
class EVENT_CHECK_BOOKING_STATUS_RESPONSE(val booking: BookingContent) {
    init {
        Bus.postEvent(this)
    }
}
