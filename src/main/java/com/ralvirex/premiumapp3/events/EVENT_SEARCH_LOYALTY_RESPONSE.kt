package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A loyalty search has been answered. Constructing it posts it. */
class EVENT_SEARCH_LOYALTY_RESPONSE(val isSuccess: Boolean) {
    init {
        Bus.postEvent(this)
    }
}
