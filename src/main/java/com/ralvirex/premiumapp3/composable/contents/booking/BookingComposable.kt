/*
 * Lays out the booking screen as a transparent scaffold that holds a draggable bottom sheet of
 * vehicles above a footer. Content collects the view model's flows and measures the footer,
 * vehicle rows, list menu and pickup row through size callbacks. It feeds those sizes into
 * CalculateBottomContentHeights, whose result sets the sheet's peek height, its collapsed anchor
 * and the map padding. The sizes arrive only after layout, so early passes use fallback heights
 * and later recompositions refine them. Drag progress is the sheet offset divided by the gap
 * between the window height and the bottom content height.
 */
package com.ralvirex.premiumapp3.composable.contents.booking

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.BottomSheetState
import com.ralvirex.premiumapp3.composable.contents.CollapseBottomSheet
import com.ralvirex.premiumapp3.composable.contents.getVisibleVehiclesHeightPx
import com.ralvirex.premiumapp3.composable.controls.BottomSheetScaffold
import com.ralvirex.premiumapp3.composable.controls.BottomSheetScaffoldState
import com.ralvirex.premiumapp3.composable.controls.BottomSheetValuesConfig
import com.ralvirex.premiumapp3.composable.controls.rememberBottomSheetScaffoldState
import com.ralvirex.premiumapp3.composable.controls.rememberBottomSheetState
import com.ralvirex.premiumapp3.composable.theming.AppTheme
import com.ralvirex.premiumapp3.composable.utils.ignoreTapGesture
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel

/**
 * Entry point, also used for preview. The default view model is built on an empty
 * SavedStateHandle, and the outer Scaffold's padding values are handed to Content.
 */
@Composable
@Preview
fun BookingComposable(viewModel: BookingViewModel = BookingViewModel(SavedStateHandle())) {
    AppTheme {
        Scaffold(
            modifier = Modifier.background(Color.Transparent),
            containerColor = Color.Transparent,
            contentColor = Color.Transparent
        ) { paddingValues: PaddingValues ->
            Content(viewModel, paddingValues)
        }
    }
}

/**
 * Picks heights for the sheet's bottom content from measured sizes and passes them to content as a
 * BottomContentsHeights. It draws nothing itself, so callers act on the result inside the lambda.
 */
@Composable
private fun CalculateBottomContentHeights(
    vehicleList: List<BookingViewModel.UiVehicleSpecState>,
    peakSheetFullHeight: Int,
    peakSheetHeight: Int,
    peakSheetMenuHeight: Int,
    vehicleListMenuHeight: Int,
    vehicleHeights: Map<Int, Int>,
    globalPickupRowHeight: Int,
    content: @Composable (bottomContentHeights: BottomContentsHeights) -> Unit,
) {
    // Until every measurement is known, fall back to the given peak height
    if (
        peakSheetHeight == 0 ||
        peakSheetMenuHeight == 0 ||
        vehicleListMenuHeight == 0 ||
        vehicleHeights.isEmpty() ||
        globalPickupRowHeight == 0
    ) {
        // Fallback result: peakSheetFullHeight as the first argument and 0 as the second, with no
        // call to getVisibleVehiclesHeightPx.
        content(BottomContentsHeights(peakSheetFullHeight, 0))

    } else {
        // Room left for the vehicle rows, for example 1320 - 300 - 120 = 900 px.
        val heightWithoutVehicleList =
            peakSheetMenuHeight - peakSheetHeight - vehicleListMenuHeight
        val vehicleCount = vehicleList.size
        val vehicleIds = vehicleList.map { it.id }

        val vehicleListHeight =
            if (vehicleCount == 0) {
                // With no vehicles it still asks for the height of one row, with no ids and the
                // flag false.
                getVisibleVehiclesHeightPx(1, emptyList(), false, vehicleHeights, globalPickupRowHeight)

            } else if (vehicleCount > 3) {
                // With more than three vehicles it tries four rows with the flag true, then three,
                // and at last uses all the remaining room. This branch therefore never exceeds
                // heightWithoutVehicleList. With 900 px of room, four rows at 1000 are rejected
                // and three rows at 750 are taken.
                val amount3PlusGap =
                    getVisibleVehiclesHeightPx(4, vehicleIds, true, vehicleHeights, globalPickupRowHeight)

                if (amount3PlusGap <= heightWithoutVehicleList) {
                    amount3PlusGap

                } else {
                    val amount3 =
                        getVisibleVehiclesHeightPx(3, vehicleIds, true, vehicleHeights, globalPickupRowHeight)

                    if (amount3 <= heightWithoutVehicleList) {
                        amount3

                    } else {
                        heightWithoutVehicleList
                    }
                }

            } else {
                // One to three vehicles are measured exactly, with no cap against the remaining
                // room.
                getVisibleVehiclesHeightPx(vehicleCount, vehicleIds, false, vehicleHeights, globalPickupRowHeight)
            }

        // For example, 750 + 120 gives 870 as the first argument, and 870 + 300 gives 1170 as the
        // second.
        val bottomContentHeight = vehicleListHeight + vehicleListMenuHeight
        val bottomContentHeights = BottomContentsHeights(bottomContentHeight, bottomContentHeight + peakSheetHeight)
        content(bottomContentHeights)
    }
}

