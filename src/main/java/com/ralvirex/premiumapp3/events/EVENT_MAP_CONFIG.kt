package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.viewmodels.MapViewModel

/** Sets up the map for a screen. Constructing it posts it. */
class EVENT_MAP_CONFIG(val state: MapViewModel.STATE) {
    init {
        Bus.postEvent(this)
    }
}
