package com.ralvirex.premiumapp3.feeddata

import com.ralvirex.premiumapp3.services.data.OfferError
import com.google.gson.annotations.SerializedName

/**
 * Result of confirming an offer: the booking, or the reason it was not made.
 */
class AppConfirmOfferResult : BaseResult(), OfferError {

    @SerializedName("Content") lateinit var content: BookingContent

    /** Gson leaves content unset when "Content" is absent or null. */
    fun isContentInitialised(): Boolean = this::content.isInitialized

    val isCarUnavailable: Boolean get() = info?.code == CODE_CAR_UNAVAILABLE
    val isIncorrectPassword: Boolean get() = info?.code == CODE_INCORRECT_PASSWORD
    val isDuplicateBooking: Boolean get() = info?.code == CODE_DUPLICATE_BOOKING

    /** The booking waits for a payment the app takes (content.appInitiatedPurchase). */
    val isAppInitiatedPurchase: Boolean
        get() = isContentInitialised() && content.appInitiatedPurchase != null

    /** The booking waits for a 3-D Secure check (content.threeDSecureResult). */
    val is3DSecure: Boolean
        get() = isContentInitialised() && content.threeDSecureResult != null

    @JvmName("isAppInitiatedPurchaseCall") fun isAppInitiatedPurchase() = isAppInitiatedPurchase
    @JvmName("is3DSecureCall") fun is3DSecure() = is3DSecure

    /** Only non-empty details count as an error. */
    @get:JvmName("isErrorValue")
    val isError: Boolean get() = !errorDetails().isNullOrEmpty()

    override fun isError() = isError

    override fun errorCode(): String? = info?.code

    override fun errorDetails(): String? = info?.details

    override fun failureReason(): String? = null

    override fun vendorMessage(): String? = null

    companion object {
        const val CODE_CAR_UNAVAILABLE = "CarUnavailable"
        const val CODE_INCORRECT_PASSWORD = "IncorrectPassword"
        const val CODE_DUPLICATE_BOOKING = "DuplicateBooking"
    }
}
