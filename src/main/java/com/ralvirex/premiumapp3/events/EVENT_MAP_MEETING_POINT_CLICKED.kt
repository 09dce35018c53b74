package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A meeting point on the map was tapped. Constructing it posts it. */
class EVENT_MAP_MEETING_POINT_CLICKED {
    init {
        Bus.postEvent(this)
    }
}
