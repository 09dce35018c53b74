// Stand-in for the Stripe Android SDK (billing service), written from the app's calls.
package com.stripe.android.payments.paymentlauncher

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.stripe.android.model.ConfirmPaymentIntentParams

/**
 * Confirms payment intents. The stand-in takes no payment: each confirm answers [answer]
 * (Canceled unless a test sets it), posted on the main thread.
 */
class PaymentLauncher private constructor(private val callback: (PaymentResult) -> Unit) {

    fun confirm(params: ConfirmPaymentIntentParams) {
        val result = answer
        Handler(Looper.getMainLooper()).post { callback(result) }
    }

    companion object {
        @JvmStatic
        var answer: PaymentResult = PaymentResult.Canceled

        fun create(
            fragment: Fragment,
            publishableKey: String,
            stripeAccountId: String?,
            callback: (PaymentResult) -> Unit,
        ) = PaymentLauncher(callback)
    }
}
