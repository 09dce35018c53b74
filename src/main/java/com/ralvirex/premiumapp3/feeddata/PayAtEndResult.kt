/*
 * Carries the outcome of a pay-at-end charge: a 3-D Secure page to complete, an app-initiated
 * purchase, a success flag and a status.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** Result of paying for a booking at its end. */
class PayAtEndResult : BaseResult() {

    /**
     * Stays uninitialised when Content is absent or null, so call isContentInitialised before
     * reading it.
     */
    @SerializedName("Content") lateinit var content: Content

    fun isContentInitialised(): Boolean = this::content.isInitialized

    class Content : java.io.Serializable {
        @SerializedName("ThreeDAuthResult") var threeDAuthResult: ThreeDSecureResult? = null
        @SerializedName("AppInitiatedPurchase") var appInitiatedPurchase: AppInitiatedPurchase? = null
        @SerializedName("SuccessPayment") var successPayment: Boolean = false
        @SerializedName("PaymentStatus") var paymentStatus: Type? = null
    }

    enum class Type {
        SUCCESS,
        PENDING,
        FAILED
    }
}
