package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A credit card has been saved. Constructing it posts it. */
class EVENT_SAVE_CREDIT_CARD_ADDED {
    init {
        Bus.postEvent(this)
    }
}
