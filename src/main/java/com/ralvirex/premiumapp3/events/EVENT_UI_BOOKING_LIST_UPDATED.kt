package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The booking list has been updated. Constructing it posts it. */
class EVENT_UI_BOOKING_LIST_UPDATED {
    init {
        Bus.postEvent(this)
    }
}
