package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.AppEvent
import com.ralvirex.premiumapp3.utils.Bus

/** A booking event for the user has arrived. Constructing it posts it. */
class EVENT_UI_USER_EVENT_MESSAGE(val event: AppEvent) {
    init {
        Bus.postEvent(this)
    }
}
