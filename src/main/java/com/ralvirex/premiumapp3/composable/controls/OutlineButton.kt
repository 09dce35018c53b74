/*
 * A secondary outlined button in the pickup colour, plus a wrapper that runs its click callback
 * under a fixed JVM name.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.theming.AppShapes

/**
 * Secondary button: [text] in an outline of the pickup colour.
 */
@Composable
fun OutlineButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The same colour is used for the border and the label, so both change together when the
    // resource changes.
    val colour = colorResource(R.color.pickup_colour)
    // heightIn(min = 54.dp) only sets a floor, so a label that wraps to two lines can make the
    // button taller.
    OutlinedButton(
        onClick = { onClick() },
        modifier = modifier.heightIn(min = 54.dp),
        shape = AppShapes.smallRoundedAllCorners,
        border = BorderStroke(1.dp, colour),
    ) {
        // The label style is the theme's labelMedium with only its colour replaced by the pickup
        // colour.
        ShrinkingText(text, maxLines = 2, style = MaterialTheme.typography.labelMedium.copy(color = colour))
    }
}

/** The button's onClick wrapper: runs [onClick]. */
@JvmName("invokeOnClick")
fun outlineButtonClick(onClick: () -> Unit): Any = onClick()
