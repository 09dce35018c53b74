package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Removes the taxi marker from the map. Constructing it posts it. */
class EVENT_CLEAR_TAXI_LOCATION {
    init {
        Bus.postEvent(this)
    }
}
