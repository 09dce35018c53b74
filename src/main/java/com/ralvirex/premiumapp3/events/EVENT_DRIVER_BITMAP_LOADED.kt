package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The driver's picture for a booking has been loaded. Constructing it posts it. */
class EVENT_DRIVER_BITMAP_LOADED(val bookingId: Int) {
    init {
        Bus.postEvent(this)
    }
}
