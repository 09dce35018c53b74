package com.ralvirex.premiumapp3.composable.contents.booking

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import com.ralvirex.premiumapp3.composable.controls.ExpandingSheetDragHandle
import com.ralvirex.premiumapp3.composable.controls.VehicleRowState
import com.ralvirex.premiumapp3.viewmodels.AltVehicleViewModel

/**
 * Sheet content of the alternative-vehicle screen: the header and the vehicle rows; the header's
 * height goes to [headerHeightPx].
 */
@Composable
fun AltVehicleHeader(
    viewModel: AltVehicleViewModel,
    vehicles: State<List<VehicleRowState>>,
    headerHeightPx: MutableIntState,
    onRowSizeChanged: (Int, Int) -> Unit,
) {
    AltVehiclesList(
        vehicles = vehicles.value,
        onHeaderSizeChanged = { headerHeightPx.intValue = it },
        onVehicleClicked = { viewModel.onVehicleClicked(it) },
        onRowSizeChanged = onRowSizeChanged,
    )
}

/**
 * Drag handle above the alternative-vehicle sheet. As the sheet expands ([dragProgress] from 1 to
 * 0) it moves down by the [topInsetDp] status bar inset; its height in px goes to [dragHeightPx].
 */
@Composable
fun AltVehicleDragHeader(
    topInsetDp: Float,
    dragProgress: State<Float>,
    dragHeightPx: MutableIntState,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { dragHeightPx.intValue = it.height },
        contentAlignment = Alignment.TopCenter,
    ) {
        ExpandingSheetDragHandle((topInsetDp * (1f - dragProgress.value)).dp, 1f - dragProgress.value) {}
    }
}
