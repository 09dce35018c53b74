package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Saving a PayPal account failed. Constructing it posts it. */
class EVENT_SAVE_PAYPAL_ACCOUNT_FAILED {
    init {
        Bus.postEvent(this)
    }
}
