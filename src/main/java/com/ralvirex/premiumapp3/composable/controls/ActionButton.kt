/*
 * Draws a Material 3 button with a fixed height of 60dp and the text's label style. Its colours
 * come from a ButtonColours holder and are mapped into Compose's ButtonColors, while the label
 * text takes a separate colour.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.ralvirex.premiumapp3.R

@Composable
fun ActionButton(
    enabled: Boolean = true,
    text: String,
    modifier: Modifier,
    colours: ButtonColours,
    onClick: () -> Unit
) {
    // Maps the holder onto Compose's ButtonColors. Button uses the disabled pair whenever enabled
    // is false.
    val colors = ButtonColors(
        containerColor = colours.container,
        contentColor = colours.content,
        disabledContainerColor = colours.disabledContainer,
        disabledContentColor = colours.disabledContent,
    )

    // Inside the fixed 60dp height, 12dp top and bottom leaves 36dp for the label line.
    val padding = PaddingValues(horizontal = 24.dp, vertical = 12.dp)

    val shape = MaterialTheme.shapes.small

    val elevation = ButtonDefaults.buttonElevation(
        defaultElevation = dimensionResource(id = R.dimen.card_elevation_5)
    )

    Button(
        onClick = { onClick() },
        enabled = enabled,
        modifier = modifier.height(60.dp),
        contentPadding = padding,
        colors = colors,
        elevation = elevation,
        shape = shape
    ) {
        // An explicit colour overrides the button's content colour, so the label keeps
        // colours.text in both enabled and disabled states.
        Text(
            text = text,
            color = colours.text,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/** The button's onClick wrapper: runs [onClick]. */
@JvmName("invokeOnClick")
fun actionButtonClick(onClick: () -> Unit): Any = onClick()
