// Stand-in for the card-payment SDK com.talrono.judokit, written from the app's calls.
package com.talrono.judokit.android.model

import java.io.Serializable

/** An amount as a decimal string with its currency. */
class Amount private constructor(val amount: String?, val currency: Currency?) : Serializable {

    class Builder {
        private var amount: String? = null
        private var currency: Currency? = null

        fun setAmount(amount: String) = apply { this.amount = amount }
        fun setCurrency(currency: Currency) = apply { this.currency = currency }
        fun build() = Amount(amount, currency)
    }
}
