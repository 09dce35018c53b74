package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The payment methods offered for the booking must be refreshed. Constructing it posts it. */
class EVENT_REFERSH_BOOKING_PAYMENTS {
    init {
        Bus.postEvent(this)
    }
}
