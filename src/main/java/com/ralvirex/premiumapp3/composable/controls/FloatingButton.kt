/*
 * Draws a Material3 button whose only content is a tinted drawable icon, with container and icon
 * colors taken from color resources. The composable resolves colors and elevation from resources
 * on each composition and passes the click lambda straight to the button; a preview renders it at
 * 50dp with the default colors.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ralvirex.premiumapp3.R

@Composable
fun FloatingIconButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconResId: Int,
    @ColorRes containerColorRes: Int = R.color.card_background,
    @ColorRes iconColorRes: Int = R.color.text_header,
    onClick: () -> Unit
) {
    // Resolved once so the enabled and disabled container colors are the same value and the
    // background does not change when the button is disabled.
    val containerColor = colorResource(id = containerColorRes)
    val buttonColors = ButtonColors(
        containerColor = containerColor,
        contentColor = colorResource(id = R.color.booking_text),
        disabledContainerColor = containerColor,
        disabledContentColor = containerColor
    )

    // The 10dp content padding on each side plus the 40dp icon gives 60dp of content in each
    // direction before any size set through modifier applies.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = MaterialTheme.shapes.small,
        colors = buttonColors,
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = dimensionResource(id = R.dimen.card_elevation_5)
        ),
        contentPadding = PaddingValues(10.dp)
    ) {
        // The explicit tint overrides the button's contentColor for the icon, so iconColorRes
        // decides the icon's color.
        Icon(
            painter = painterResource(id = iconResId),
            contentDescription = "",
            modifier = Modifier
                .size(40.dp)
                .align(Alignment.CenterVertically),
            tint = colorResource(id = iconColorRes)
        )
    }
}

@Preview
@Composable
fun Preview() {
    FloatingIconButton(
        modifier = Modifier.size(50.dp),
        iconResId = R.drawable.ic_current_location,
        containerColorRes = R.color.card_background,
        iconColorRes = R.color.text_header,
        onClick = {}
    )
}

/** The button's onClick wrapper: runs [onClick]. */
@JvmName("invokeOnClick")
fun floatingButtonClick(onClick: () -> Unit): Any = onClick()
