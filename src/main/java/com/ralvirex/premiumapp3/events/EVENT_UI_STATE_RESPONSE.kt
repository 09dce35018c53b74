package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The UI state has been answered. Constructing it posts it. */
class EVENT_UI_STATE_RESPONSE {
    init {
        Bus.postEvent(this)
    }
}
