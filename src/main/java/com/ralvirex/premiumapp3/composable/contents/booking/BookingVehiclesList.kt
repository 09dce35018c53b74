package com.ralvirex.premiumapp3.composable.contents.booking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import com.ralvirex.premiumapp3.composable.contents.BottomSheetState
import com.ralvirex.premiumapp3.composable.contents.UiConstants
import com.ralvirex.premiumapp3.composable.controls.BottomSheetScaffoldState
import com.ralvirex.premiumapp3.composable.controls.ExpandingSheetDragHandle
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel

/**
 * The contents of the booking bottom sheet.
 */
object BottomSheetViews {

    /**
     * Drag handle and "choose your vehicle" header (their joint height goes to
     * [onVehicleListMenuHeightChanged]), then the vehicle rows, then a bottom row of the standard
     * margin plus [bottomPadding] (its height goes to [onGlobalPickupRowHeightChanged]). The
     * whole sheet is at most [maxHeight] less [topPadding] tall.
     */
    @Composable
    fun BottomSheetScaffoldContent(
        standardMargin: Dp,
        scaffoldState: BottomSheetScaffoldState<BottomSheetState>,
        dragProgress: Float,
        isAsDirected: Boolean,
        windowSizeW: Dp,
        viewModel: BookingViewModel,
        modifier: Modifier = Modifier,
        vehicles: List<BookingViewModel.UiVehicleSpecState>,
        maxHeight: Dp,
        topPadding: Dp,
        bottomPadding: Dp,
        onVehicleHeightChanged: (id: Int, height: Int) -> Unit,
        onVehicleListMenuHeightChanged: (Int) -> Unit,
        onGlobalPickupRowHeightChanged: (Int) -> Unit,
    ) {
        val handleHeightPx = remember { mutableIntStateOf(0) }
        val headerHeightPx = remember { mutableIntStateOf(0) }
        Column(
            modifier = modifier
                .fillMaxWidth()
                .heightIn(max = maxHeight - topPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The handle moves down from the small margin to the standard one as the sheet
            // expands (dragProgress is 1 when collapsed).
            ExpandingSheetDragHandle(UiConstants.smallMarginDp, 1f - dragProgress) {
                handleHeightPx.intValue = it
                onVehicleListMenuHeightChanged(handleHeightPx.intValue + headerHeightPx.intValue)
            }
            BookingHeader {
                headerHeightPx.intValue = it
                onVehicleListMenuHeightChanged(handleHeightPx.intValue + headerHeightPx.intValue)
            }
            VehiclesList(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .padding(horizontal = standardMargin),
                vehicles = vehicles,
                isAsDirected = isAsDirected,
                viewModel = viewModel,
                onVehicleHeightChanged = onVehicleHeightChanged,
            )
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(standardMargin + bottomPadding)
                    .onSizeChanged { onGlobalPickupRowHeightChanged(it.height) }
            )
        }
    }
}

/**
 * The vehicle rows of the booking sheet, or the "no cars" row when there are none. A new list
 * scrolls back to its first row.
 */
@Composable
fun VehiclesList(
    modifier: Modifier,
    vehicles: List<BookingViewModel.UiVehicleSpecState>,
    isAsDirected: Boolean,
    viewModel: BookingViewModel,
    onVehicleHeightChanged: (id: Int, height: Int) -> Unit,
) {
    if (vehicles.isEmpty()) {
        VehicleRowEmpty(modifier.fillMaxWidth())
        return
    }
    val listState = rememberLazyListState()
    LaunchedEffect(vehicles.map { it.id }) { listState.scrollToItem(0) }
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(UiConstants.smallMarginDp),
    ) {
        items(vehicles, key = { it.id }) { vehicle ->
            BookingVehicleRowComposable(
                modifier = Modifier.fillMaxWidth(),
                state = vehicle,
                isAsDirected = isAsDirected,
                onShowVehicleDetails = { viewModel.showVehicleDetails(it) },
                onUpdateSelectedVehicle = { viewModel.onCurrentVehicleUpdated(it, vehicles) },
                onRowSizeChanged = onVehicleHeightChanged,
            )
        }
    }
}
