// Stand-in for the Stripe Android SDK (billing service), written from the app's calls.
package com.stripe.android.model

/** Namespace of a payment method's billing details. */
class PaymentMethod private constructor() {

    class BillingDetails(val name: String? = null)
}
