// Stand-in for the Stripe Android SDK (billing service), written from the app's calls.
package com.stripe.android.model

/** A new payment method of the given type, created while confirming a payment intent. */
class PaymentMethodCreateParams private constructor(
    val type: String,
    val billingDetails: PaymentMethod.BillingDetails?,
) {
    companion object {
        fun createBancontact(billingDetails: PaymentMethod.BillingDetails) =
            PaymentMethodCreateParams("bancontact", billingDetails)

        fun createMobilePay() = PaymentMethodCreateParams("mobilepay", null)
    }
}
