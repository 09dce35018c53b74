/*
 * Turns the sheet's current value into a flow and passes each change to the callback, suspending
 * until the calling coroutine is cancelled.
 */
package com.ralvirex.premiumapp3.composable.contents.booking

import androidx.compose.runtime.snapshotFlow
import com.ralvirex.premiumapp3.composable.contents.BottomSheetState
import com.ralvirex.premiumapp3.composable.controls.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

private fun getCurrentSheetValue(scaffoldState: BottomSheetScaffoldState<BottomSheetState>) =
    scaffoldState.sheetState.currentValue

internal suspend fun CoroutineScope.collectBottomSheetState(
    scaffoldState: BottomSheetScaffoldState<BottomSheetState>,
    onBottomSheetUpdate: (BottomSheetState) -> Unit
) {
    // snapshotFlow reruns this read when the sheet state changes and skips values equal to the
    // last one sent.
    snapshotFlow {
        getCurrentSheetValue(scaffoldState)
    }.collectLatest { state ->
        onBottomSheetUpdate(state)
    }
}
