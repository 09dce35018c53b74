/*
 * Carries the price figures of an offer or booking as Gson reads them from the named keys. Each is
 * null when the server omits it, and nothing here computes or checks them.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/** Prices of an offer or booking, in the booking's currency. */
class DisplayPrice : Serializable {
    @SerializedName("Price") var price: BigDecimal? = null
    @SerializedName("PriceUpper") var priceUpper: BigDecimal? = null
    @SerializedName("PreAuthPrice") var preAuthPrice: BigDecimal? = null
    @SerializedName("CompletedPrice") var completedPrice: BigDecimal? = null
    @SerializedName("OriginalPrice") var originalPrice: BigDecimal? = null
    @SerializedName("PayInTaxiAmount") var payInTaxiAmount: BigDecimal? = null
    @SerializedName("PricingMethod") var pricingMethod: String? = null
}
