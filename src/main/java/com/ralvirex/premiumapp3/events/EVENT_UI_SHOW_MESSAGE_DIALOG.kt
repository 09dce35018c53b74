package com.ralvirex.premiumapp3.events

import androidx.annotation.RawRes
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.DialogStyle
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.DialogTheme
import com.ralvirex.premiumapp3.utils.Bus
import java.io.Serializable

/**
 * Shows CustomMessageDialogFragment. The texts are given as Strings or string resources (0: none)
 * and are held as Strings. [completionAction] runs for the OK button, [neutralButtonAction] for
 * the second button, [dismissAction] when the dialog is closed without a button, and
 * [buttonAction] for any button, given that button's delegate (such as
 * CustomMessageDialogFragment.PositiveButtonDelegate). Constructing it posts it.
 */
class EVENT_UI_SHOW_MESSAGE_DIALOG(
    title: Any?,
    message: Any?,
    okButtonText: Any? = null,
    neutralButtonText: Any? = null,
    dialogStyle: DialogStyle?,
    dialogTheme: DialogTheme? = DialogTheme.FRIENDLY,
    @RawRes val animation: Int? = null,
    val completionAction: ((String) -> Unit)? = null,
    val neutralButtonAction: (() -> Unit)? = null,
    val dismissAction: (() -> Unit)? = null,
    val buttonAction: ((Any) -> Unit)? = null
) : Serializable {
    /** Without a style the dialog has one button; without a theme it is friendly. */
    val dialogStyle: DialogStyle = dialogStyle ?: DialogStyle.ONE_BUTTON
    val dialogTheme: DialogTheme = dialogTheme ?: DialogTheme.FRIENDLY
    val title: String? = text(title)
    val message: String? = text(message)
    val okButtonText: String? = text(okButtonText)
    val neutralButtonText: String? = text(neutralButtonText)

    private fun text(value: Any?): String? = when (value) {
        is Int -> if (value == 0) null else ApplicationInstance.context.getString(value)
        is CharSequence -> value.toString()
        else -> null
    }

    init {
        Bus.postEvent(this)
    }
}
