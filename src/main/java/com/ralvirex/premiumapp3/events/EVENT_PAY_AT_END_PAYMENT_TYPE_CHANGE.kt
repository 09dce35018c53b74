package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.utils.Bus

/** The payment method for paying at the end has changed. Constructing it posts it. */
class EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE(val paymentMethod: GetPaymentMethodsContent?) {
    init {
        Bus.postEvent(this)
    }
}