@SuppressLint("UnrememberedMutableState", "UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun Content(viewModel: BookingViewModel = BookingViewModel(SavedStateHandle()), paddingValues: PaddingValues) {
    val standardMargin = dimensionResource(R.dimen.standard_margin)
    val backgroundColor = colorResource(R.color.background)

    val density = LocalDensity.current
    val contentPaddingTop = paddingValues.calculateTopPadding()
    val contentPaddingBottom = paddingValues.calculateBottomPadding()
    val windowSize = LocalWindowInfo.current.containerSize
    val windowSizeW = with(density) { windowSize.width.toDp() }
    val windowSizeH = with(density) { windowSize.height.toDp() }
    // Margins in whole px, used in onSizeChanged to rebuild the footer's full height.
    val standardMarginPx = with(density) { standardMargin.toPx() }.toInt()
    val footerBottomPadding = contentPaddingBottom + standardMargin
    val standardMarginBottomPx = with(density) { footerBottomPadding.toPx() }.toInt()

    val isAsDirected by viewModel.isAsDirectedBooking.collectAsState(initial = false)
    val vehicleList by viewModel.vehicleSpecStates.collectAsState()
    // Remembered without keys. derivedStateOf reads the collected state, so it recomputes on each
    // emission, keeping only visible vehicles with the selected one first.
    val vehicleListOrdered by remember {
        derivedStateOf { vehicleList.filter { it.isVisible }.selectedVehicleFirstList() }
    }
    val windowHeightPx by remember(windowSizeH, density) { derivedStateOf { with(density) { windowSizeH.toPx() } } }
    // Cap at 66% of the window, for example 2000 px gives 1320.
    val maxSheetHeightPx by remember(windowHeightPx) { derivedStateOf { (windowHeightPx * 0.66f).toInt() } }
    // Stays 0 until the footer reports its size.
    var peakSheetFullHeight by remember { mutableIntStateOf(0) }
    // Starts from the value kept in the view model, so a fresh composition begins from the last
    // computed peak height rather than zero.
    var peakSheetHeightPx by remember { mutableIntStateOf(viewModel.peakSheetHeightPx) }
    var bottomContentHeightPx by remember { mutableIntStateOf(0) }
    var vehicleListMenuHeight by remember { mutableIntStateOf(0) }
    var globalPickupRowHeight by remember { mutableIntStateOf(0) }

    val peakSheetHeightDp = with(density) { peakSheetHeightPx.toDp() }
    val sheetPeekHeight = with(density) { bottomContentHeightPx.toDp() }
    // Rebuilt only when the collapsed height or window height changes. Collapsed is anchored at
    // the peak sheet height, and expanded at the full window height.
    val onConfigure: BottomSheetValuesConfig<BottomSheetState>.() -> Unit =
        remember(peakSheetHeightDp, windowSizeH) {
            {
                BottomSheetState.Collapsed at height(peakSheetHeightDp)
                BottomSheetState.Expanded at height(windowSizeH)
            }
        }
    val bottomSheetState = rememberBottomSheetState(BottomSheetState.Collapsed, onConfigure)
    val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState)

    // For example, 2000 - 870 = 1130 px.
    val draggableRangePx by rememberDraggableRangePx(windowHeightPx, bottomContentHeightPx)
    val dragProgress by rememberDragProgress(scaffoldState, draggableRangePx)
    val vehicleHeights: SnapshotStateMap<Int, Int> = remember { mutableStateMapOf() }
    // Each vehicle row reports its height by index. The map is written only when the entry is
    // absent or different, so repeated reports of the same height leave it untouched.
    val updateHeight: (Int, Int) -> Unit = remember {
        { index: Int, height: Int ->
            val currentHeight = vehicleHeights[index]
            if (currentHeight == null || currentHeight != height) {
                vehicleHeights[index] = height
            }
        }
    }
    // Arguments are positional. The view model's stored peak height goes in as
    // peakSheetFullHeight, the footer height as peakSheetHeight, and the 66% cap as
    // peakSheetMenuHeight. The lambda runs during composition and stores the results in the view
    // model and in the states that drive the anchors and peek height.
    CalculateBottomContentHeights(
        vehicleListOrdered, viewModel.peakSheetHeightPx, peakSheetFullHeight,
        maxSheetHeightPx, vehicleListMenuHeight,
        vehicleHeights, globalPickupRowHeight
    ) { vehicleListHeights ->
        viewModel.peakSheetHeightPx = vehicleListHeights.peakSheetHeight
        peakSheetHeightPx = vehicleListHeights.peakSheetHeight
        bottomContentHeightPx = vehicleListHeights.bottomContentHeight
    }

    // Restarts whenever the bottom content height changes. Zero, the initial value, is skipped.
    LaunchedEffect(bottomContentHeightPx) {
        if (bottomContentHeightPx != 0) {
            viewModel.updateMapPadding(bottomContentHeightPx)
        }
    }
    UpdateNavigationFab(scaffoldState, viewModel)
    // Passes the view model's collapse signal together with the scaffold state to
    // CollapseBottomSheet.
    CollapseBottomSheet(viewModel.collapseBottomSheet, scaffoldState)

    Box(modifier = Modifier.fillMaxSize().background(Color.Transparent), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.ignoreTapGesture(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // weight(1f) gives the sheet scaffold all the Column height left after the footer.
            Scaffold(
                modifier = Modifier.weight(1f),
                containerColor = Color.Transparent
            ) {
                // The sheet content reports menu, pickup row and per-vehicle heights back through
                // callbacks, which closes the loop into CalculateBottomContentHeights. The
                // scaffold body itself is empty.
                BottomSheetScaffold(
                    scaffoldState = scaffoldState,
                    sheetPeekHeight = sheetPeekHeight,
                    containerColor = Color.Transparent,
                    sheetContent = {
                        BottomSheetViews.BottomSheetScaffoldContent(
                            standardMargin, scaffoldState, dragProgress, isAsDirected, windowSizeW,
                            viewModel,
                            modifier = Modifier.background(backgroundColor),
                            vehicles = vehicleListOrdered,
                            maxHeight = windowSizeH,
                            topPadding = contentPaddingTop,
                            bottomPadding = contentPaddingBottom,
                            onVehicleHeightChanged = updateHeight,
                            onVehicleListMenuHeightChanged = { h: Int -> vehicleListMenuHeight = h },
                            onGlobalPickupRowHeightChanged = { h: Int -> globalPickupRowHeight = h }
                        )
                    }
                ) {}
            }

            FooterView(
                Modifier
                    .background(backgroundColor)
                    .padding(standardMargin, standardMargin, standardMargin, footerBottomPadding)
                    .fillMaxWidth()
                    .onSizeChanged {
                        // onSizeChanged comes after padding, so it reports the inner height. The
                        // top margin and bottom padding are added back to get the footer's full
                        // height.
                        peakSheetFullHeight = it.height + standardMarginPx + standardMarginBottomPx
                    },
                viewModel,
                standardMargin
            )
        }
    }
}

