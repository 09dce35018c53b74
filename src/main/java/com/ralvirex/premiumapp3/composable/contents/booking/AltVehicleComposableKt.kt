/*
 * Builds the alternative-vehicle booking screen: a header and a scrollable list of vehicle rows
 * inside a draggable bottom sheet, with a footer that overlays the bottom and holds a loading
 * button and a tappable countdown text. Content collects the view model's flows and gathers the
 * measured heights of the header, the footer and each row through onSizeChanged callbacks. It
 * passes them to CalculateBottomSheetPeakHeight, which writes back the collapsed peek height and
 * the bottom content height. The peek height sets the Collapsed anchor of the sheet. Sheet
 * position changes flow back to the model through UpdateBottomSheetState, and row, button and text
 * taps are forwarded to the model.
 */
@file:JvmName("AltVehicleComposableKt")

package com.ralvirex.premiumapp3.composable.contents.booking

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.BottomSheetState
import com.ralvirex.premiumapp3.composable.contents.CollapseBottomSheet
import com.ralvirex.premiumapp3.composable.contents.UiConstants
import com.ralvirex.premiumapp3.composable.contents.getVisibleVehiclesHeightPx
import com.ralvirex.premiumapp3.composable.controls.ActionLoadingButton
import com.ralvirex.premiumapp3.composable.controls.BottomSheetScaffoldState
import com.ralvirex.premiumapp3.composable.controls.ShrinkingText
import com.ralvirex.premiumapp3.composable.controls.VehicleRowComposable
import com.ralvirex.premiumapp3.composable.controls.VehicleRowState
import com.ralvirex.premiumapp3.composable.controls.rememberBottomSheetScaffoldState
import com.ralvirex.premiumapp3.composable.controls.rememberBottomSheetState
import com.ralvirex.premiumapp3.composable.theming.AppShapes
import com.ralvirex.premiumapp3.composable.theming.AppTheme
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.viewmodels.AltVehicleViewModel

/**
 * The default model is built from an empty SavedStateHandle so the preview can render without
 * injected state. The outer scaffold's padding is handed to Content, which applies only its top
 * part directly and adds its bottom part to the footer margin.
 */
@Preview
@Composable
fun AltVehicleComposable(
    model: AltVehicleViewModel = AltVehicleViewModel(SavedStateHandle()),
) {
    AppTheme {
        Scaffold(
            containerColor = Color.Transparent,
            modifier = Modifier.background(
                colorResource(R.color.alt_vehicle_container_background)
            ),
        ) {
            Content(model, it)
        }
    }
}

