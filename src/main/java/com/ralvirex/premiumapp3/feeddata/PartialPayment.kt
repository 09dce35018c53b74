/*
 * Holds a partial payment's currency, the amount taken and the amount remaining; each is null when
 * absent.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** Details of a PartialPayment event. */
class PartialPayment {
    @SerializedName("Currency") val currency: String? = null
    @SerializedName("AmountTaken") val amountTaken: BigDecimal? = null
    @SerializedName("AmountRemaining") val amountRemaining: BigDecimal? = null
}
