package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/**
 * Shows or hides the action bar and sets its navigation button; a null argument leaves that part
 * as it is. Constructing it posts it.
 */
class EVENT_SET_ACTION_BAR_TITLE(
    val show: Boolean? = null,
    val navigationMode: NavigationMode? = null
) {
    enum class NavigationMode {
        BACK,
        CLOSE,
        NONE,
        BURGER,
        HIDE
    }

    init {
        Bus.postEvent(this)
    }
}
