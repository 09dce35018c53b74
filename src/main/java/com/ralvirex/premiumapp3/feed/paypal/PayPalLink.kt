package com.ralvirex.premiumapp3.feed.paypal

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A HATEOAS link in a PayPal response ("approve", "payer-action", "self", ...). */
class PayPalLink : Serializable {
    @SerializedName("href") var url: String = ""
    @SerializedName("rel") var rel: String? = null
    @SerializedName("method") var method: String? = null
}
