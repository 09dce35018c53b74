package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The progress view's text has changed. Constructing it posts it. */
class EVENT_PROGRESS_TEXT {
    init {
        Bus.postEvent(this)
    }
}
