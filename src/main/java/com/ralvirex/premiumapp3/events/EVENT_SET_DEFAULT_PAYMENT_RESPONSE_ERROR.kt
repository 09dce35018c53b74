package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Bus

/** Making a payment method the default failed. Constructing it posts it. */
class EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR(val paymentMethod: PaymentMethod) {
    init {
        Bus.postEvent(this)
    }
}
