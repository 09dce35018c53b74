package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/**
 * Asks the map for the screen positions of the booking's stops (answered by
 * EVENT_SCREEN_POSITION). Constructing it posts it.
 */
class EVENT_GET_SCREEN_POSITION {
    init {
        Bus.postEvent(this)
    }
}
