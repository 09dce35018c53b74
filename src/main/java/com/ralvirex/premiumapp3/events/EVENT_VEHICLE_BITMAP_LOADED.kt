package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The picture of a vehicle specification has been loaded. Constructing it posts it. */
class EVENT_VEHICLE_BITMAP_LOADED(val id: Int) {
    init {
        Bus.postEvent(this)
    }
}
