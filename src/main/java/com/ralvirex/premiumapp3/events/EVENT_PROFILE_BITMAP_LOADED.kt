package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The profile picture has been loaded. Constructing it posts it. */
class EVENT_PROFILE_BITMAP_LOADED {
    init {
        Bus.postEvent(this)
    }
}
