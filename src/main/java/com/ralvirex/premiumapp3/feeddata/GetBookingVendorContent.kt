/*
 * Holds, for one vehicle specification, which vendor would take the booking and which payment
 * methods it accepts, or the failure that stopped it.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The vendor that would serve one vehicle type, or why none can. */
class GetBookingVendorContent : Serializable {
    @SerializedName("VehicleSpecificationId") var vehicleSpecificationId: Int? = null
    @SerializedName("VendorId") var vendorId: String? = null
    @SerializedName("IsVendorLocal") var vendorLocal: Boolean? = null
    @SerializedName("AcceptedPaymentGatewayTypes") var acceptedPaymentGatewayTypes: List<PaymentMethod>? = null
    @SerializedName("FailureReason") var failureReason: String? = null
    @SerializedName("FailureCode") var failureCode: Int? = null

    fun isVendorLocal(): Boolean? = vendorLocal

    /**
     * A failure counts when there is a code or a non-empty reason; an empty reason with no code
     * counts as no failure.
     */
    val hasFailure: Boolean
        get() = failureCode != null || !failureReason.isNullOrEmpty()
}
