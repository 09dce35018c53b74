package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Bus

/**
 * A payment method has been added, and the user has chosen whether to make it the default.
 * Constructing it posts it.
 */
class EVENT_ADDING_PAYMENT_COMPLETE(
    val paymentMethod: PaymentMethod,
    private val setToDefault: Boolean
) {
    fun isSetToDefault() = setToDefault

    init {
        Bus.postEvent(this)
    }
}
