package com.ralvirex.premiumapp3.composable.contents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.TextUnit
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.controls.BottomSheetScaffoldState
import com.ralvirex.premiumapp3.composable.theming.AppTheme
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Collapses the bottom sheet of [scaffoldState] every time [flow] emits.
 */
@Composable
fun CollapseBottomSheet(
    flow: MutableSharedFlow<Unit>,
    scaffoldState: BottomSheetScaffoldState<BottomSheetState>
) {
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so new flow or scaffoldState arguments do not restart the collection.
    LaunchedEffect(Unit) {
        scope.launch {
            // collectLatest cancels an in-flight collapse when a new emission arrives and starts
            // the collapse again.
            flow.collectLatest { scaffoldState.sheetState.animateTo(BottomSheetState.Collapsed) }
        }
    }
}

/**
 * A composable function to set up a surface with a specified background color.
 *
 * This function applies the app theme and uses the [Surface] composable to create a
 * background area with a color specified by the [backgroundColorRes] parameter. It fills
 * the maximum size available and invokes the provided [content] lambda to display its children.
 *
 * @param backgroundColorRes The resource ID of the background color. Defaults to `R.color.background`.
 * @param content A composable lambda that defines the content to be displayed inside the surface.
 */
@Composable
fun SetUp(
    backgroundColorRes: Int = com.ralvirex.premiumapp3.R.color.background,
    content: @Composable () -> Unit
) {
    AppTheme {
        Surface(
            modifier = Modifier.Companion.fillMaxSize(),
            color = colorResource(backgroundColorRes)
        ) {
            content()
        }
    }
}

/**
 * Sets up a dialog containing composable content.
 *
 * This function applies a theme and sets up a dialog with the specified content.
 *
 * @param content The composable content to be displayed in the dialog.
 */
@Composable
fun SetUpDialog(content: @Composable () -> Unit) {
    AppTheme {
        Box(
            modifier = Modifier.Companion
                .fillMaxSize()
                .background(colorResource(R.color.dialog_root_background))
        ) {
            CompositionLocalProvider {
                content()
            }
        }
    }
}

/**
 * Calculates the total height occupied by the visible vehicles.
 *
 * This function calculates the height needed to display a certain number of vehicles,
 * taking into account the height of each vehicle item and the spacing between them.
 * It also considers whether the last visible item is partially clipped.
 *
 * @param visibleItemsCount The number of visible vehicle items.
 * @param vehicleIds A list of IDs for the vehicles to display.
 * @param lastVisibleItemClipped A flag indicating whether the last visible item is partially clipped.
 * @param heightMap A map of vehicle IDs to their heights in pixels.
 * @param emptyStateHeightPx The height of the empty state in pixels.
 * @return The total height occupied by the visible vehicles in pixels.
 */
@Composable
fun getVisibleVehiclesHeightPx(
    visibleItemsCount: Int,
    vehicleIds: List<Int>,
    lastVisibleItemClipped: Boolean,
    heightMap: Map<Int, Int>,
    emptyStateHeightPx: Int,
): Int {
    // With no visible items, only the empty-state height is returned.
    if (visibleItemsCount == 0) {
        return emptyStateHeightPx
    }
    // Vehicles without a measured height use the standard height. If the list is empty but the
    // count is not zero, one standard height is used so that last() below does not throw.
    val visibleHeights =
        vehicleIds
            .take(visibleItemsCount)
            .map { heightMap[it] ?: UiConstants.standardVehicleHeightPx }
            .ifEmpty { listOf(UiConstants.standardVehicleHeightPx) }
    // When the last item is clipped it is left out of the full count, so only a fraction of its
    // height is added and no margin follows it. For heights 100, 120 and 90 with three visible and
    // the last clipped: 100 + 120 + clippedVehicleRatio × 90 + 2 × smallMarginPx +
    // emptyStateHeightPx.
    val fullItemsCount = if (lastVisibleItemClipped) visibleItemsCount - 1 else visibleItemsCount
    val visibleItems =
        visibleHeights
            .take(fullItemsCount)
            .sum() +
            if (lastVisibleItemClipped) {
                (UiConstants.clippedVehicleRatio * visibleHeights.last().toFloat()).toInt()
            } else {
                0
            }
    // The empty-state height is added even when vehicles are shown. Margins are counted per full
    // item only.
    return emptyStateHeightPx + visibleItems + (UiConstants.smallMarginPx * fullItemsCount)
}

/**
 * Converts a [TextUnit] to pixels.
 *
 * This extension function converts a [TextUnit] value, which is typically used for
 * specifying text sizes, into pixel values. It uses the current [LocalDensity] to
 * perform the conversion.
 *
 * @return The [TextUnit] value converted to pixels as an integer.
 */
@Composable
fun TextUnit.toPx(): Int = LocalDensity.current.run { this@toPx.toPx().toInt() }
