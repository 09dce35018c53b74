package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Fetching the user's booking list failed. Constructing it posts it. */
class EVENT_BOOKING_LIST_FOR_USER_ERROR {
    init {
        Bus.postEvent(this)
    }
}
