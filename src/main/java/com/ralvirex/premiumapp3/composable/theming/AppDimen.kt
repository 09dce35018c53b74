package com.ralvirex.premiumapp3.composable.theming

import androidx.compose.ui.unit.dp

/**
 * Dimensions shared by the composables.
 */
object AppDimen {
    /** As R.dimen.standard_margin. */
    val standardMargin = 16.dp

    /** Smallest height of PrimaryActionButton. */
    val standardButtonHeight = 54.dp
}
