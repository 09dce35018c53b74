package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The app (re)starts its session; controllers drop their state. Constructing it posts it. */
class EVENT_INITIALISE {
    init {
        Bus.postEvent(this)
    }
}
