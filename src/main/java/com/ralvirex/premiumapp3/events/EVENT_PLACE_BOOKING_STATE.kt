package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/**
 * PlaceBookingController's state has changed; the screen reads it from the controller.
 * Constructing it posts it.
 */
class EVENT_PLACE_BOOKING_STATE {
    init {
        Bus.postEvent(this)
    }
}
