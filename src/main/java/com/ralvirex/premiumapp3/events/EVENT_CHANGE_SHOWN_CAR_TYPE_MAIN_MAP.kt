package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The vehicle type shown on the main map has changed. Constructing it posts it. */
class EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP {
    init {
        Bus.postEvent(this)
    }
}
