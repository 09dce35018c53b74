package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The side menu's background image has been loaded. Constructing it posts it. */
class EVENT_DRAWER_BACKGROUND_BITMAP_LOADED {
    init {
        Bus.postEvent(this)
    }
}
