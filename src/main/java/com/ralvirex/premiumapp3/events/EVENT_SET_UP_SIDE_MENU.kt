package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Asks for the side menu to be set up. Constructing it posts it. */
class EVENT_SET_UP_SIDE_MENU {
    init {
        Bus.postEvent(this)
    }
}
