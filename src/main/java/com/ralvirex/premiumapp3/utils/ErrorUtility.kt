/*
 * Turns an offer error or failure into an ErrorMessage for dialogs by trying cases in a fixed
 * order. The order is unavailable payment, no input, an internal-server-error description, code
 * 32, codes 121/122, the three code maps, and finally a generic fallback. Every call logs the
 * error to analytics first, even when it returns early.
 */
package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.OfferFailure
import com.ralvirex.premiumapp3.feeddata.TransactionStatusResult
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.data.OfferError
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment

object ErrorUtility {

    /**
     * Matched as a prefix of the description; the text after the first ": " is what the user sees.
     */
    private const val INTERNAL_SERVER_ERROR = "Internal Server Error: "
    /**
     * With isPaymentUnavailable, only the body and title switch to the payment-method strings.
     */
    private fun getErrorMessage32(isPaymentUnavailable: Boolean) =
        ErrorMessage(
            errorCodeMessage = if (isPaymentUnavailable) R.string.select_another_payment_method else
                R.string.cx_error_code_32,
            titleResId = if (isPaymentUnavailable) R.string.payment_method_not_available else {
                R.string.cx_error_code_32_title
            },
            lottieAnimation = R.raw.card_warning,
            dialogTheme = CustomMessageDialogFragment.DialogTheme.FRIENDLY,
            dialogStyle = CustomMessageDialogFragment.DialogStyle.ONE_ICON,
            errorCode = 32
        )

    fun getErrorMessage(
        error: OfferError? = null,
        isPaymentUnavailable: Boolean = false,
        failure: OfferFailure? = null
    ): ErrorMessage {
        AnalyticsController.logOfferError(error)

        if (isPaymentUnavailable) return getErrorMessage32(true)
        if (error == null && failure == null) return ErrorMessage(
            errorCodeMessage = R.string.cx_error_code_38_121_122_200_else
        )

        // failure wins over error. For example, a failure with a null failureReason falls through
        // to error's failureReason, then to its errorDetails.
        val description = failure?.failureReason ?: error?.failureReason() ?: error?.errorDetails()
        if (description?.startsWith(INTERNAL_SERVER_ERROR) == true) {
            return ErrorMessage(
                description = getText(
                    context = ApplicationInstance.context,
                    resId = R.string.internal_server_error,
                    description.substringAfter(": ")
                )
            )
        }
        // A null code misses every map and ends in the generic fallback.
        val errorCode = failure?.failureCode ?: error?.errorCodeAsInt()

        if (errorCode == 32) return getErrorMessage32(false)
        if (errorCode == 121 || errorCode == 122) {
            // For 121/122 the vendor message is preferred over error's failureReason, unlike the
            // description chain above.
            var newDescription = failure?.failureReason ?: error?.vendorMessage()
            if (newDescription == null) newDescription = error?.failureReason()
            return ErrorMessage(
                errorCode = errorCode,
                description = newDescription,
                errorCodeMessage = R.string.cx_error_code_38_121_122_200_else
            )
        }

        return (generalErrorCodeMap[errorCode]
            ?: capErrorCodeMap[errorCode]
            ?: promoErrorCodeMap[errorCode])
            ?: ErrorMessage(
                errorCode = errorCode,
                description = description,
                errorCodeMessage = R.string.cx_error_code_38_121_122_200_else
            )
    }

    fun getPaymentErrorMessage(content: TransactionStatusResult.Content): Int? = when (content.errorCode) {
        526 -> R.string.fare_will_expire_warning
        else -> null
    }
}
