package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The progress view is being shown. Constructing it posts it. */
class EVENT_PROGRESS_VIEW_SHOW {
    init {
        Bus.postEvent(this)
    }
}
