package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Asks for the network connection to be checked. Constructing it posts it. */
class EVENT_CONNECTIVITY_CHECK {
    init {
        Bus.postEvent(this)
    }
}
