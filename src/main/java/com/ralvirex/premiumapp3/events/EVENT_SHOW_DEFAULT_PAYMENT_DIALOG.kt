package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Bus

/**
 * Asks whether a newly added payment method should become the default. Constructing it posts it.
 */
class EVENT_SHOW_DEFAULT_PAYMENT_DIALOG(val paymentMethod: PaymentMethod) {
    init {
        Bus.postEvent(this)
    }
}
