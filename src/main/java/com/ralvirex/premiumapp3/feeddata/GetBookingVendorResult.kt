/*
 * Reads the vendor lookup result and answers the OfferError questions from its info and its
 * per-vehicle contents.
 */
package com.ralvirex.premiumapp3.feeddata

import com.ralvirex.premiumapp3.services.data.OfferError
import com.google.gson.annotations.SerializedName

class GetBookingVendorResult : BaseResult(), OfferError {

    @SerializedName("Content") var content: List<GetBookingVendorContent>? = null

    /** Only non-empty details count as an error. */
    override fun isError(): Boolean = !errorDetails().isNullOrEmpty()

    override fun errorCode(): String? = info?.code

    override fun errorDetails(): String? = info?.details

    /**
     * Takes the reason of the first vendor entry that has a failure; null when no entry failed or
     * content is missing.
     */
    override fun failureReason(): String? = content?.firstOrNull { it.hasFailure }?.failureReason

    override fun vendorMessage(): String? = null
}
