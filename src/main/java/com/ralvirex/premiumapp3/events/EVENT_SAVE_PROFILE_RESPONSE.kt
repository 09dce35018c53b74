package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The profile has been saved. Constructing it posts it. */
class EVENT_SAVE_PROFILE_RESPONSE {
    init {
        Bus.postEvent(this)
    }
}
