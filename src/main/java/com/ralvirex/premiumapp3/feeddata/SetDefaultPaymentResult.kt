/*
 * Holds the payment method that a set-default call returns, with a check for whether Gson filled
 * it.
 */
package com.ralvirex.premiumapp3.feeddata

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
class SetDefaultPaymentResult : BaseResult() {
    /**
     * Reading content while it is unfilled throws UninitializedPropertyAccessException.
     */
    fun isContentInitialised(): Boolean {
        return this::content.isInitialized
    }

    @SerializedName(value = "Content") lateinit var content: PaymentMethod
}
