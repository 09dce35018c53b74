package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A booking cancellation request has been answered. Constructing it posts it. */
class EVENT_BOOKING_CANCELLATION_RESPONSE {
    init {
        Bus.postEvent(this)
    }
}
