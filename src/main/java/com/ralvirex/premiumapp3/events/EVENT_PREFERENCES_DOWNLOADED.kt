package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The app preferences have been downloaded; colours are posted again. Constructing it posts it. */
class EVENT_PREFERENCES_DOWNLOADED {
    init {
        Bus.postEvent(this)
    }
}
