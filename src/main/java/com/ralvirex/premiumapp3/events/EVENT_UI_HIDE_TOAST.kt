package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Hides the toast. Constructing it posts it. */
class EVENT_UI_HIDE_TOAST {
    init {
        Bus.postEvent(this)
    }
}
