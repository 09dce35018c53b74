package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Bus

/** The booking's address for a stage has been set. Constructing it posts it. */
class EVENT_ADDRESS_SET(val stageType: BookingContent.StageType) {
    init {
        Bus.postEvent(this)
    }
}
