package com.ralvirex.premiumapp3.services.data

import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import java.util.Calendar

/** Asks which travel programmes apply to a pickup time, payment method and vendor. */
class GetTravelProgramsRequest(
    val pickupDate: Calendar?,
    val paymentMethod: PaymentMethod?,
    val vendorId: String?
) {
    fun isSame(other: GetTravelProgramsRequest?): Boolean {
        if (other == null) return false
        return pickupDate?.timeInMillis == other.pickupDate?.timeInMillis &&
                paymentMethod == other.paymentMethod &&
                vendorId == other.vendorId
    }
}
