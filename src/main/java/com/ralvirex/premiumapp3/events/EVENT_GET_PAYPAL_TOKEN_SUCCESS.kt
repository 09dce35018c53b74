package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/**
 * A PayPal authorisation token has been fetched for [data] (an AppInitiatedPurchase when a payment
 * asked for it). Constructing it posts it.
 */
class EVENT_GET_PAYPAL_TOKEN_SUCCESS(val data: Any?) {
    init {
        Bus.postEvent(this)
    }
}
