/*
 * Draws one vehicle choice card in the booking list from a BookingViewModel.UiVehicleSpecState.
 * BookingVehicleRowComposable is the entry point. While the quote state is LOADING_VENDOR it fades
 * to VehicleVendorLoading; otherwise it fades to VehicleContent, which builds the card, info
 * button and image, then fills the rest with InvalidQuote or ValidQuote. Both branches report
 * their measured pixel height through onRowSizeChanged, keyed by state.id, so the caller sees the
 * height of whichever version is on screen. A tap passes the id to onUpdateSelectedVehicle, and a
 * long press or the info button passes it to onShowVehicleDetails. VehicleRowEmpty is a separate
 * non-interactive card at the standard height.
 */
package com.ralvirex.premiumapp3.composable.contents.booking

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.UiConstants
import com.ralvirex.premiumapp3.composable.controls.ShrinkingText
import com.ralvirex.premiumapp3.composable.controls.shimmerBackground
import com.ralvirex.premiumapp3.composable.controls.shimmerBrush
import com.ralvirex.premiumapp3.composable.theming.AppShapes
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel

/**
 * Entry point for one row. The caller's modifier goes on the AnimatedContent, so it wraps both the
 * skeleton and the real card. The three callbacks all receive state.id rather than the whole
 * state.
 */
@Composable
fun BookingVehicleRowComposable(modifier: Modifier, state: BookingViewModel.UiVehicleSpecState, isAsDirected: Boolean, onShowVehicleDetails: (id: Int) -> Unit, onUpdateSelectedVehicle: (id: Int) -> Unit, onRowSizeChanged: (id: Int, height: Int) -> Unit) {
    // Only LOADING_VENDOR selects the skeleton. CALCULATING, INVALID and every other quote state
    // go to VehicleContent, which handles them itself.
    val isLoading = state.quoteState == BookingController.QuoteState.LOADING_VENDOR
    // The fade in and fade out run together for 350 ms each. SizeTransform(clip = true) clips both
    // children while the container resizes. The skeleton always uses the standard height, but an
    // invalid or price-type card can be a different height.
    AnimatedContent(
        targetState = isLoading,
        modifier = modifier,
        transitionSpec = {
            (fadeIn(animationSpec = tween(350)) togetherWith fadeOut(animationSpec = tween(350)))
                .using(SizeTransform(clip = true))
        },
        label = "vehicleRowLoading"
    ) { loading ->
        if (loading) {
            // The skeleton gets the same id and size callback as the content, so row heights are
            // reported without a gap while loading.
            VehicleVendorLoading(state.id, isAsDirected, onRowSizeChanged)
        } else {
            VehicleContent(state, isAsDirected, onShowVehicleDetails, onUpdateSelectedVehicle, onRowSizeChanged)
        }
    }
}

/**
 * An 18dp tap target with an unbounded ripple of radius 9dp, which is exactly half of 18dp, so the
 * ripple circle matches the icon box. VehicleVendorLoading draws its placeholder with the same 4dp
 * top padding and 18dp size, so the skeleton and the real button sit in the same spot.
 */
@Composable
private fun InfoBtn(iconAlpha: Float, iconTint: Color, rippleColour: Color, modifier: Modifier, onClick: () -> Unit) {
    Box(modifier = modifier
        .padding(top = 4.dp)
        .size(18.dp)
        .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false, radius = 9.dp, color = rippleColour),
                onClick = onClick
        ),
       contentAlignment = Alignment.TopStart
    ) {
        // Alpha is applied to the icon only, so dimming during CALCULATING leaves the tap target
        // and its ripple unchanged.
        Icon(
            painter = painterResource(R.drawable.ic_info_circle_border),
            contentDescription = "",
            modifier = Modifier.fillMaxSize().alpha(iconAlpha),
            tint = iconTint
        )
    }
}

/**
 * Content for an INVALID quote: the vehicle type, an error title of up to 2 lines, and an error
 * description of up to 3 lines. A null title or description falls back to empty text, so the
 * column layout does not change shape.
 */
