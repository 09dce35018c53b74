package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Saving a PayPal account needs the user's approval. Constructing it posts it. */
class EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED {
    init {
        Bus.postEvent(this)
    }
}
