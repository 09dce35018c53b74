package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.utils.Bus

/** PaymentController's payment state has changed. Constructing it posts it. */
class EVENT_PAYMENT_STATE(val state: PaymentController.PaymentState?) {
    val isSuccess: Boolean
        get() = state == PaymentController.PaymentState.TransactionAccepted

    /** The string resource explaining a failed payment, as PaymentController held it. */
    val errorMessage: Int? = PaymentController.paymentErrorMessage

    init {
        Bus.postEvent(this)
    }
}
