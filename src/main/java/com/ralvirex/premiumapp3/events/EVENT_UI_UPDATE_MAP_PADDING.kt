package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Sets the map's padding in pixels. Constructing it posts it. */
class EVENT_UI_UPDATE_MAP_PADDING(
    val mapPaddingLeft: Int,
    val mapPaddingTop: Int,
    val mapPaddingRight: Int,
    val mapPaddingBottom: Int
) {
    init {
        Bus.postEvent(this)
    }
}
