// Stand-in for the Stripe Android SDK (billing service), written from the app's calls.
package com.stripe.android

import android.content.Context

/** The Stripe account the launchers pay into. The stand-in has no key and no connected account. */
class PaymentConfiguration private constructor(val publishableKey: String, val stripeAccountId: String?) {

    companion object {
        private val instance = PaymentConfiguration("", null)

        fun getInstance(context: Context): PaymentConfiguration = instance
    }
}
