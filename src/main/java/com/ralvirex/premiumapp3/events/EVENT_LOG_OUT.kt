package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The user has logged out; controllers drop their state. Constructing it posts it. */
class EVENT_LOG_OUT {
    init {
        Bus.postEvent(this)
    }
}
