package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The meeting point map has moved. Constructing it posts it. */
class EVENT_MEETING_POINT_MAP_MOVE {
    init {
        Bus.postEvent(this)
    }
}
