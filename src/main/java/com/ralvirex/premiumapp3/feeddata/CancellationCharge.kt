/*
 * Holds what the server reports when a booking is cancelled, read by Gson from the named JSON
 * keys. Each field is null when its key is absent.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** Details of a Cancelled event. */
class CancellationCharge {
    @SerializedName("CancellationReason") val cancellationReason: String? = null
    @SerializedName("CancellationCharge") val cancellationCharge: BigDecimal? = null
    @SerializedName("IsNoDriverAvailable") val isNoDriverAvailable: Boolean? = null
    @SerializedName("Currency") val currency: String? = null
}
