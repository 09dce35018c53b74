package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/**
 * The window insets have changed; screens re-read them from PresentationController. Constructing
 * it posts it.
 */
class EVENT_INSETS {
    init {
        Bus.postEvent(this)
    }
}
