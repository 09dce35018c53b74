package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Saving a credit card failed, with the error message if any. Constructing it posts it. */
class EVENT_SAVE_CREDIT_CARD_ERROR(val message: String?) {
    init {
        Bus.postEvent(this)
    }
}
