package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Saving a myPOS credit card failed. Constructing it posts it. */
class EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR {
    init {
        Bus.postEvent(this)
    }
}
