package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Saving a credit card needs a 3-D Secure check. Constructing it posts it. */
class EVENT_SAVE_CREDIT_CARD_3DS {
    init {
        Bus.postEvent(this)
    }
}
