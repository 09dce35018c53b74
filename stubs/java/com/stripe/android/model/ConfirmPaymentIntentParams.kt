// Stand-in for the Stripe Android SDK (billing service), written from the app's calls.
package com.stripe.android.model

/** What PaymentLauncher confirms: a payment intent by its client secret, with an optional new method. */
class ConfirmPaymentIntentParams private constructor(
    val clientSecret: String,
    val paymentMethodCreateParams: PaymentMethodCreateParams?,
) {
    companion object {
        fun create(clientSecret: String) = ConfirmPaymentIntentParams(clientSecret, null)

        fun createWithPaymentMethodCreateParams(
            paymentMethodCreateParams: PaymentMethodCreateParams,
            clientSecret: String,
        ) = ConfirmPaymentIntentParams(clientSecret, paymentMethodCreateParams)
    }
}
