// Stand-in for the card-payment SDK com.talrono.judokit, written from the app's calls.
package com.talrono.judokit.android.model

/** Outcome of a card transaction. */
sealed class JudoPaymentResult {
    /** Approved; a saved card comes back as its token, the payer's consumer token and the card's details. */
    class Success(
        val cardToken: String? = null,
        val consumerToken: String? = null,
        val lastFour: String? = null,
        val endDate: String? = null,
        val cardType: Int? = null,
    ) : JudoPaymentResult()

    object Declined : JudoPaymentResult()
}
