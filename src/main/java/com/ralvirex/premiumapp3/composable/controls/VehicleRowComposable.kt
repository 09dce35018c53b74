/*
 * Draws one selectable vehicle card for a list, using only what VehicleRowState holds. The card
 * shows a vehicle image or, while the bitmap is null, a shimmer placeholder. Beside it are the
 * vehicle type, passenger and luggage counts with icons, and a right-hand column of prices and
 * pickup ETA. A tap reports the row id through onVehicleClicked, and each layout size change
 * reports the id and pixel height through onRowSizeChanged. The composable keeps only a remembered
 * interaction source and an image painter keyed on the current bitmap.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.UiConstants
import com.ralvirex.premiumapp3.composable.theming.AppShapes

/**
 * Stateless apart from remembered helpers: the caller owns selection and reacts to clicks and size
 * reports, then passes a new state back in to change what is drawn.
 */
@Composable
fun VehicleRowComposable(
    modifier: Modifier = Modifier,
    state: VehicleRowState,
    onVehicleClicked: (id: Int) -> Unit,
    onRowSizeChanged: (rowId: Int, height: Int) -> Unit
) {
    val colorBookingCardBackground = colorResource(id = R.color.booking_card_background)
    val colorRipple = colorResource(id = R.color.text_ripple)
    val colorBookingText = colorResource(id = R.color.booking_text)
    val colorBookingTextHeader = colorResource(id = R.color.text_header)
    val colorPickupColour = colorResource(id = R.color.pickup_colour)
    val colorBookingBorder = colorResource(id = R.color.booking_border)
    val defaultVerticalPadding = 4.dp
    val smallIconSize = 14.dp

    // Copied to a local so the remember keys below compare this bitmap instance; a different
    // instance rebuilds both the flag and the painter.
    val bitmap = state.bitmap
    // Because it is keyed on the bitmap, a fresh derived state is created whenever the bitmap
    // instance changes, for example null to loaded, and that in turn triggers the image cross-fade
    // below.
    val hasBitmap by remember(bitmap) { derivedStateOf { state.bitmap != null } }
    // Null when there is no bitmap; otherwise the Android bitmap is wrapped as an ImageBitmap
    // painter once per bitmap instance rather than on every recomposition.
    val imageModel = remember(bitmap) {
        if (state.bitmap == null) null else BitmapPainter(state.bitmap!!.asImageBitmap())
    }

    // IntSize is in pixels, so the caller receives pixel heights, not dp, paired with this row's
    // id.
    fun onSizeChanged(size: IntSize) {
        onRowSizeChanged(
            state.id,
            size.height,
        )
    }

    // A null or empty price-type label picks the standard height; any non-empty label, such as
    // "Fixed", picks the taller height that leaves room for the extra text line.
    val rowHeight =
        if (state.priceTypeLabel.isNullOrEmpty()) UiConstants.standardVehicleHeightDp else UiConstants.priceTypeVehicleHeightDp

    // Order matters: clip comes before background so the fill follows the rounded corners instead
    // of painting a square behind them.
    val vehicleInsideBox = Modifier
        .height(rowHeight)
        .fillMaxWidth()
        .alpha(1f)
        .clip(AppShapes.smallRoundedAllCorners)
        .background(color = colorBookingCardBackground)
    // The selected row gets the pickup colour as its border; unselected rows use the plain booking
    // border colour.
    val borderColor = if (state.isSelected) {
        colorPickupColour // checked row
    } else {
        colorBookingBorder // unchecked row
    }
    // The border is appended after clip and background, so it draws on top of the filled card in
    // the same rounded shape.
    val vehicleBorderInsideBox = vehicleInsideBox.border(
        BorderStroke(1.dp, borderColor),
        AppShapes.smallRoundedAllCorners
    )

    // Kept across recompositions so the ripple's pressed state is not lost while the row redraws.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // The previous price shows only for a non-empty string, and a null label counts as "no label",
    // so an absent value never leaves an empty text slot.
    val isShowPreviousPrice = state.originalPrice.isNotEmpty()
    val isShowPriceTypeLabel = state.priceTypeLabel?.isNotEmpty() == true
    // The caller's modifier is applied first, then the card chain. Since clickable comes after
    // clip, the ripple stays inside the rounded shape. onSizeChanged is last, so it measures the
    // finished card and fires on first layout and on every later size change.
    Box(
        modifier
            .then(vehicleBorderInsideBox
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(color = colorRipple),
                    onClick = {
                        onVehicleClicked(state.id)
                    })
                .onSizeChanged {
                    onSizeChanged(it)
                }),
        contentAlignment = Alignment.TopStart
    ) {
        // spacedBy places the same extra-small gap between the image, the left column and the
        // right column, and also sets the inner margin.
        Row(
            modifier =
            Modifier.padding(
                horizontal = UiConstants.extraSmallMarginDp,
                vertical = defaultVerticalPadding
            ),
            horizontalArrangement = Arrangement.spacedBy(space = UiConstants.extraSmallMarginDp),
            verticalAlignment = Alignment.CenterVertically,

            ) {
            // Switches between the shimmer and the image by cross-fading when hasBitmap flips. The
            // fixed 74 by 60 dp slot keeps the text columns from shifting when the image arrives.
            AnimatedContent(
                targetState = hasBitmap,
                transitionSpec = {
                    fadeIn() togetherWith fadeOut()
                },
                label = "vehicleImageAnimatedContent",
                modifier =
                Modifier
                    .height(60.dp)
                    .width(74.dp)
                    .align(Alignment.CenterVertically)
            ) { targetState ->
                if (targetState) {
                    // Guards the case where the flag says true but no painter exists; then the
                    // slot stays empty instead of crashing.
                    imageModel?.let {
                        Image(
                            painter = it,
                            contentDescription = stringResource(
                                id = R.string.vehicle_image_content_description
                            ),
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                } else {
                    // Shown while the bitmap is still null, filling the same slot as the image
                    // would.
                    Box(modifier = Modifier
                        .fillMaxSize()
                        .shimmerBackground())
                }
            }
            // This column and the price column each take weight 0.5, so they split the width left
            // after the image and spacing equally.
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(0.5f)
            ) {
                // Capped at 26 dp tall so a long vehicle type cannot push the counts row out of
                // the fixed card height.
                ShrinkingText(
                    text = state.type,
                    modifier = Modifier.heightIn(max = 26.dp),
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        colorBookingText,
                        fontWeight = FontWeight.Bold
                    )
                )
                // Also capped at 26 dp, so the two left-column lines fit within the card height
                // together.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.heightIn(max = 26.dp)
                ) {
                    ShrinkingText(
                        text = state.passengerCount,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.bodySmall.copy(
                            colorBookingTextHeader,
                            fontSize = 14.sp
                        )
                    )
                    // The 4 dp value is reused here as a horizontal gap between each count and its
                    // icon.
                    Spacer(modifier = Modifier.width(defaultVerticalPadding))
                    Icon(
                        painter = painterResource(R.drawable.ic_passenger),
                        contentDescription = stringResource(R.string.passenger_icon_content_description),
                        modifier = Modifier
                            .size(smallIconSize)
                            .align(Alignment.CenterVertically),
                        tint = colorBookingTextHeader
                    )
                    // Separates the passenger group from the luggage group.
                    Spacer(modifier = Modifier.width(defaultVerticalPadding))

                    ShrinkingText(
                        text = state.luggageCount,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.bodySmall.copy(
                            colorBookingTextHeader,
                            fontSize = 14.sp
                        )
                    )
                    Spacer(modifier = Modifier.width(defaultVerticalPadding))

                    Icon(
                        painter = painterResource(R.drawable.ic_luggage),
                        contentDescription = "",
                        modifier = Modifier
                            .size(smallIconSize)
                            .align(Alignment.CenterVertically),
                        tint = colorBookingTextHeader
                    )
                }
            }
            // SpaceEvenly spreads two to four lines evenly over the full card height, depending on
            // which optional lines are shown.
            Column(
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.End,
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(0.5f)
            ) {
                // Struck-through previous price; the font padding is removed so the stacked lines
                // stay tight inside the fixed card height.
                if (isShowPreviousPrice)
                    ShrinkingText(
                        text = state.originalPrice,
                        textAlign = TextAlign.End,
                        fontSize = 8.sp,
                        style = MaterialTheme.typography.bodySmall.copy(
                            color = colorBookingText,
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_regular)),
                            textDecoration = TextDecoration.LineThrough,
                            platformStyle = PlatformTextStyle(
                                includeFontPadding = false
                            )
                        )
                    )

                // The current price is always shown, in bold, whether or not a previous price
                // exists.
                ShrinkingText(
                    text = state.price,
                    textAlign = TextAlign.End,
                    fontSize = 10.sp,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = colorBookingText,
                        fontFamily = FontFamily(Font(R.font.roboto_bold)),
                        platformStyle = PlatformTextStyle(
                            includeFontPadding = false
                        )
                    )
                )
                // The `?: ""` fallback only satisfies the nullable type, because this branch runs
                // only for a non-empty label.
                if (isShowPriceTypeLabel) {
                    ShrinkingText(
                        text = state.priceTypeLabel ?: "",
                        textAlign = TextAlign.End,
                        fontSize = 10.sp,
                        style = MaterialTheme.typography.bodySmall.copy(
                            color = colorBookingText,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            platformStyle = PlatformTextStyle(
                                includeFontPadding = false
                            )
                        )
                    )
                }
                // The pickup ETA is always the last line, right-aligned like the prices above it.
                ShrinkingText(
                    text = state.pickupEta,
                    textAlign = TextAlign.End,
                    fontSize = 10.sp,
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = colorBookingText,
                        fontSize = 14.sp,
                        platformStyle = PlatformTextStyle(
                            includeFontPadding = false
                        )
                    )
                )
            }
        }
    }
}

/** Whether the row has a vehicle image to show. */
fun hasBitmap(state: VehicleRowState): Boolean = state.bitmap != null
