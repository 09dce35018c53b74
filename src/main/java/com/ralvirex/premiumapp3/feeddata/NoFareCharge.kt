/*
 * Holds the charge and currency reported for a NoFare event; each is null when the server leaves
 * it out.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** Details of a NoFare event. */
class NoFareCharge {
    @SerializedName("CancellationCharge") val cancellationCharge: BigDecimal? = null
    @SerializedName("Currency") val currency: String? = null
}
