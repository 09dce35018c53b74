package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** An account payment method has been saved. Constructing it posts it. */
class EVENT_SAVE_ACCOUNT_ADDED {
    init {
        Bus.postEvent(this)
    }
}
