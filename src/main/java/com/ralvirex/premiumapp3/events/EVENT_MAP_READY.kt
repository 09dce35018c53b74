package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The map has loaded. Constructing it posts it. */
class EVENT_MAP_READY {
    init {
        Bus.postEvent(this)
    }
}
