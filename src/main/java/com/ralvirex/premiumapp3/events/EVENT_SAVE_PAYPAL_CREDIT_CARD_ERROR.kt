package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Saving a card through PayPal failed. Constructing it posts it. */
class EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR {
    init {
        Bus.postEvent(this)
    }
}
