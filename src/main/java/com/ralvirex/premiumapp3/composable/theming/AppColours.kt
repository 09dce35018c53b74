package com.ralvirex.premiumapp3.composable.theming

import androidx.compose.ui.graphics.Color

/**
 * Colours that do not come from the resources.
 */
object AppColours {
    /** Dims what lies behind a sheet or dialog (as R.color.dialog_root_background). */
    val backgroundDimmer = Color(0x99000000)

    /** Fully see-through. */
    val transient = Color.Transparent
}