/**
 * Calls updateNavigation once per sheet state instance; a different sheetState relaunches the
 * effect.
 */
@Composable
private fun UpdateNavigationFab(
    scaffoldState: BottomSheetScaffoldState<BottomSheetState>,
    viewModel: BookingViewModel
) {
    LaunchedEffect(scaffoldState.sheetState) {
        viewModel.updateNavigation(scaffoldState)
    }
}

@Composable
fun rememberDraggableRangePx(windowHeightPx: Float, bottomContentHeightPx: Int): State<Float> =
    remember(windowHeightPx, bottomContentHeightPx) {
        // Space the sheet can travel, the window height minus the bottom content height;
        // recomputed when either key changes.
        derivedStateOf { windowHeightPx - bottomContentHeightPx }
    }

/**
 * Remembered per scaffold state and range. For example, an offset of 565 over a range of 1130
 * gives 0.5; results below 0 or above 1 are clamped.
 */
@Composable
fun rememberDragProgress(
    scaffoldState: BottomSheetScaffoldState<BottomSheetState>,
    draggableRangePx: Float
): State<Float> =
    remember(scaffoldState, draggableRangePx) {
        derivedStateOf {
            // A zero range avoids dividing by zero and reports full progress.
            if (draggableRangePx == 0f) {
                1f
            } else {
                // The offset is unavailable until the sheet has been laid out
                try {
                    (scaffoldState.sheetState.requireOffset() / draggableRangePx).coerceIn(0F, 1F)
                } catch (ex: Exception) {
                    // Any exception from reading the offset gives 1, the same as a zero range.
                    1f
                }
            }
        }
    }

