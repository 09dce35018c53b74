/*
 * Wraps a best-offer response and exposes only its first offer, through OfferError and through
 * shortcut getters. Each getter returns null, 0 or false when there is no offer.
 */
package com.ralvirex.premiumapp3.feeddata

import androidx.compose.runtime.internal.StabilityInferred
import com.ralvirex.premiumapp3.services.data.OfferError
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
class SearchBestOfferResult : BaseResult(), OfferError {

    @SerializedName(value = "Content") var content: List<SearchBestOfferContent>? = null

    /**
     * Null both when Content is missing and when it is an empty list; any offers after the first
     * are ignored.
     */
    private val offer: SearchBestOfferContent?
        get() = if (this.content != null) content!!.firstOrNull() else null

    val offerId: Long
        get() {
            val offer = this.offer
            return (offer?.offerId ?: 0)
        }

    val isAvailable: Boolean get() {
        val offer = this.offer
        return offer != null && offer.isAvailable
    }

    /**
     * Judged on the error details alone, so a code that comes with null or empty details still
     * counts as no error.
     */
    override fun isError(): Boolean {
        return !errorDetails().isNullOrEmpty()
    }

    override fun errorCode(): String? {
        return if (info != null) info!!.code else null
    }

    override fun errorDetails(): String? {
        return if (info != null) info!!.details else null
    }

    override fun failureReason(): String? {
        val offer = this.offer
        return offer?.failureReason
    }

    override fun vendorMessage(): String? {
        val offer = this.offer
        return offer?.vendorMessage
    }

    val currency: String? get() {
        val offer = this.offer
        return offer?.currency
    }

    val displayPrice: DisplayPrice? get() {
        val offer = this.offer
        return offer?.displayPrice
    }

    companion object {
        const val FIXED_PAYMENT_METHOD = "fixed"
    }
}
