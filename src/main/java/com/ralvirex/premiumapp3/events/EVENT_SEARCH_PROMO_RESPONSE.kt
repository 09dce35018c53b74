package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A promotion code search has been answered. Constructing it posts it. */
class EVENT_SEARCH_PROMO_RESPONSE {
    init {
        Bus.postEvent(this)
    }
}