@SuppressLint("UnrememberedMutableState", "UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun Content(
    model: AltVehicleViewModel = AltVehicleViewModel(SavedStateHandle()),
    paddingValues: PaddingValues,
) {
    // Each measured height below starts at 0, which CalculateBottomSheetPeakHeight reads as not
    // yet measured. Until the header and footer report their sizes, the sheet therefore keeps the
    // model's stored peek height.
    val density = LocalDensity.current
    val tempContainerBgColor = colorResource(R.color.background)

    val topPadding = paddingValues.calculateTopPadding()
    val bottomPadding = paddingValues.calculateBottomPadding()
    // The small margin plus the scaffold's bottom inset.
    val totalBottomPadding = dimensionResource(R.dimen.small_margin) + bottomPadding

    // The window container height is converted to dp for the Expanded anchor and back to px for
    // the size limits, so both describe the same full height.
    val screenHeightDp = with(density) { LocalWindowInfo.current.containerSize.height.toDp() }
    val screenHeightPx by remember(screenHeightDp, density) {
        derivedStateOf { with(density) { screenHeightDp.toPx() } }
    }
    // The sheet may take up to 66% of the screen height.
    val maxSheetHeightPx by remember(screenHeightPx) {
        // For example, a 1920 px container gives 1267.2, which is truncated to 1267 px.
        derivedStateOf { (screenHeightPx * 0.66f).toInt() }
    }

    // This value is never reassigned here, so every divider height passed on is 0.
    val dividerHeightPx by remember { mutableIntStateOf(0) }
    var footerHeightPx by remember { mutableIntStateOf(0) }
    // Seeded from the model so the sheet opens at the last known peek height before any
    // measurement arrives.
    var peakSheetHeightPx by remember { mutableIntStateOf(model.peakSheetHeightPx) }
    var bottomContentHeightPx by remember { mutableIntStateOf(0) }
    var headerHeightPx by remember { mutableIntStateOf(0) }

    // Recomputed on each composition so the anchor block below sees the latest peek height.
    val peakSheetHeightDp = with(density) { peakSheetHeightPx.toDp() }

    // The sheet starts collapsed at the peek height and expands to the full container height.
    val sheetState = rememberBottomSheetScaffoldState(
        rememberBottomSheetState(BottomSheetState.Collapsed, {
            BottomSheetState.Collapsed at height(peakSheetHeightDp)
            BottomSheetState.Expanded at height(screenHeightDp)
        })
    )

    // bottomContentHeightPx is written by the peek calculation callback, so the range follows
    // every measurement change.
    val draggableRangePx by rememberDraggableRangePx(screenHeightPx, bottomContentHeightPx)
    val dragProgress by rememberDragProgress(sheetState, draggableRangePx)

    // Maps a vehicle id to its measured row height in px. Because it is a snapshot map, every
    // write recomposes Content and reruns the peek calculation. Entries for vehicles that leave
    // the list are not removed.
    val vehicleHeightsById = remember { mutableStateMapOf<Int, Int>() }
    // Remembered so every row receives the same lambda instance. It writes only when the height is
    // new or different, so a row that re-measures at the same size causes no state write and no
    // extra recomposition.
    val onRowSizeChanged: (Int, Int) -> Unit = remember {
        { vehicleId, rowHeight ->
            val prev = vehicleHeightsById[vehicleId]
            if (prev == null || prev != rowHeight) vehicleHeightsById[vehicleId] = rowHeight
        }
    }

    val vehicleRows by model.vehicleRowStates.collectAsStateWithLifecycle()
    val switchBtnText by model.switchBtnText.collectAsStateWithLifecycle()
    val switchBtnState by model.switchBtnState.collectAsStateWithLifecycle()
    val countDownTimerText by model.countDownTimerText.collectAsStateWithLifecycle()

    // Runs on every composition. It passes the model's stored peek height as the fallback value,
    // not the local state, so any early return resets the local peek to the model value.
    CalculateBottomSheetPeakHeight(
        vehicleRows,
        model.peakSheetHeightPx,
        footerHeightPx,
        maxSheetHeightPx,
        headerHeightPx,
        dividerHeightPx,
        vehicleHeightsById,
    ) { newPeakSheetHeightPx, newBottomContentHeightPx ->
        peakSheetHeightPx = newPeakSheetHeightPx
        bottomContentHeightPx = newBottomContentHeightPx
    }

    val onBottomSheetCurrentUpdate: (BottomSheetState) -> Unit = {
        model.onBottomSheetCurrentUpdate(it)
    }
    // The effect inside keeps the lambda captured on its first launch. Later instances created by
    // recomposition are not used until sheetState changes.
    UpdateBottomSheetState(sheetState, onBottomSheetCurrentUpdate)

    CollapseBottomSheet(model.collapseBottomSheet, sheetState)

    Scaffold(
        containerColor = Color.Transparent,
        modifier = Modifier.fillMaxSize(),
    ) {
        // A Box lets the footer be drawn over the bottom of the list instead of being stacked
        // below it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = topPadding),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(tempContainerBgColor),
            ) {
                AltVehiclesList(
                    vehicles = vehicleRows,
                    onHeaderSizeChanged = { headerHeightPx = it },
                    onVehicleClicked = { model.onVehicleClicked(it) },
                    onRowSizeChanged = onRowSizeChanged,
                )
            }
            // onSizeChanged comes before the bottom padding in the chain, so footerHeightPx
            // includes the small margin and the scaffold inset.
            FooterComposable(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .background(tempContainerBgColor)
                    .onSizeChanged { footerHeightPx = it.height }
                    .padding(bottom = totalBottomPadding),
                btnTextVal = switchBtnText,
                state = switchBtnState,
                onClick = { model.onSwitchClicked() },
                textVal = countDownTimerText,
                onTextClick = { model.onContinueWaitingClicked() },
            )
        }
    }
}

