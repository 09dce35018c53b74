package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The vehicle markers for the map have been fetched. Constructing it posts it. */
class EVENT_GET_VEHICLE_MARKERS_RESPONSE {
    init {
        Bus.postEvent(this)
    }
}
