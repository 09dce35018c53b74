/*
 * Builds a scrolling vehicle details screen from the state flows of VehicleDetailsViewModel.
 * Content collects each flow as Compose state and derives visibility flags from the values. It
 * lays everything out in one padded column: image, strikethrough price, name and pickup text,
 * passenger, luggage and drop-off row, then optional text blocks. While the bitmap, pickup text or
 * drop-off text is missing, a shimmerBackground placeholder holds its place, and AnimatedContent
 * cross-fades to the real content once it arrives. The preview wraps Content in SetUp, and the
 * three private helpers supply the fade transitions.
 */
package com.ralvirex.premiumapp3.composable.contents.vehicledetails

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.SetUp
import com.ralvirex.premiumapp3.composable.controls.ShrinkingText
import com.ralvirex.premiumapp3.composable.controls.shimmerBackground
import com.ralvirex.premiumapp3.viewmodels.VehicleDetailsViewModel

/**
 * Recomposes whenever any collected flow emits. The layout is a single vertical Column, so its
 * order on screen is the order of the calls below.
 */
@Composable
fun Content(viewModel: VehicleDetailsViewModel){
    val standardMargin = dimensionResource(R.dimen.standard_margin)
    val navigationMarginTop = dimensionResource(R.dimen.navigation_margin_top)
    // Adds the system bar top inset to the navigation margin so content starts below the status
    // bar; for example a 16dp margin and a 24dp inset give 40dp of top padding.
    val paddingValuesTop = navigationMarginTop + WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
    // The bottom inset is added to the standard margin so the last text block is not hidden behind
    // the navigation bar when scrolled to the end.
    val paddingValuesBottom = standardMargin + WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()
    // The image slot keeps this fixed height whether the bitmap or the shimmer is shown, so the
    // rows below never jump when the image loads.
    val bitmapSize = 150.dp

    val bookingTextColour = colorResource(R.color.booking_text)
    val textHeaderColour = colorResource(R.color.text_header)


    // Each `by` delegate reads the current value of one flow and subscribes Content to it, so any
    // single emission triggers a recomposition.
    val name by viewModel.name.collectAsState()
    val luggageCount by viewModel.luggageCount.collectAsState()
    val passengerCount by viewModel.passengerCount.collectAsState()
    val description by viewModel.description.collectAsState()
    val quotes by viewModel.quotes.collectAsState()
    val priceInformation by viewModel.priceInformation.collectAsState()
    val dropOffEtaState by viewModel.dropOffEtaState.collectAsState()
    val etaInformation by viewModel.etaInformation.collectAsState()
    val vehicleBitmap by viewModel.vehicleBitmap.collectAsState()


    val isAsDirected by viewModel.isAsDirected.collectAsState()

    // The first element of quotes is the strikethrough price and the second is the pickup text.
    // For both, null and empty count as hidden.
    val strikethroughPriceText = quotes.first
    val pickupText = quotes.second
    val pickupVisible = !pickupText.isNullOrEmpty()
    val strikethroughPriceVisible = !strikethroughPriceText.isNullOrEmpty()
    val dropOffTextVisible = dropOffEtaState.isVisible
    val dropOffEtaText = dropOffEtaState.text
    // Only null hides the drop-off text here, so an empty string still counts as present, unlike
    // the quote texts checked with isNullOrEmpty above.
    val pickupEtaTextVisibleState = dropOffEtaText != null
    val vehicleBitmapVisible = vehicleBitmap != null

    // Padding comes before verticalScroll, so the margins and insets stay fixed around the
    // scrolling area rather than scrolling with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = standardMargin, top = paddingValuesTop, end = standardMargin, bottom = paddingValuesBottom)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Box(
            modifier = Modifier
                .height(bitmapSize)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ){
            // The target state is the Boolean, not the bitmap, so swapping one non-null bitmap for
            // another redraws at once without a fade. Only the null to non-null change
            // cross-fades.
            AnimatedContent(
                targetState = vehicleBitmapVisible,
                label = "vehicleBitmapAnimatedContent",
                transitionSpec = { crossFadeTransition() }
            ){ visible ->
                if (visible) {
                    // Outgoing content may still be composed after `vehicleBitmap` became null,
                    // so nothing is drawn in that case.
                    val bitmap = vehicleBitmap ?: return@AnimatedContent
                    // asImageBitmap wraps the Android bitmap so BitmapPainter can draw it, and
                    // fillMaxSize stretches it to the fixed-height box.
                    Image(
                        painter = BitmapPainter(bitmap.asImageBitmap()),
                        contentDescription = stringResource(id = R.string.vehicle_image_content_description),
                        modifier = Modifier
                            .fillMaxSize()
                    )
                } else {
                    // The shimmer placeholder fills the same 150dp box the image will occupy.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .shimmerBackground()
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(standardMargin))
        // When isAsDirected is true the strikethrough price is left out of composition entirely,
        // with no exit animation, whatever strikethroughPriceVisible says.
        if(!isAsDirected) {
            // Aligned to the end of the column. Fade plus vertical expand or shrink with linear
            // tweens opens and closes the space gradually instead of pushing the rows below in one
            // step.
            AnimatedVisibility(
                visible = strikethroughPriceVisible,
                modifier = Modifier.align(Alignment.End),
                enter = fadeIn(tween(easing = LinearEasing)) +
                        expandVertically(tween(easing = LinearEasing)),
                exit = fadeOut(tween(easing = LinearEasing)) +
                        shrinkVertically(tween(easing = LinearEasing))
            ) {
                // During the exit animation the text may already be null, so the empty fallback is
                // drawn while the row shrinks away.
                ShrinkingText(
                    text = strikethroughPriceText ?: "",
                    style = MaterialTheme.typography.titleMedium.copy(
                        color = bookingTextColour,
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_regular)),
                        textDecoration = TextDecoration.LineThrough
                    )
                )
            }
        }
        // The name and the pickup column each get weight 1f, so each takes half the row. When
        // isAsDirected removes the pickup column, the name is the only weighted child and takes
        // the full width.
        Row (
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            ShrinkingText(
                modifier = Modifier.weight(1f),
                text = name ?: "",
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.titleMedium.copy(
                    color = bookingTextColour,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                ),
                maxLines = 2
            )
            // The pickup column and its shimmer are skipped altogether in the as-directed case,
            // matching the strikethrough price above.
            if (!isAsDirected) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    // When no pickup text is available, a 100 by 30dp shimmer holds the slot at
                    // the end of the row.
                    AnimatedContent(
                    targetState = pickupVisible,
                        label = "pickupEtaAnimatedContent",
                        transitionSpec = { crossFadeTransitionFirst() }
                    ) { visible ->
                        if (visible) {
                            ShrinkingText(
                                text = pickupText ?: "",
                                textAlign = TextAlign.End,
                                style = MaterialTheme.typography.titleMedium.copy(
                                    color = bookingTextColour,
                                    fontSize = 24.sp,
                                    fontFamily = FontFamily(Font(R.font.roboto_bold))
                                ),
                                maxLines = 2
                            )
                        } else {
                            Box(
                                modifier = Modifier
                                    .width(100.dp)
                                    .height(30.dp)
                                    .shimmerBackground()
                            )
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(standardMargin))
        // A 1dp full-width divider separates the headline from the detail rows, with a standard
        // margin on each side.
        Box(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(colorResource(id = R.color.booking_border))
        )
        Spacer(modifier = Modifier.height(standardMargin))
        // Each count is followed by a 4dp gap and its 16dp icon, and groups are separated by the
        // standard margin.
        Row (
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            ShrinkingText(
                text = passengerCount.toString(),
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodySmall.copy(
                    color = textHeaderColour,
                    fontSize = 16.sp
                )
            )
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                painter = painterResource(id = R.drawable.ic_passenger),
                contentDescription = "",
                tint = textHeaderColour
            )
            Spacer(modifier = Modifier.width(standardMargin))
            ShrinkingText(
                text = luggageCount.toString(),
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodySmall.copy(
                    color = textHeaderColour,
                    fontSize = 16.sp
                )
            )
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                painter = painterResource(id = R.drawable.ic_luggage),
                contentDescription = "",
                tint = textHeaderColour
            )
            // dropOffEtaState.isVisible decides whether the drop-off group exists at all. Within
            // it, a null text shows a 50 by 16dp shimmer instead.
            if (dropOffTextVisible) {
                Spacer(modifier = Modifier.width(standardMargin))
                Box(contentAlignment = Alignment.TopStart){
                    // Cross-fades only when the drop-off text changes between null and non-null. A
                    // change from one non-null text to another updates in place.
                    AnimatedContent(
                        targetState = pickupEtaTextVisibleState,
                        label = "pickupAnimatedContent",
                        transitionSpec = { crossFadeTransitionSecond() }
                    ) { visible ->
                        if (visible) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                ShrinkingText(
                                    text = dropOffEtaText ?: "",
                                    textAlign = TextAlign.End,
                                    style = MaterialTheme.typography.bodySmall.copy(
                                        color = textHeaderColour,
                                        fontSize = 16.sp
                                    )
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                Icon(
                                    modifier = Modifier
                                        .size(16.dp)
                                        .align(Alignment.CenterVertically),
                                    painter = painterResource(id = R.drawable.ic_pin),
                                    contentDescription = "",
                                    tint = textHeaderColour
                                )
                            }
                        } else{
                            Box(
                                modifier = Modifier
                                    .width(50.dp)
                                    .height(16.dp)
                                    .shimmerBackground()
                            )
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(standardMargin))
        // The first element of etaInformation is the visibility flag and the second is the text.
        // The spacer sits inside the branch so a hidden block leaves no extra gap.
        if (etaInformation.first) {
            Text(
                text = etaInformation.second,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodySmall.copy(
                    color = textHeaderColour,
                    fontSize = 16.sp
                ),
            )
            Spacer(modifier = Modifier.height(standardMargin))
        }
        // A null price skips both the text and its spacer.
        priceInformation?.let { text ->
            Text(
                text = text,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodySmall.copy(
                    color = textHeaderColour,
                    fontSize = 16.sp
                )
            )
            Spacer(modifier = Modifier.height(standardMargin))
        }
        // The description is last and has no trailing spacer, because the column's bottom padding
        // already supplies the final margin.
        description?.let { text ->
            Text(
                text = text,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodySmall.copy(
                    color = textHeaderColour,
                    fontSize = 16.sp
                )
            )
        }
    }
}

/**
 * The default argument builds a view model from an empty SavedStateHandle so the preview can
 * render without navigation arguments.
 */
@Preview
@Composable
fun VehicleDetailsComposable(
    viewModel: VehicleDetailsViewModel = VehicleDetailsViewModel(SavedStateHandle())
){
    // SetUp wraps Content, so whatever SetUp provides applies to the preview as well.
    SetUp{
        Content(viewModel = viewModel)
    }
}

/**
 * Fades the incoming content in while the outgoing content fades out, both at the default spec.
 * Both states are briefly composed at the same time, which is why the bitmap branch guards against
 * a null bitmap.
 */
private fun AnimatedContentTransitionScope<Boolean>.crossFadeTransition(): ContentTransform {
    return fadeIn() togetherWith fadeOut()
}

/**
 * Same fade pair as crossFadeTransition, kept as a separate function so the pickup slot's
 * transition can be changed without affecting the others.
 */
private fun AnimatedContentTransitionScope<Boolean>.crossFadeTransitionFirst(): ContentTransform {
    return fadeIn() togetherWith fadeOut()
}

/**
 * Same fade pair again, used only by the drop-off text slot, so it can be tuned independently.
 */
private fun AnimatedContentTransitionScope<Boolean>.crossFadeTransitionSecond(): ContentTransform {
    return fadeIn() togetherWith fadeOut()
}