@Composable
fun AltVehiclesList(
    vehicles: List<VehicleRowState>,
    onHeaderSizeChanged: (Int) -> Unit,
    onVehicleClicked: (Int) -> Unit,
    onRowSizeChanged: (Int, Int) -> Unit,
) {
    val lazyListState = rememberLazyListState()
    // Restarts whenever the list changes by equality, returning the list to its first row for each
    // new set of vehicles.
    LaunchedEffect(vehicles) {
        lazyListState.scrollToItem(0)
    }

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // The header stays outside the LazyColumn, so it does not scroll. The top padding is
        // applied outside onSizeChanged, so the reported size leaves that margin out, and the
        // callback adds it back. The header's own bottom padding lies inside and is already
        // counted.
        SheetHeader(
            modifier = Modifier
                .padding(top = UiConstants.standardMarginDp)
                .onSizeChanged { size: IntSize ->
                    // Report the header height including its top margin.
                    onHeaderSizeChanged(UiConstants.standardMarginPx + size.height)
                },
        )
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = lazyListState,
            verticalArrangement = Arrangement.spacedBy(UiConstants.smallMarginDp)
        ) {
            // Keying by id keeps each row's state tied to its vehicle when the list reorders.
            // LazyColumn requires these keys to be unique, and a duplicate id throws.
            items(vehicles, key = { vehicle -> vehicle.id }) { vehicle ->
                VehicleRowComposable(
                    state = vehicle,
                    onVehicleClicked = onVehicleClicked,
                    onRowSizeChanged = onRowSizeChanged,
                )
            }
        }
    }
}

@Composable
private fun UpdateBottomSheetState(
    scaffoldState: BottomSheetScaffoldState<BottomSheetState>,
    onBottomSheetCurrentUpdate: (BottomSheetState) -> Unit,
) {
    // Keyed on the sheet state object. snapshotFlow emits the current value first and then each
    // distinct change, and the collection is cancelled when this leaves composition.
    LaunchedEffect(scaffoldState.sheetState) {
        snapshotFlow { scaffoldState.sheetState.currentValue }.collect { state ->
            onBottomSheetCurrentUpdate(state)
        }
    }
}

/**
 * Calculates the peek height of the sheet from the measured header, footer and vehicle row heights.
 * Until everything is measured the given peak height is reported unchanged.
 */
@Composable
private fun CalculateBottomSheetPeakHeight(
    vehicleRowStates: List<VehicleRowState>,
    peakSheetHeightPx: Int,
    footerHeightPx: Int,
    maxSheetHeightPx: Int,
    headerHeightPx: Int,
    dividerHeightPx: Int,
    vehicleHeightsById: Map<Int, Int>,
    onValueChanged: @Composable (newPeakSheetHeightPx: Int, newBottomContentHeightPx: Int) -> Unit,
) {
    // A zero in any of these three inputs means a layout pass has not reported it yet. The
    // fallback peek is reported with a bottom content height of 0.
    if (footerHeightPx == 0) {
        onValueChanged(peakSheetHeightPx, 0)
        return
    }
    if (maxSheetHeightPx == 0) {
        onValueChanged(peakSheetHeightPx, 0)
        return
    }
    if (headerHeightPx == 0) {
        onValueChanged(peakSheetHeightPx, 0)
        return
    }

    // This value can be negative when the footer and header together exceed the cap. For example,
    // a 1267 cap with a 300 footer and a 200 header leaves 767 px for rows.
    val availableHeightPx = maxSheetHeightPx - footerHeightPx - headerHeightPx
    val vehicleCount = vehicleRowStates.size
    val vehicleIds = vehicleRowStates.map { it.id }
    if (vehicleCount == 0) {
        // No vehicles.
        onValueChanged(peakSheetHeightPx, 0)
        return
    }

    // Two rows, with the flag set, are measured when there is more than one vehicle; otherwise one
    // row is measured with the flag cleared.
    val visibleVehiclesHeightPx = if (vehicleCount != 1) {
        getVisibleVehiclesHeightPx(2, vehicleIds, true, vehicleHeightsById, dividerHeightPx)
    } else {
        getVisibleVehiclesHeightPx(1, vehicleIds, false, vehicleHeightsById, dividerHeightPx)
    }

    // The header is added after the rows are capped, e.g. 400 px of rows, under the 1170 cap,
    // + 150 header = 550, so the peek is 550 px.
    val sheetHeightPx = visibleVehiclesHeightPx.coerceAtMost(availableHeightPx) + headerHeightPx
    // Continuing the 1267/300/200 example, 900 px of rows is capped to 767, giving a peek of 967
    // (the cap minus the footer) and a bottom content height of 967 + 300 = 1267.
    onValueChanged(sheetHeightPx, sheetHeightPx + footerHeightPx)
}

