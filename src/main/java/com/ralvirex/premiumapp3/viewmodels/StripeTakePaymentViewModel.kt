/*
 * Only passes calls on: starting the payment, Stripe's payment result and the Google Pay readiness
 * answer each go to the StripeController. That controller is injected lazily from STRIPE_SCOPE,
 * and this view model keeps no state of its own.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.StripeController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.stripe.android.payments.paymentlauncher.PaymentResult

/** Taking a payment through Stripe (card or wallet) for a booking, in STRIPE_SCOPE. */
class StripeTakePaymentViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val stripeController: StripeController by Bootstrap.inject(Bootstrap.STRIPE_SCOPE)

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    /**
     * resolveScreenName does not use the model it is given and always returns the same name.
     */
    override val screenName: () -> String = { resolveScreenName(this) }
    override val className: String = "StripeTakePaymentFragment"

    fun onStart(fragment: Fragment) = stripeController.takePayment(fragment)

    fun onPaymentResult(result: PaymentResult) = stripeController.onPaymentResult(result)

    fun onGooglePayReady(isReady: Boolean) = stripeController.onGooglePayReady(isReady)

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.BOOKING_CONFIGURATION

        @JvmStatic
        fun resolveScreenName(model: StripeTakePaymentViewModel): String = "StripeTakePayment"
    }
}
