/*
 * Groups a button's container and content colours, enabled and disabled, plus its text colour.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.ui.graphics.Color

data class ButtonColours(
    val container: Color,
    val content: Color,
    val disabledContainer: Color,
    val disabledContent: Color,
    val text: Color,
)
