package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Fetching a PayPal authorisation token failed. Constructing it posts it. */
class EVENT_GET_PAYPAL_TOKEN_ERROR {
    init {
        Bus.postEvent(this)
    }
}
