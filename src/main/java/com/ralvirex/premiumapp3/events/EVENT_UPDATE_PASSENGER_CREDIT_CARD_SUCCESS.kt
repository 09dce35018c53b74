package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The passenger's credit card has been updated. Constructing it posts it. */
class EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS {
    init {
        Bus.postEvent(this)
    }
}