@Composable
private fun InvalidQuote(state: BookingViewModel.UiVehicleSpecState, bookingTextColour: Color, headerColour: Color) {
    // wrapContentHeight lets long error text grow the card. The card's own heightIn caps it at
    // UiConstants.maxInvalidVehicleHeightDp.
    Column(
        modifier = Modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        with(MaterialTheme.typography) {
            ShrinkingText(
                state.type,
                textAlign = TextAlign.Start,
                style = bodyMedium.copy(color = bookingTextColour, fontWeight = FontWeight.Bold),
            )
            ShrinkingText(
                state.errorTitle ?: "",
                Modifier.fillMaxWidth(),
                TextAlign.Start,
                maxLines = 2,
                style = bodyMedium.copy(color = bookingTextColour, fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
            )
            ShrinkingText(
                state.errorDescription ?: "",
                Modifier.fillMaxWidth(),
                TextAlign.Start,
                maxLines = 3,
                style = bodySmall.copy(color = headerColour, fontSize = 12.sp),
            )
        }
    }
}

/**
 * Takes the parent RowScope as a parameter instead of being an extension, because it needs
 * RowScope.weight for its columns. The left column holds the type, counts and, in as-directed
 * mode, the ETA. The right column holds the price block and is only present when not as-directed.
 */
@Composable
private fun ValidQuote(
    scope: RowScope,
    state: BookingViewModel.UiVehicleSpecState,
    bookingTextColor: Color,
    textHeaderColour: Color,
    isAsDirected: Boolean,
    hideDiscountPrice: Boolean,
    showPriceType: Boolean
) {
    val hasPickupEta = state.pickupEta != null
    val hasPrice = state.price != null
    // One modifier is shared by both columns. Each gets weight 0.5, so they split the width left
    // over after the info button, the 74dp image and the 8dp gaps equally. In as-directed mode
    // only the left column exists, and with a total weight of 0.5 it receives all of the leftover
    // width.
    val halfWeight = with(scope) { Modifier.fillMaxHeight().weight(0.5f) }
    var fontWeight = FontWeight.Normal
    with(MaterialTheme.typography) {
        Column(
            modifier = halfWeight,
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Center
        ) {
            // Each line is capped at 26dp so the content fits inside the fixed card height chosen
            // in VehicleContent.
            ShrinkingText(
                state.type,
                Modifier.heightIn(max = 26.dp),
                TextAlign.Start,
                style = bodyMedium.copy(color = bookingTextColor, fontWeight = FontWeight.Bold)
            )
            // Counts line: passenger count, passenger icon, luggage count, luggage icon, with a
            // 4dp gap before each following item.
            Row(
                modifier = Modifier.heightIn(max = 26.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                ShrinkingText(
                    state.passengerCount,
                    textAlign = TextAlign.Start,
                    style = bodySmall.copy(color = textHeaderColour, fontSize = 14.sp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Icon(
                    painter = painterResource(R.drawable.ic_passenger),
                    contentDescription = stringResource(R.string.passenger_icon_content_description),
                    modifier = Modifier
                        .size(14.dp)
                        .align(Alignment.CenterVertically),
                    tint = textHeaderColour
                )

                Spacer(modifier = Modifier.width(4.dp))
                ShrinkingText(
                    state.luggageCount,
                    textAlign = TextAlign.Start,
                    style = bodySmall.copy(color = textHeaderColour, fontSize = 14.sp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Icon(
                    painter = painterResource(R.drawable.ic_luggage),
                    contentDescription = "",
                    modifier = Modifier
                        .size(14.dp)
                        .align(Alignment.CenterVertically),
                    tint = textHeaderColour
                )
                // As-directed rows have no price column, so the ETA goes on the counts line
                // instead. A 75x16dp shimmer holds its place and crossfades to the text once
                // pickupEta becomes non-null.
                if (isAsDirected) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Crossfade(
                        targetState = hasPickupEta, label = "as_directed_cross_fade"
                    ) { showEta ->
                        if (showEta) {
                            ShrinkingText(
                                state.pickupEta ?: "",
                                Modifier.wrapContentWidth(),
                                TextAlign.End,
                                10.sp,
                                style = bodySmall.copy(color = textHeaderColour, fontSize = 14.sp)
                            )
                        } else {
                            Box(
                                modifier = Modifier
                                    .width(75.dp)
                                    .height(16.dp)
                                    .shimmerBackground(shape = AppShapes.smallRoundedAllCorners)
                            )
                        }
                    }
                }
            }
        }
        // The price column crossfades on price being non-null. Until then it shows two shimmer
        // bars, 75x20dp and 90x16dp, the same sizes as the right-hand placeholders in
        // VehicleVendorLoading.
        if (!isAsDirected) {
            Crossfade(
                targetState = hasPrice,
                modifier = halfWeight,
                label = "quote_shimmer_crossfade"
            ) { showContent ->
                if (showContent) {
                    // Stack order is: struck-through discounted price, price, optional price type
                    // label, then ETA. The height caps add up to 18+26+18+22 = 84dp when all four
                    // show, and 66dp without the label. animateContentSize smooths the change when
                    // the optional lines appear or disappear.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .animateContentSize(),
                        horizontalAlignment = Alignment.End,
                        verticalArrangement = Arrangement.Center
                    ) {
                        // AnimateDiscountPrice fades the struck-through line in or out based on
                        // hideDiscountPrice, which is true whenever discountedPrice is null.
                        AnimateDiscountPrice(hideDiscountPrice, state, bookingTextColor)
                        ShrinkingText(
                            state.price ?: "",
                            Modifier
                                .fillMaxWidth()
                                .heightIn(max = 26.dp),
                            TextAlign.End,
                            8.sp,
                            style = bodyMedium.copy(color = bookingTextColor, fontFamily = FontFamily(Font(R.font.roboto_bold))),
                        )
                        if (showPriceType) {
                            ShrinkingText(
                                state.priceTypeLabel ?: "",
                                Modifier.fillMaxWidth().heightIn(max = 18.dp),
                                TextAlign.End,
                                10.sp,
                                style = bodySmall.copy(
                                    color = bookingTextColor,
                                    fontSize = 12.sp,
                                    fontWeight = fontWeight
                                ),
                            )
                        }
                        // In priced mode the ETA sits under the price. A null ETA gives an empty
                        // line here rather than a shimmer.
                        ShrinkingText(
                            state.pickupEta ?: "",
                            Modifier.fillMaxWidth().heightIn(max = 22.dp),
                            TextAlign.End,
                            10.sp,
                            style = bodySmall.copy(color = textHeaderColour, fontSize = 14.sp)
                        )
                    }
                } else {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        horizontalAlignment = Alignment.End,
                        verticalArrangement = Arrangement.SpaceEvenly
                    ) {
                        Box(
                            modifier = Modifier
                                .width(75.dp)
                                .height(20.dp)
                                .shimmerBackground(shape = AppShapes.smallRoundedAllCorners)
                        )
                        Box(
                            modifier = Modifier
                                .width(90.dp)
                                .height(16.dp)
                                .shimmerBackground(shape = AppShapes.smallRoundedAllCorners)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds the real card for every quote state except LOADING_VENDOR. It chooses the height from the
 * quote state and the optional fields, wires tap and long press, and reports its size.
 */
@Composable
private fun VehicleContent(
    state: BookingViewModel.UiVehicleSpecState,
    isAsDirected: Boolean,
    onShowVehicleDetails: (id: Int) -> Unit,
    onUpdateSelectedVehicle: (id: Int) -> Unit,
    onRowSizeChanged: (id: Int, height: Int) -> Unit
) {
    val cardBackground = colorResource(R.color.booking_card_background)
    val bookingText = colorResource(R.color.booking_text)
    val textHeader = colorResource(R.color.text_header)
    val textRipple = colorResource(R.color.text_ripple)

    // CALCULATING only dims the info icon to 0.5 alpha. The card stays fully drawn and clickable.
    val isCalculating = state.quoteState == BookingController.QuoteState.CALCULATING
    val isInvalid = state.quoteState == BookingController.QuoteState.INVALID

    // Flags come from null checks. hasPriceType needs both fields: with a discountedPrice and a
    // priceTypeLabel the card uses priceTypeVehicleHeightDp. With only the label, it keeps the
    // standard height, yet the label still renders because showPriceType is passed on separately.
    val hideDiscountPrice = state.discountedPrice == null
    val showPriceType = state.priceTypeLabel != null
    val hasPriceType = !hideDiscountPrice && showPriceType
    val hasImage = state.bitmap != null
    // Null or empty descriptions both give false. The info button is then omitted, and details
    // stay reachable only by long press.
    val hasDescription = state.description?.isNotEmpty() ?: false
    // Keyed on the bitmap instance, so a new painter is built only when the bitmap changes, not on
    // every recomposition.
    val painter = remember(state.bitmap) {
        state.bitmap?.let { BitmapPainter(it.asImageBitmap()) }
    }
    // Half alpha applies to the whole card, including background and border, for invalid quotes.
    val contentAlpha = if (isInvalid) 0.5f else 1.0f

    // The first matching case wins. Invalid cards wrap their content up to the invalid maximum,
    // price-type cards use the taller fixed height, and all others use the standard height.
    val sizeModifier = if (isInvalid) {
        Modifier
            .wrapContentHeight()
            .heightIn(max = UiConstants.maxInvalidVehicleHeightDp)
    } else if (hasPriceType) {
        Modifier.height(UiConstants.priceTypeVehicleHeightDp)
    } else {
        Modifier.height(UiConstants.standardVehicleHeightDp)
    }
    // A selected card gets the pickup colour as its 1dp border; all other cards get the normal
    // booking border.
    val borderColour = if (state.isSelected) colorResource(R.color.pickup_colour)
        else colorResource(R.color.booking_border)

    val interactionSource = remember { MutableInteractionSource() }
    // Order matters. Size constraints come first, so onSizeChanged at the end reports the
    // constrained height. The clip comes before the background and the clickable, so the fill and
    // the ripple follow the rounded shape. No enabled condition is set, so invalid cards still
    // respond to tap and long press.
    val modifier = sizeModifier
        .fillMaxWidth()
        .alpha(contentAlpha)
        .clip(AppShapes.smallRoundedAllCorners)
        .background(color = cardBackground)
        .border(
            BorderStroke(1.dp, borderColour),
            AppShapes.smallRoundedAllCorners
        )
        .combinedClickable(
            interactionSource = interactionSource,
            indication = ripple(color = textRipple),
            onClick = { onUpdateSelectedVehicle(state.id) },
            onLongClick = { onShowVehicleDetails(state.id) },
        )
        .onSizeChanged { onRowSizeChanged(state.id, it.height) }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Horizontal padding comes from the small_margin dimension, and children are spaced 8dp
        // apart and centred vertically.
        Row(
            modifier = Modifier.padding(
                horizontal = dimensionResource(R.dimen.small_margin),
                vertical = 4.dp
            ),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (hasDescription) {
                InfoBtn(
                    iconAlpha = if (isCalculating) 0.5f else 1f,
                    iconTint = textHeader,
                    rippleColour = textRipple,
                    modifier = Modifier.align(Alignment.Top),
                    onClick = { onShowVehicleDetails(state.id) }
                )
            }
            // The image slot is fixed at 60x74dp, so the text columns do not shift when the bitmap
            // arrives. A shimmer fills the slot until then.
            AnimatedContent(
                targetState = hasImage,
                modifier = Modifier
                    .height(60.dp)
                    .width(74.dp)
                    .align(Alignment.CenterVertically),
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "vehicleImageAnimatedContent"
            ) { showImage ->
                if (showImage) {
                    // Both hasImage and painter come from state.bitmap. This check still matters
                    // while AnimatedContent recomposes outgoing content with its old showImage
                    // value after the bitmap has gone.
                    if (painter != null) {
                        Image(
                            painter = painter,
                            contentDescription = stringResource(R.string.vehicle_image_content_description),
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                } else {
                    Box(modifier = Modifier.fillMaxSize().shimmerBackground())
                }
            }
            // This is the same test as isInvalid. An invalid quote shows only the error text;
            // every other state gets the quote columns.
            if (state.quoteState == BookingController.QuoteState.INVALID) {
                InvalidQuote(state, bookingText, textHeader)
            } else {
                // Passes this Row's scope so ValidQuote can apply weight to its columns.
                ValidQuote(this, state, bookingText, textHeader, isAsDirected, hideDiscountPrice, showPriceType)
            }
        }
    }
}

/**
 * Shows state.discountedPrice right-aligned and struck through, capped at 18dp high. When hidden,
 * AnimatedVisibility removes the content after the fade, so the line takes no space.
 */
@Composable
private fun AnimateDiscountPrice(
    hideDiscountPrice: Boolean,
    state: BookingViewModel.UiVehicleSpecState,
    textColour: Color
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 18.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        AnimatedVisibility(
            visible = !hideDiscountPrice,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Struck-through regular weight at 14sp, to set it apart from the bold price below.
            val priceStyle = MaterialTheme.typography.bodySmall.copy(
                color = textColour,
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto_regular)),
                textDecoration = TextDecoration.LineThrough
            )

            // During the exit fade discountedPrice may already be null, so the null falls back to
            // empty text while the line fades out.
            ShrinkingText(
                text = state.discountedPrice ?: "",
                textAlign = TextAlign.End,
                fontSize = 8.sp,
                style = priceStyle
            )
        }
    }
}

/**
 * Placeholder card at the standard vehicle height showing the text from the
 * nocarsavailable_screen_no_cars string. It has no click handling and does not report its size.
 */
@Composable
fun VehicleRowEmpty(modifier: Modifier = Modifier) {
    val cardBackground = colorResource(R.color.booking_card_background)
    val bookingText = colorResource(R.color.booking_text)

    val sizeModifier = Modifier.height(UiConstants.standardVehicleHeightDp)
    // The caller's modifier is applied before the fixed height, clip and border, so outer
    // modifiers such as padding sit outside the card shape.
    val boxModifier = modifier.then(
        sizeModifier
            .fillMaxWidth()
            .clip(AppShapes.smallRoundedAllCorners)
            .background(color = cardBackground)
            .border(
                BorderStroke(1.dp, colorResource(R.color.booking_border)),
                AppShapes.smallRoundedAllCorners
            )
    )

    Box(
        modifier = boxModifier,
        contentAlignment = Alignment.Center
    ) {
        ShrinkingText(
            text = stringResource(R.string.nocarsavailable_screen_no_cars),
            modifier = Modifier.padding(8.dp),
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = MaterialTheme.typography.bodyMedium.copy(
                color = bookingText,
                fontWeight = FontWeight.SemiBold
            )
        )
    }
}

/**
 * Skeleton card at the standard height. Its placeholder blocks follow VehicleContent's layout, and
 * the as-directed branch changes them the same way. The background is a shimmer brush sized to the
 * card's measured width.
 */
@Composable
private fun VehicleVendorLoading(id: Int, isAsDirected: Boolean, onRowSizeChanged: (id: Int, height: Int) -> Unit) {
    val cardBackground = colorResource(R.color.booking_card_background)
    val shimmerDeep = colorResource(R.color.shimmer_loading_deep)
    val borderColour = colorResource(R.color.booking_border)

    // Holds the last measured width. It starts at 0 before the first measure. Because composition
    // reads floatValue, the write in onSizeChanged triggers recomposition and rebuilds the brush
    // with the real width.
    val rowWidth = remember { mutableFloatStateOf(0f) }
    val brush = shimmerBrush(
        width = rowWidth.floatValue,
        colours = listOf(cardBackground, shimmerDeep, cardBackground)
    )

    val modifier = Modifier
        .height(UiConstants.standardVehicleHeightDp)
        .fillMaxWidth()
        .clip(AppShapes.smallRoundedAllCorners)
        .background(brush)
        .border(BorderStroke(1.dp, borderColour), AppShapes.smallRoundedAllCorners)
        .onSizeChanged {
            // The height is reported under the row's id, so the caller has a height before the
            // real content replaces the skeleton.
            onRowSizeChanged(id, it.height)
            rowWidth.floatValue = it.width.toFloat()
        }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = dimensionResource(R.dimen.small_margin),
                    vertical = 4.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Stands in for InfoBtn, with the same 4dp top padding and 18dp size, aligned to the
            // top.
            Box(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .size(18.dp)
                    .align(Alignment.Top)
                    .background(shimmerDeep, AppShapes.smallRoundedAllCorners)
            )
            Spacer(Modifier.width(12.dp))
            // A 50dp block in the image position, followed by a 12dp gap.
            Box(
                modifier = Modifier
                    .size(50.dp)
                    .background(shimmerDeep, AppShapes.smallRoundedAllCorners)
            )
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) takes all the remaining width, which pushes the price placeholders to the
            // end. This mirrors the real card, where the price column sits on the right.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.SpaceEvenly
            ) {
                Box(
                    modifier = Modifier
                        .width(120.dp)
                        .height(20.dp)
                        .background(shimmerDeep, AppShapes.smallRoundedAllCorners)
                )
                // Counts placeholder, plus the inline ETA placeholder in as-directed mode, in the
                // same position ValidQuote uses for the ETA.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier
                            .width(90.dp)
                            .height(16.dp)
                            .background(shimmerDeep, AppShapes.smallRoundedAllCorners)
                    )
                    if (isAsDirected) {
                        Spacer(modifier = Modifier.width(4.dp))
                        Box(
                            modifier = Modifier
                                .width(75.dp)
                                .height(16.dp)
                                .background(shimmerDeep, AppShapes.smallRoundedAllCorners)
                        )
                    }
                }
            }
            // Price placeholders of 75x20dp and 90x16dp appear only when not as-directed, matching
            // ValidQuote's shimmer for a missing price.
            if (!isAsDirected) {
                Column(
                    modifier = Modifier
                        .fillMaxHeight(),
                    horizontalAlignment = Alignment.End,
                    verticalArrangement = Arrangement.SpaceEvenly
                ) {
                    Box(
                        modifier = Modifier
                            .width(75.dp)
                            .height(20.dp)
                            .background(shimmerDeep, AppShapes.smallRoundedAllCorners)
                    )
                    Box(
                        modifier = Modifier
                            .width(90.dp)
                            .height(16.dp)
                            .background(shimmerDeep, AppShapes.smallRoundedAllCorners)
                    )
                }
            }
        }
    }
}

/** Passes the row's vehicle id to [callback]. */
fun invokeVehicleAction(callback: (Int) -> Unit, vehicleSpec: BookingViewModel.UiVehicleSpecState): Any =
    callback(vehicleSpec.id)

/** Asks [callback] to show the details of the row's vehicle. */
fun notifyVehicleDetailsRequested(callback: (Int) -> Unit, vehicleSpec: BookingViewModel.UiVehicleSpecState): Any =
    callback(vehicleSpec.id)

/** Tells [callback] that the row's vehicle was selected. */
fun notifyVehicleSelected(callback: (Int) -> Unit, vehicleSpec: BookingViewModel.UiVehicleSpecState): Any =
    callback(vehicleSpec.id)
