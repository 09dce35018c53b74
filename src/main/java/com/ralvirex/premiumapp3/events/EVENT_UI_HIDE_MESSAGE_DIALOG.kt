package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Hides the message dialog. Constructing it posts it. */
class EVENT_UI_HIDE_MESSAGE_DIALOG {
    init {
        Bus.postEvent(this)
    }
}
