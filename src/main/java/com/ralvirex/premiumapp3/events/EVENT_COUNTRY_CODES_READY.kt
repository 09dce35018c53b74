package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The country dialling codes have been loaded. Constructing it posts it. */
class EVENT_COUNTRY_CODES_READY {
    init {
        Bus.postEvent(this)
    }
}
