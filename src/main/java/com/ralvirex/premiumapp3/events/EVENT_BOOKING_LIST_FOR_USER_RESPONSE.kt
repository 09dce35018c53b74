package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The user's booking list has been fetched. Constructing it posts it. */
class EVENT_BOOKING_LIST_FOR_USER_RESPONSE {
    init {
        Bus.postEvent(this)
    }
}
