package com.ralvirex.premiumapp3.utils

import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment

/**
 * An error to show the user: a title and a message, with optional dialog looks.
 *
 * @property errorCodeMessage message string for the error code, used when there is no [message]
 * or [description]
 * @property description server text for the error
 */
data class ErrorMessage(
    val errorCode: Int? = null,
    @StringRes val errorCodeMessage: Int? = null,
    @StringRes val titleResId: Int? = null,
    val description: CharSequence? = null,
    val message: String? = null,
    @RawRes val lottieAnimation: Int? = null,
    val dialogTheme: CustomMessageDialogFragment.DialogTheme? = null,
    val dialogStyle: CustomMessageDialogFragment.DialogStyle? = null,
    val isPromoError: Boolean = false
) {

    fun isPromo() = isPromoError

    /** The dialog looks under the names the booking screen reads. */
    val style get() = dialogStyle
    val theme get() = dialogTheme
    val animation get() = lottieAnimation

    val titleString: CharSequence
        get() = ApplicationInstance.context.getString(titleResId ?: R.string.error_title)

    val messageString: CharSequence
        get() = message ?: description
            ?: ApplicationInstance.context.getString(errorCodeMessage ?: R.string.error_message)
}
