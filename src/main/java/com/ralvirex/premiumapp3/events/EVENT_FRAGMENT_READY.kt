package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A screen has finished setting itself up. Constructing it posts it. */
class EVENT_FRAGMENT_READY {
    init {
        Bus.postEvent(this)
    }
}
