// Stand-in for the card-payment SDK com.talrono.judokit, written from the app's calls.
package com.talrono.judokit.android.model

/** Outcome of a card transaction. */
sealed class JudoPaymentResult {
    object Success : JudoPaymentResult()
    object Declined : JudoPaymentResult()
}
