package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Shows or hides the navigation button. Constructing it posts it. */
class EVENT_SHOW_NAVIGATION_FAB(val showFab: Boolean, val isRebooking: Boolean = false) {
    init {
        Bus.postEvent(this)
    }
}
