package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.gestures.snapTo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Density

/**
 * State of the app's bottom sheet: the values of type [T] it can rest at, placed by [configure]
 * (see [BottomSheetValuesConfig]) each time the sheet is measured. Dragging and settling use
 * Compose foundation's [AnchoredDraggableState]; offsets are the sheet top's distance from the
 * top of the layout.
 */
@Stable
class BottomSheetState<T : Any>(
    initialValue: T,
    configure: BottomSheetValuesConfig<T>.() -> Unit,
) {
    internal val draggableState = AnchoredDraggableState(initialValue)

    internal var configure by mutableStateOf(configure)

    /** The value the sheet rests at, or last rested at while it moves. */
    val currentValue: T get() = draggableState.currentValue

    /** The value the sheet is heading for. */
    val targetValue: T get() = draggableState.targetValue

    /** The sheet top's offset in px; throws before the sheet has been measured. */
    fun requireOffset(): Float = draggableState.requireOffset()

    /** Animates the sheet to [targetValue]'s position. */
    suspend fun animateTo(targetValue: T) = draggableState.animateTo(targetValue)

    /** Snaps the sheet to [targetValue]'s position. */
    suspend fun snapTo(targetValue: T) = draggableState.snapTo(targetValue)

    // Rebuilds the anchors from the measured layout and sheet heights.
    internal fun updateAnchors(layoutHeight: Int, sheetFullHeight: Int, density: Density) {
        val config = BottomSheetValuesConfig<T>(layoutHeight, sheetFullHeight, density).apply(configure)
        val anchors = DraggableAnchors { config.values.forEach { (value, offset) -> value at offset } }
        if (anchors != draggableState.anchors) {
            draggableState.updateAnchors(
                anchors,
                if (anchors.hasPositionFor(draggableState.targetValue)) draggableState.targetValue else draggableState.currentValue
            )
        }
    }

    companion object {
        /** The value [state] rests at. */
        @JvmStatic
        fun <T : Any> readCurrentValue(state: BottomSheetState<T>): T = state.currentValue
    }
}

/**
 * Remembers a [BottomSheetState] that starts at [initialValue]; [configure] places the values
 * and is replaced whenever a new one is passed.
 */
@Composable
fun <T : Any> rememberBottomSheetState(
    initialValue: T,
    configure: BottomSheetValuesConfig<T>.() -> Unit,
): BottomSheetState<T> {
    val state = remember { BottomSheetState(initialValue, configure) }
    state.configure = configure
    return state
}
