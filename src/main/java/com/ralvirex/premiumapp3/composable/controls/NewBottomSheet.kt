package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * State of [BottomSheetScaffold] / [ACBottomSheetScaffold]: the state of its sheet.
 */
@Stable
class BottomSheetScaffoldState<T : Any>(val sheetState: BottomSheetState<T>)

@Composable
fun <T : Any> rememberBottomSheetScaffoldState(sheetState: BottomSheetState<T>): BottomSheetScaffoldState<T> =
    remember(sheetState) { BottomSheetScaffoldState(sheetState) }

/**
 * The app's bottom sheet scaffold: [content] fills the layout and the sheet lies over it, dragged
 * vertically between the positions its state's configuration gives. Before the sheet has been
 * measured it shows [sheetPeekHeight] of itself.
 */
@Composable
fun <T : Any> BottomSheetScaffold(
    scaffoldState: BottomSheetScaffoldState<T>,
    sheetContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    sheetPeekHeight: Dp = 0.dp,
    containerColor: Color = Color.Transparent,
    content: @Composable (PaddingValues) -> Unit,
) {
    Box(modifier.fillMaxSize().background(containerColor)) {
        content(PaddingValues(bottom = sheetPeekHeight))
        SheetLayout(scaffoldState.sheetState, sheetPeekHeight, fillHeight = false) {
            Column(Modifier.fillMaxWidth(), content = sheetContent)
        }
    }
}

/**
 * Bottom sheet scaffold with a [shape]d sheet of [backgroundColour] and [topContent] above the
 * sheet content. The sheet has [elevation] at rest and [selectionElevation] while it moves; with
 * [expandFullscreen] it is as tall as the layout; with [animateCornerRadius] its corners square
 * off when it reaches the top of the layout.
 */
@Composable
fun <T : Any> ACBottomSheetScaffold(
    backgroundColour: Color,
    sheetContent: @Composable ColumnScope.() -> Unit,
    scaffoldState: BottomSheetScaffoldState<T>,
    modifier: Modifier = Modifier,
    elevation: Dp = 0.dp,
    selectionElevation: Dp = elevation,
    shape: Shape = RectangleShape,
    expandFullscreen: Boolean = false,
    topContent: @Composable () -> Unit = {},
    animateCornerRadius: Boolean = false,
    content: @Composable (PaddingValues) -> Unit,
) {
    val draggableState = scaffoldState.sheetState.draggableState
    val offset = draggableState.offset
    val restOffset = draggableState.anchors.positionOf(draggableState.currentValue)
    val moving = !offset.isNaN() && !restOffset.isNaN() && offset != restOffset
    val sheetShape = if (animateCornerRadius && !offset.isNaN() && offset <= 0f) RectangleShape else shape
    Box(modifier.fillMaxSize()) {
        content(PaddingValues())
        SheetLayout(scaffoldState.sheetState, 0.dp, fillHeight = expandFullscreen) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = sheetShape,
                color = backgroundColour,
                shadowElevation = if (moving) selectionElevation else elevation,
            ) {
                Column(Modifier.fillMaxWidth()) {
                    topContent()
                    sheetContent()
                }
            }
        }
    }
}

// Measures the sheet, hands the layout and sheet heights to the state's anchors and places the
// sheet at the state's offset.
@Composable
private fun <T : Any> SheetLayout(
    sheetState: BottomSheetState<T>,
    peekHeight: Dp,
    fillHeight: Boolean,
    sheet: @Composable () -> Unit,
) {
    Layout(
        content = {
            Box(Modifier.anchoredDraggable(sheetState.draggableState, Orientation.Vertical)) { sheet() }
        },
        modifier = Modifier.fillMaxSize(),
    ) { measurables, constraints ->
        val layoutHeight = constraints.maxHeight
        val sheetConstraints = constraints.copy(minWidth = constraints.maxWidth, minHeight = if (fillHeight) layoutHeight else 0)
        val placeable = measurables.first().measure(sheetConstraints)
        sheetState.updateAnchors(layoutHeight, placeable.height, this)
        layout(constraints.maxWidth, layoutHeight) {
            val offset = sheetState.draggableState.offset
            val y = if (offset.isNaN()) layoutHeight - peekHeight.roundToPx() else offset.roundToInt()
            placeable.place(0, y)
        }
    }
}

/** The value the scaffold's sheet rests at. */
fun <T : Any> readBottomSheetState(scaffoldState: BottomSheetScaffoldState<T>): T = scaffoldState.sheetState.currentValue
