package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.lerp
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.UiConstants

/**
 * Drag handle pill for the bottom sheet. Its top padding moves from collapsedTopPadding
 * to standardMarginDp as the sheet expands.
 *
 * @param collapsedTopPadding Distance from sheet top to the pill when collapsed.
 * @param expandFraction Expansion fraction; 0f = collapsed, 1f = fully expanded.
 * @param onSizeChanged Called with the pill height in px plus the small margin whenever the size changes.
 */
@Composable
fun ExpandingSheetDragHandle(
    collapsedTopPadding: Dp,
    expandFraction: Float,
    onSizeChanged: (Int) -> Unit,
) {
    val pillHeight = UiConstants.pillHeightDp
    val pillWidth = UiConstants.pillWidthDp
    val targetTopPadding = UiConstants.standardMarginDp
    val expandedDragOffset = UiConstants.smallMarginPx

    // recalculateTopPadding is true only for the first composition. collapsedTopPadding is not
    // a remember key, so afterwards the derived padding is only rebuilt when expandFraction changes.
    val recalculateTopPadding = remember { mutableStateOf(true) }
    // lerp does not clamp, so a fraction outside 0f..1f extrapolates beyond either padding.
    // Example: collapsed 24dp, margin 16dp, fraction 0.25 gives 22dp.
    val topPadding by remember(recalculateTopPadding.value, expandFraction) {
        derivedStateOf { lerp(collapsedTopPadding, targetTopPadding, expandFraction) }
    }
    // This runs once each time the composable enters composition. Flipping the key makes the block
    // above run once more, so it picks up collapsedTopPadding as it stands in that recomposition.
    LaunchedEffect(Unit) { recalculateTopPadding.value = false }

    // onSizeChanged comes after padding, height and width, so it reports only the pill's own
    // height, without the top padding. The added margin is already in px, which matches
    // size.height.
    Box(
        modifier = Modifier
            .padding(top = topPadding)
            .height(pillHeight)
            .width(pillWidth)
            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.small_corner_radius)))
            .background(colorResource(id = R.color.booking_pill))
            .onSizeChanged { size ->
                onSizeChanged(size.height + expandedDragOffset)
            }
    )
}
