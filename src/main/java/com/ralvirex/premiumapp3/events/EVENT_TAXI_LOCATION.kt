package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.viewmodels.TrackingViewModel

/** Moves the taxi marker to the next point. Constructing it posts it. */
class EVENT_TAXI_LOCATION(val taxi: TrackingViewModel.TaxiWrapper) {
    init {
        Bus.postEvent(this)
    }
}
