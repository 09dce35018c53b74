package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A payment has completed. Constructing it posts it. */
class EVENT_PAYMENT_COMPLETE {
    init {
        Bus.postEvent(this)
    }
}
