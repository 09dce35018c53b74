package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Shows or hides the map behind the screens. Constructing it posts it. */
class EVENT_SHOW_MAP(
    val show: Boolean,
    val widthRatio: Boolean = false,
    val animate: Boolean = true
) {
    init {
        Bus.postEvent(this)
    }
}
