package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Fetching the loyalty card transactions failed. Constructing it posts it. */
class EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR {
    init {
        Bus.postEvent(this)
    }
}
