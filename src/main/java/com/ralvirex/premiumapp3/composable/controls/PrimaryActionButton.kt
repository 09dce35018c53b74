/*
 * Renders the app's main call-to-action button: a Material 3 Button with primary colours, a
 * bounded height, fixed padding and elevation, whose label is drawn by ShrinkingText. Callers must
 * supply text, modifier and onClick, and the other parameters default from the current
 * MaterialTheme.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.theming.AppShapes

/**
 * The default style and colors put onPrimary text on a primary container. maxLines defaults to 2
 * and is passed through to ShrinkingText unchanged.
 */
@Composable
fun PrimaryActionButton(
    enabled: Boolean = true,
    text: String,
    modifier: Modifier,
    style: TextStyle =
        MaterialTheme.typography.labelMedium.copy(color = MaterialTheme.colorScheme.onPrimary),
    colors: ButtonColors =
        ButtonColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary,
            disabledContainerColor = MaterialTheme.colorScheme.primary,
            disabledContentColor = MaterialTheme.colorScheme.onPrimary,
        ),
    maxLines: Int = 2,
    cornerRadius: Int? = null,
    onClick: () -> Unit,
) {
    // A 54–60dp height range is added after the caller's modifier. When cornerRadius is given it
    // is used in dp, so cornerRadius = 8 gives RoundedCornerShape(8.dp); null falls back to
    // AppShapes.smallRoundedAllCorners. Elevation comes from the card_elevation_5 dimension
    // resource, and padding is 12dp on every side.
    Button(
        onClick = { onClick() },
        modifier = modifier.heightIn(min = 54.dp, max = 60.dp),
        enabled = enabled,
        shape = cornerRadius?.let { RoundedCornerShape(it.dp) } ?: AppShapes.smallRoundedAllCorners,
        colors = colors,
        elevation =
            ButtonDefaults.buttonElevation(
                defaultElevation = dimensionResource(R.dimen.card_elevation_5),
            ),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
    ) { ShrinkingText(text, maxLines = maxLines, style = style) }
}

/** The button's onClick wrapper: runs [onClick]. */
@JvmName("invokeOnClick")
fun primaryActionButtonClick(onClick: () -> Unit): Any = onClick()