/**
 * Returns a copy with the selected vehicle moved to the front, for example [A, B*, C] becomes [B,
 * A, C]. If nothing is selected or it is already first, the order is kept. An empty list gives an
 * empty list. Only the first selected vehicle moves.
 */
private fun List<BookingViewModel.UiVehicleSpecState>.selectedVehicleFirstList(): List<BookingViewModel.UiVehicleSpecState> {
    val idArray = mutableListOf<BookingViewModel.UiVehicleSpecState>()
    idArray.addAll(this)
    val selectedVehicle = find { it.isSelected }
    if (selectedVehicle != null) {
        val indexOfSelectedVehicle = indexOfFirst { it.isSelected }
        // Index 0 means it is already in front. -1 cannot occur after find succeeded, since both
        // use the same predicate.
        if (indexOfSelectedVehicle != -1 && indexOfSelectedVehicle != 0) {
            idArray.remove(selectedVehicle)
            idArray.add(0, selectedVehicle)
        }
    }
    return idArray
}

/** [dp] (a Dp value) in px. */
fun toPxValue(density: androidx.compose.ui.unit.Density, dp: Float): Float = with(density) { androidx.compose.ui.unit.Dp(dp).toPx() }

/** Drag progress of the sheet over [draggableRangePx], as rememberDragProgress computes it. */
fun dragProgressOf(draggableRangePx: Float, scaffoldState: BottomSheetScaffoldState<BottomSheetState>): Float =
    if (draggableRangePx == 0f) {
        // A zero range returns 1 without reading the sheet offset. Otherwise an offset of 300 over
        // 1200 gives 0.25.
        1f
    } else {
        try {
            (scaffoldState.sheetState.requireOffset() / draggableRangePx).coerceIn(0F, 1F)
        } catch (ex: Exception) {
            // Any exception from requireOffset is reported as progress 1.
            1f
        }
    }

/** The vehicle area's height cap: 66% of the window height in [windowHeightPx], truncated to px. */
fun toPeakHeightPx(windowHeightPx: State<Float>): Int = (windowHeightPx.value * 0.66f).toInt()

/** The visible vehicles of [vehicleList], the selected one first. */
fun visibleVehiclesFirst(vehicleList: State<List<BookingViewModel.UiVehicleSpecState>>): List<BookingViewModel.UiVehicleSpecState> =
    vehicleList.value.filter { it.isVisible }.selectedVehicleFirstList()
