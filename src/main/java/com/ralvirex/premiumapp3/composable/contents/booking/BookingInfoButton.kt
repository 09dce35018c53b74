/*
 * Draws a fixed-height, bordered, rounded booking button that holds a leading icon, a label of up
 * to two lines and a trailing arrow. Colors come from resources. A single flag decides whether the
 * leading icon keeps its own colors or is tinted with the booking text color. Clicks go straight
 * to the caller's onClick.
 */
package com.ralvirex.premiumapp3.composable.contents.booking

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.UiConstants
import com.ralvirex.premiumapp3.composable.controls.ShrinkingText
import com.ralvirex.premiumapp3.composable.theming.AppShapes

@Composable
fun BookingInfoButton(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes iconResId: Int,
    isDigitalWallet: Boolean = false,
    onClick: () -> Unit
) {
    // Both colors are read during composition, so they follow resource changes such as a theme
    // switch.
    val bookingCardBackgroundColor = colorResource(R.color.booking_card_background)
    val bookingTextColor = colorResource(R.color.booking_text)
    // Keyed on the two colors, so the ButtonColors object is rebuilt only when one of them
    // changes. Disabled content uses the container color, so a disabled button's content is drawn
    // in the background color.
    val buttonColors = remember(bookingCardBackgroundColor, bookingTextColor) {
        mutableStateOf(
            ButtonColors(
                containerColor = bookingCardBackgroundColor,
                contentColor = bookingTextColor,
                disabledContainerColor = bookingCardBackgroundColor,
                disabledContentColor = bookingCardBackgroundColor
            )
        )
    }

    // The height is pinned at 44dp whatever the caller's modifier says. Vertical padding of 6dp
    // leaves 32dp for the row, enough for the 24dp icon.
    Button(
        onClick = onClick,
        modifier = modifier
            .height(44.dp),
        shape = AppShapes.smallRoundedAllCorners,
        colors = buttonColors.value,
        elevation = ButtonDefaults.buttonElevation(defaultElevation = dimensionResource(R.dimen.card_elevation_5)),
        border = BorderStroke(1.dp, color = colorResource(R.color.booking_info_btn_border)),
        contentPadding = PaddingValues(
            horizontal = UiConstants.smallMarginDp,
            vertical = 6.dp
        )
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.small_margin)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Color.Unspecified skips tinting, so a digital-wallet icon keeps the drawable's own
            // colors. Any other icon is recolored with the booking text color.
            Icon(
                painter = painterResource(iconResId),
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp),
                tint = if (isDigitalWallet) Color.Unspecified else bookingTextColor
            )
            // weight(1f, fill = false) gives the label at most the width left after both icons and
            // the spacing, without stretching it. The arrow therefore stays in view when the text
            // is long.
            ShrinkingText(
                text = text,
                modifier = Modifier.weight(1f, fill = false),
                fontSize = 6.sp,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall.copy(
                    color = bookingTextColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )
            // The trailing arrow always uses the text color and has a fixed 18x12dp size.
            Icon(
                painter = painterResource(R.drawable.ic_right_filled_triangle_arrow),
                contentDescription = "",
                modifier = Modifier
                    .height(12.dp)
                    .width(18.dp),
                tint = bookingTextColor
            )
        }
    }

}
