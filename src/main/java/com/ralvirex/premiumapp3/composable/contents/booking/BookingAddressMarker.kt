/*
 * Places an address card at a pixel point on screen and keeps it inside set limits. It stays left
 * of a right edge, below a top band that holds a navigation button, and clear of a bottom limit.
 * AddressMarker turns its dimensions into pixels and works out a horizontal offset first. It then
 * works out a vertical offset, and that step can also push the card further right. It applies both
 * through an offset modifier and reports the placed bounds in root coordinates after each layout.
 * When a pickup state is given, EtaMarker fills a coloured slot at the card's start and
 * cross-fades between an icon, a two-line time and a spinner.
 */
package com.ralvirex.premiumapp3.composable.contents.booking

import android.graphics.Point
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.controls.ShrinkingText
import com.ralvirex.premiumapp3.composable.theming.AppShapes
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.dpToPx
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel.PickupMarkerState

@Composable
fun AddressMarker(
    modifier: Modifier,
    addressText: String,
    point: Point? = null,
    xOffset: Int,
    topInset: Dp,
    pickupMarkerState: PickupMarkerState? = null,
    colour: Color,
    contrastColour: Color,
    anchorHeight: Dp,
    onClick: () -> Unit = {},
    onBoundsChanged: (Rect) -> Unit = {},
    gap: Dp,
    maxHeight: Dp,
    edge: Dp,
    clampToTop: Boolean = false
) {
    // Nothing is drawn without a point, and all the position maths below treats point.x and
    // point.y as pixel offsets.
    if (point == null) return

    val background = colorResource(R.color.card_background)
    val density = LocalDensity.current
    val smallMargin = with(density) { dimensionResource(R.dimen.small_margin).roundToPx() }

    // The card's dp height comes from the same pixel constant the bottom clamp subtracts, so the
    // clamped card ends exactly at the limit.
    val markerHeight = with(density) { UiUtility.MARKER_HEIGHT_PX.toDp() }
    val fabHeight = UiUtility.NAVIGATION_FAB_HEIGHT_PX
    val hOffset = 8.dpToPx
    val buttonMargin = UiUtility.STANDARD_MARGIN_PX

    val anchorPx = remember(anchorHeight) { with(density) { anchorHeight.roundToPx() } }
    // top is the y below which the card clears the top band: anchor height plus 8dp plus the
    // navigation button height, all in pixels.
    val top = anchorPx + hOffset + fabHeight
    // edgePx is the largest desiredX allowed before the card is shifted left, the edge less the
    // small margin.
    val edgePx = remember { with(density) { edge.roundToPx() } - smallMargin }
    // topInsetPx is the smallest y allowed when the card is moved clear of the button; it is built
    // from anchorHeight plus the small margin.
    val topInsetPx = remember(anchorHeight, density) { with(density) { anchorHeight.roundToPx() } + smallMargin }
    val gapPx = remember(gap, density) { with(density) { gap.roundToPx() } }
    // maxHeightPx is the bottom limit in pixels, maxHeight less topInset.
    val maxHeightPx = remember(maxHeight, topInset, density, gapPx) {
        with(density) { (maxHeight - topInset).roundToPx() }
    }

    // desiredX is only compared with edgePx to detect overflow past the right edge.
    val desiredX = remember(point, xOffset) { point.x + xOffset }
    // bottom is where the card's lower side would be if it were placed at point.y, since the card
    // is MARKER_HEIGHT_PX tall.
    val bottom = remember(point, UiUtility.MARKER_HEIGHT_PX) { point.y + UiUtility.MARKER_HEIGHT_PX }

    // right is used as the card's x offset. On overflow it moves left by the excess: point.x 900,
    // xOffset 200 and edgePx 1000 give desiredX 1100 and right 800. Otherwise it is point.x, but
    // never less than smallMargin. It is a var because the vertical step may push it right.
    var right = remember(desiredX, smallMargin, point) {
        when {
            desiredX >= edgePx -> point.x - (desiredX - edgePx)
            else -> maxOf(point.x, smallMargin)
        }
    }
    // The first matching case wins. The two cases for point.y above top come before the bottom
    // clamp, so a point above top is never bottom-clamped.
    val finalY = run {
        when {
            // With clampToTop the card is pinned to top and x is left as it is.
            point.y < top && clampToTop -> top
            // The card sits above top and overlaps the button column, so it moves along the axis
            // needing the smaller shift. With top 300, buttonMargin+fabHeight 200, right 100 and
            // point.y 250, down is 50 and right is 100, so y becomes 300. With point.y 100, down
            // is 200, which exceeds 100, so right becomes 200 and y stays 100 unless topInsetPx is
            // larger.
            point.y < top && right < buttonMargin + fabHeight -> {
                val distanceDown = top - point.y
                val distanceRight = buttonMargin + fabHeight - right
                if (distanceDown > distanceRight) {
                    // right must be settled before the Card below is built, because its offset
                    // lambda reads this var.
                    right += distanceRight
                    val clampedX = point.y.coerceAtLeast(topInsetPx)
                    clampedX
                }
                else {
                    (point.y + distanceDown)
                        .coerceAtLeast(topInsetPx)
                }
            }

            // This keeps the card's bottom at maxHeightPx. With maxHeightPx 1500, a marker height
            // of 120 and point.y 1450, bottom is 1570, so y becomes 1380.
            bottom >= maxHeightPx -> maxHeightPx - UiUtility.MARKER_HEIGHT_PX

            else -> point.y
        }
    }
    // The offset takes pixel values through IntOffset at placement. The bounds callback fires
    // after each layout that positions the card, so the parent sees the adjusted position, not the
    // raw point.
    Card(
        modifier = modifier
            .height(markerHeight)
            .offset { IntOffset(right, finalY) }
            .clickable { onClick() }
            .onGloballyPositioned { coordinates ->
                // Notify parent with the bounds of the card in the ROOT coordinates
                onBoundsChanged(coordinates.boundsInRoot())
            },
        shape = AppShapes.smallRoundedAllCorners,
        colors = CardColors(
            containerColor = background,
            contentColor = colorResource(R.color.text_ripple),
            disabledContainerColor = background,
            disabledContentColor = background
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 10.dp,
            pressedElevation = 10.dp,
            focusedElevation = 10.dp,
            hoveredElevation = 10.dp,
            draggedElevation = 10.dp
        )
    ) {
        // The row fills the card's height, so the ETA slot spans the full marker and the text is
        // centred vertically.
        Row(
            modifier = Modifier.fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 50dp coloured slot appears only with a pickup state; without one, the row starts
            // with the address text.
            pickupMarkerState?.let {
                Box (
                    modifier = Modifier.background(colour)
                        .fillMaxHeight().width(50.dp),
                    contentAlignment = Alignment.Center) {
                    EtaMarker(it, contrastColour)
                }
            }
            // The address is kept to one ellipsised line of at most 200dp, which bounds the card's
            // width together with the slot, the padding and the 15dp arrow.
            Text(text = addressText,
                modifier = Modifier
                    .padding(start = 8.dp, end = 4.dp)
                    .widthIn(max = 200.dp),
                style = MaterialTheme.typography.bodySmall.copy(
                    color = colour,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Icon(
                painter = painterResource(R.drawable.ic_arrow),
                contentDescription = stringResource(R.string.arrow_icon_content_description),
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(15.dp),
                tint = colour
            )
        }
    }
}

/**
 * Content is picked from the state in a fixed priority: icon first, then the ETA text pair, else a
 * spinner while neither is set.
 */
@Composable
private fun EtaMarker (state: PickupMarkerState,
                       contrastColour: Color
) {
    // Crossfade compares states by equality, so an equal state does not start a new fade; each
    // change fades over 350ms at a linear rate.
    Crossfade(
        targetState = state,
        modifier = Modifier.fillMaxSize(),
        animationSpec = tween(durationMillis = 350, easing = LinearEasing),
        label = ""
    ) { target ->
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            when {
                // An icon resource wins even when etaText is also set; it is drawn at 30dp,
                // centred and tinted with the contrast colour.
                target.iconResId != null -> Icon(
                    painter = painterResource(target.iconResId),
                    contentDescription = "",
                    modifier = Modifier
                        .size(30.dp)
                        .align(Alignment.Center),
                    tint = contrastColour
                )

                // The pair is shown as two stacked centred lines, the first styled at 14sp and the
                // second at the body style's size. Both pass 8sp to ShrinkingText, and font
                // padding is turned off on both.
                target.etaText != null -> Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ShrinkingText(
                        target.etaText.first,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall.copy(
                            color = contrastColour,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            platformStyle = PlatformTextStyle(includeFontPadding = false)
                        ),
                        fontSize = 8.sp
                    )
                    ShrinkingText(
                        target.etaText.second,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall.copy(
                            color = contrastColour,
                            fontWeight = FontWeight.Bold,
                            platformStyle = PlatformTextStyle(includeFontPadding = false)
                        ),
                        fontSize = 8.sp
                    )
                }
                else -> CircularProgressIndicator(
                    modifier = Modifier
                        .size(40.dp)
                        .padding(8.dp)
                        .align(Alignment.Center),
                    color = contrastColour,
                    strokeWidth = 3.dp
                )
            }
        }
    }
}

/** Reports the marker card's bounds in root coordinates to [callback]. */
fun notifyBoundsInRoot(callback: (Rect) -> Unit, coordinates: androidx.compose.ui.layout.LayoutCoordinates): Any =
    callback(coordinates.boundsInRoot())
