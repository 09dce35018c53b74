package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Saving a TalroNo credit card failed. Constructing it posts it. */
class EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR {
    init {
        Bus.postEvent(this)
    }
}