@Composable
private fun SheetHeader(
    modifier: Modifier = Modifier,
) {
    // The caller's modifier wraps this bottom padding, so the header height that the caller
    // measures includes it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = UiConstants.standardMarginDp),
        verticalArrangement = Arrangement.spacedBy(UiConstants.standardMarginDp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.ride_taking_longer_than_expected),
            style = MaterialTheme.typography.titleSmall.copy(
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
            ),
        )
        Text(
            text = stringResource(R.string.chosen_vehicle_not_available_now),
            style = MaterialTheme.typography.bodySmall.copy(fontSize = 14.sp),
        )
    }
}

@Composable
internal fun FooterComposable(
    modifier: Modifier,
    btnTextVal: String,
    state: LoadingButton.State? = LoadingButton.State.NotReady,
    onClick: () -> Unit,
    textVal: String,
    onTextClick: () -> Unit,
) {
    // Needed only to load the bold typeface for the button.
    val context = LocalContext.current
    // Only InActive (the button at rest) takes a tap; NotReady, Active (loading) and Success do not.
    val isEnabled by remember(state) {
        derivedStateOf { state == LoadingButton.State.InActive }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null state is drawn as NotReady. It is also disabled, since null never equals
        // InActive.
        ActionLoadingButton(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth(),
            state = state ?: LoadingButton.State.NotReady,
            text = btnTextVal,
            enabled = isEnabled,
            typeface = ResourcesCompat.getFont(context, R.font.ralvirex_bold),
            onClick = onClick,
        )

        Spacer(modifier = Modifier.height(UiConstants.smallMarginDp))

        // clip comes before clickable in the chain, so the ripple is confined to the rounded
        // shape.
        val modifierBase = Modifier
            .align(Alignment.CenterHorizontally)
            .wrapContentSize()
            .clip(shape = AppShapes.smallRoundedAllCorners)

        // Remembered so press and ripple state survive recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        val textButtonModifier = modifierBase
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = colorResource(id = R.color.text_ripple)),
                onClick = { onTextClick() },
            )

        Box(modifier = textButtonModifier, contentAlignment = Alignment.TopStart) {
            // Two lines at most. The text is centred inside padding that also enlarges the
            // tappable area.
            ShrinkingText(
                textVal,
                Modifier
                    .padding(UiConstants.smallMarginDp),
                TextAlign.Center,
                maxLines = 2,
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = colorResource(R.color.pickup_colour_text),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            )
        }
    }
}

/** Reports the sheet header's height, including its top margin, to [callback]. */
@JvmName("reportHeaderSize")
fun reportHeaderSize(callback: (Int) -> Unit, size: IntSize?): Any =
    callback(UiConstants.standardMarginPx + size!!.height)

/** [dp] (a Dp value) in px. */
fun convertDpToPx(density: androidx.compose.ui.unit.Density, dp: Float): Float = with(density) { dp.dp.toPx() }

/** The sheet's height cap: 66% of the screen height in [screenHeightPx], truncated to px. */
fun peakHeightFraction(screenHeightPx: androidx.compose.runtime.State<Float>): Int = (screenHeightPx.value * 0.66f).toInt()
