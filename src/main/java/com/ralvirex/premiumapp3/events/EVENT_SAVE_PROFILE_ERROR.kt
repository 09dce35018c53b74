package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Saving the profile failed. Constructing it posts it. */
class EVENT_SAVE_PROFILE_ERROR {
    init {
        Bus.postEvent(this)
    }
}
