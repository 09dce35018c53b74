package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The profile image has changed. Constructing it posts it. */
class EVENT_PROFILE_IMAGE {
    init {
        Bus.postEvent(this)
    }
}
