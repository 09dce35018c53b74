package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A PayPal account has been saved. Constructing it posts it. */
class EVENT_SAVE_PAYPAL_ACCOUNT_ADDED {
    init {
        Bus.postEvent(this)
    }
}
