package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A 3-D Secure check the passenger must complete in a web page, for the card saved as [paymentMethod]. */
class ThreeDSecureResult : Serializable {
    @SerializedName("PaymentMethodId") var paymentMethod: PaymentMethod? = null
    @SerializedName("ThreeDPageData") var threeDPageData: ThreeDSecurePage? = null

    class ThreeDSecurePage(@SerializedName("Url") val url: String) : Serializable
}
