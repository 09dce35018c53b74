package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Saving an account payment method failed. Constructing it posts it. */
class EVENT_SAVE_ACCOUNT_ERROR {
    init {
        Bus.postEvent(this)
    }
}
