package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The booking being built has changed; booking screens redraw. Constructing it posts it. */
class EVENT_BOOKING_UPDATE {
    init {
        Bus.postEvent(this)
    }
}
