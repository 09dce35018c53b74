/*
 * Carries one offer from a best-offer search response, with Gson mapping each JSON key to a
 * nullable field or to a flag that defaults to false. It implements Serializable, so every object
 * held in its fields, such as displayPrice and the payment expectation, must itself be
 * serializable for Java serialization of an instance to succeed.
 */
package com.ralvirex.premiumapp3.feeddata

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@StabilityInferred(parameters = 0)
class SearchBestOfferContent : Serializable {

    @SerializedName(value = "OfferId") var offerId: Long? = null
    @SerializedName(value = "DisplayPrice") var displayPrice: DisplayPrice? = null
    @SerializedName(value = "CabExchangeVendorId") var cabExchangeVendorId: String? = null
    @SerializedName(value = "Currency") var currency: String? = null
    @SerializedName(value = "FailureCode") var failureCode: Int? = null
    @SerializedName(value = "FailureReason") var failureReason: String? = null
    @SerializedName(value = "IsAvailable")
    var isAvailable = false
    /**
     * @return the vehicleSpecificationId
     */
    @SerializedName(value = "vehicleSpecificationId") var vehicleSpecificationId: Int? = null

    @SerializedName(value = "DisplayEta") var displayETA: Long? = null
    @SerializedName(value = "JourneyDuration")
    var journeyDuration: Long? = null
    @SerializedName(value = "AverageEta")
    var averageETA: Long? = null
    @SerializedName(value = "PaymentMethod") var offerPaymentExpectation: PaymentMethod.OfferPaymentExpectation? = null
    @SerializedName(value = "PricingMethod") var pricingMethod: String? = null
    @SerializedName(value = "VendorMessage") var vendorMessage: String? = null
    @SerializedName(value = "HasPromotionalCode")
    var hasPromotionalCode = false
    @SerializedName(value = "HasLoyalty")
    var hasLoyalty = false

    /**
     * Delegates to the payment expectation, and falls back to false when the response had no
     * PaymentMethod.
     */
    val isPayAtEnd: Boolean
        get() = if (offerPaymentExpectation != null) {
            offerPaymentExpectation!!.isPayAtEnd
        } else false

    /**
     * Gives one "name = value" pair per line for a subset of the fields. displayPrice,
     * vehicleSpecificationId, the payment expectation and the promotion and loyalty flags are left
     * out, and null values print as the text null.
     */
    override fun toString(): String {
        return "cabExchangeVendorId = " + cabExchangeVendorId +
                "\ncurrency = " + currency +
                "\ndisplayEta = " + displayETA +
                "\njourneyDuration = " + journeyDuration +
                "\naverageETA = " + averageETA +
                "\nfailureCode = " + failureCode +
                "\nfailureReason = " + failureReason +
                "\nisAvailable = " + isAvailable +
                "\nofferId = " + offerId +
                "\npricingMethod = " + pricingMethod +
                "\nvendorMessage = " + vendorMessage
    }
}
