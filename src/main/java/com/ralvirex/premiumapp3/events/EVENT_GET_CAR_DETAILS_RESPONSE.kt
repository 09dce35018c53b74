package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A booking's car details have been fetched. Constructing it posts it. */
class EVENT_GET_CAR_DETAILS_RESPONSE {
    init {
        Bus.postEvent(this)
    }
}
