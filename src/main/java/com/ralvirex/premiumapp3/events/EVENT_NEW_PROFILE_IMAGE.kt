package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A new profile image has been chosen. Constructing it posts it. */
class EVENT_NEW_PROFILE_IMAGE {
    init {
        Bus.postEvent(this)
    }
}
