// Stand-in for the Stripe Android SDK (billing service), written from the app's calls.
package com.stripe.android.payments.paymentlauncher

sealed class PaymentResult {
    object Completed : PaymentResult()
    object Canceled : PaymentResult()
    class Failed(val throwable: Throwable) : PaymentResult()
}
