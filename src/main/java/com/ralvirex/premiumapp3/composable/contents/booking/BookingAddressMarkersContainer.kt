/*
 * Draws the pickup and destination address markers from state held by a BookingViewModel, and
 * feeds layout measurements back to it. Flows and LiveData from the view model are collected into
 * Compose state on each composition. Each marker reports its measured width through onSizeChanged
 * and its bounds through onBoundsChanged into local remembered Rects. A LaunchedEffect keyed on
 * those Rects, the bottom padding and the force flag then asks the view model to adjust the marker
 * positions against a screen-wide rectangle. Top-level helpers expose the same click and
 * bounds-setting actions outside composition.
 */
package com.ralvirex.premiumapp3.composable.contents.booking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel

@Composable
fun AddressMarkersContainer(
    viewModel: BookingViewModel,
    bottomPaddingDp: Dp,
    systemBarsTopPaddingDp: Dp,
    leftPaddingDp: Dp,
    rightPaddingDp: Dp,
    screenWidthDp: Dp
) {
    // Marker states
    val isRebookState = viewModel.isRebook.collectAsState()
    val pickupMarkerStateState = viewModel.pickupMarkerState.collectAsState()
    val pickupMarkerTextState = viewModel.pickupMarkerText.collectAsState()
    val pickupMarkerPointState = viewModel.pickupMarkerPoint.collectAsState()
    // The initial value is an empty string, so the destination label is blank until this flow
    // first emits.
    val destinationMarkerTextState = viewModel.destinationMarkerText.collectAsState("")
    val destinationMarkerPointState = viewModel.destinationMarkerPoint.collectAsState()
    
    // Marker widths
    val pickupMarkerWidthState = viewModel.pickupMarkerWidth.collectAsState()
    val destinationMarkerWidthState = viewModel.destinationMarkerWidth.collectAsState()
    
    // Colors
    val pickupColourState = viewModel.pickupColourLiveData.observeAsState(0)
    // Each colour LiveData falls back to 0 until it holds a value.
    val pickupContrastColourState = viewModel.pickupContrastColourLiveData.observeAsState(0)
    val dropOffColourState = viewModel.dropOffColourLiveData.observeAsState(0)
    val dropOffContrastColourState = viewModel.dropOffContrastColourLiveData.observeAsState(0)
    
    // Color(Int) reads the value as ARGB, so the 0 fallback is fully transparent black until the
    // colour arrives.
    val pickupColour = Color(pickupColourState.value)
    val pickupContrastColour = Color(pickupContrastColourState.value)
    val dropOffColour = Color(dropOffColourState.value)
    val dropOffContrastColour = Color(dropOffContrastColourState.value)
    
    // Bounds for overlap checking
    var pickupBounds by remember { mutableStateOf<Rect?>(null) }
    // Both bounds stay null until the matching marker first reports its layout rectangle.
    var destBounds by remember { mutableStateOf<Rect?>(null) }
    
    // Re-check marker overlaps whenever the padding, the marker bounds or the force flag change
    val density = LocalDensity.current
    // Screen width and top padding are read but are not effect keys, so changing only them does
    // not rerun the overlap check.
    val screenWidthPx = with(density) { screenWidthDp.toPx() }
    // The check reruns only when this value changes, so emitting the same value twice does not
    // force another check; true is used until the first emission.
    val forceCheckOverlapState = viewModel.forceCheckOverlap.collectAsStateWithLifecycle(true)
    LaunchedEffect(bottomPaddingDp, pickupBounds, destBounds, forceCheckOverlapState.value) {
        val bottomPx = with(density) { bottomPaddingDp.toPx() }
        val topPx = with(density) { systemBarsTopPaddingDp.toPx() }
        // The bottom padding is used as the bottom coordinate; e.g. a 300dp bottom padding and a
        // 24dp top inset at density 2 give the rectangle (0, 48, screenWidthPx, 600).
        val bounds = Rect(
            left = 0f,
            top = topPx,
            right = screenWidthPx,
            bottom = bottomPx
        )
        // Either bounds argument may still be null if that marker has not been laid out yet.
        viewModel.adjustMarkerPositionsIfOverlapping(pickupBounds, destBounds, bounds)
    }
    
    // Pickup marker
    AddressMarker(
        modifier = Modifier.onSizeChanged(remember(viewModel) {
            { size: IntSize -> viewModel.updatePickupMarkerWidth(size.width) }
        }),
        addressText = pickupMarkerTextState.value,
        point = pickupMarkerPointState.value,
        xOffset = pickupMarkerWidthState.value,
        maxHeight = bottomPaddingDp,
        pickupMarkerState = pickupMarkerStateState.value,
        colour = pickupColour,
        contrastColour = pickupContrastColour,
        topInset = systemBarsTopPaddingDp,
        anchorHeight = systemBarsTopPaddingDp,
        onClick = remember(viewModel) { { viewModel.onAddressMarkerClicked(BookingContent.StageType.PICKUP) } },
        onBoundsChanged = remember { { rect: Rect -> pickupBounds = rect } },
        gap = leftPaddingDp,
        edge = screenWidthDp - rightPaddingDp,
        clampToTop = isRebookState.value
    )
    
    // Destination marker, only shown once it has a position
    if (destinationMarkerPointState.value != null) {
        // As with the pickup marker, edge is the right limit, e.g. 360dp minus 16dp gives 344dp.
        // remember(viewModel) keeps each lambda the same instance across recompositions. No
        // pickupMarkerState is passed for this marker.
        AddressMarker(
            modifier = Modifier.onSizeChanged(remember(viewModel) {
                { size: IntSize -> viewModel.updateDestinationMarkerWidth(size.width) }
            }),
            addressText = destinationMarkerTextState.value,
            point = destinationMarkerPointState.value,
            xOffset = destinationMarkerWidthState.value,
            maxHeight = bottomPaddingDp,
            colour = dropOffColour,
            contrastColour = dropOffContrastColour,
            topInset = systemBarsTopPaddingDp,
            anchorHeight = systemBarsTopPaddingDp,
            onClick = remember(viewModel) { { viewModel.onAddressMarkerClicked(BookingContent.StageType.DROP_OFF) } },
            onBoundsChanged = remember { { rect: Rect -> destBounds = rect } },
            gap = leftPaddingDp,
            edge = screenWidthDp - rightPaddingDp,
            clampToTop = isRebookState.value
        )
    }
}

/** Pickup marker tap. */
fun onPickupMarkerClicked(viewModel: BookingViewModel): Any =
    viewModel.onAddressMarkerClicked(BookingContent.StageType.PICKUP)

/** Destination marker tap. */
fun onDropOffMarkerClicked(viewModel: BookingViewModel): Any =
    viewModel.onAddressMarkerClicked(BookingContent.StageType.DROP_OFF)

/** Stores the destination marker's bounds. */
fun setDestinationBounds(bounds: androidx.compose.runtime.MutableState<Rect?>, rect: Rect): Any {
    // Assigning value notifies every Compose reader of this state.
    bounds.value = rect
    // The declared return type is Any, so Unit is returned explicitly after the assignment.
    return Unit
}

/** Stores the pickup marker's bounds. */
fun setPickupBounds(bounds: androidx.compose.runtime.MutableState<Rect?>, rect: Rect): Any {
    bounds.value = rect
    return Unit
}
