package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A booking release request has been answered. Constructing it posts it. */
class EVENT_RELEASE_BOOKING_RESPONSE {
    init {
        Bus.postEvent(this)
    }
}
