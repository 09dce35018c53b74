package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The map's zoom has changed. Constructing it posts it. */
class EVENT_MAP_ZOOM {
    init {
        Bus.postEvent(this)
    }
}
