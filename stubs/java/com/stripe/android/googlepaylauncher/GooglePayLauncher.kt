// Stand-in for the Stripe Android SDK (billing service), written from the app's calls.
package com.stripe.android.googlepaylauncher

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment

/**
 * Takes a payment intent with Google Pay. The stand-in reports itself ready after construction
 * and answers each payment with [answer] (Canceled unless a test sets it); both callbacks are
 * posted on the main thread, as the real ones arrive later.
 */
class GooglePayLauncher(
    fragment: Fragment,
    config: Config,
    readyCallback: ReadyCallback,
    private val resultCallback: ResultCallback,
) {
    init {
        Handler(Looper.getMainLooper()).post { readyCallback.onReady(true) }
    }

    fun presentForPaymentIntent(clientSecret: String) {
        val result = answer
        Handler(Looper.getMainLooper()).post { resultCallback.onResult(result) }
    }

    class Config(
        val environment: GooglePayEnvironment,
        val merchantCountryCode: String,
        val merchantName: String,
    )

    fun interface ReadyCallback {
        fun onReady(isReady: Boolean)
    }

    fun interface ResultCallback {
        fun onResult(result: Result)
    }

    sealed class Result {
        object Completed : Result()
        object Canceled : Result()
        class Failed(val error: Throwable) : Result()
    }

    companion object {
        @JvmStatic
        var answer: Result = Result.Canceled
    }
}
