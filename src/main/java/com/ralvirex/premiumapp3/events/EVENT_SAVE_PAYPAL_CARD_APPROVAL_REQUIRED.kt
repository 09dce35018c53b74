package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Saving a card through PayPal needs the user's approval. Constructing it posts it. */
class EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED {
    init {
        Bus.postEvent(this)
    }
}
