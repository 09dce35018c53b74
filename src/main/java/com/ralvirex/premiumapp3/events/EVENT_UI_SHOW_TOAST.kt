package com.ralvirex.premiumapp3.events

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.utils.Bus

/**
 * Shows the toast with a title and message, in [colour] (0: the default colour) for [duration] ms.
 * Constructing it posts it.
 */
class EVENT_UI_SHOW_TOAST(
    val title: String,
    val message: String,
    @ColorRes val colour: Int = 0,
    val duration: Int = 15000
) {
    constructor(
        @StringRes title: Int,
        @StringRes message: Int,
        @ColorRes colour: Int = 0,
        duration: Int = 15000
    ) : this(
        ApplicationInstance.context.getString(title),
        ApplicationInstance.context.getString(message),
        colour,
        duration
    )

    init {
        Bus.postEvent(this)
    }
}
