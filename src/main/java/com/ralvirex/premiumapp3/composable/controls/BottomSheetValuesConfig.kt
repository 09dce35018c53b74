/*
 * Builds a map from sheet states to top offsets in pixels, measured down from the layout's top.
 * Heights in px, dp or percent become offsets by subtracting them from layoutHeight, and `at`
 * never stores an offset below contentHeight.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.annotation.IntRange
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlin.jvm.JvmInline
import kotlin.math.max

@Suppress("UNUSED")
class BottomSheetValuesConfig<T : Any>(
    val layoutHeight: Int,
    val sheetFullHeight: Int,
    val density: Density,
) {
    /**
     * This is the smallest stored offset: with layoutHeight 1000 and sheetFullHeight 600, it is
     * 400.
     */
    val contentHeight = Position((layoutHeight - sheetFullHeight).toFloat())

    @JvmInline
    value class Position(val offsetPx: Float)

    val values = mutableMapOf<T, Float>()

    // Positions above the content are clamped to the content height
    infix fun T.at(position: Position) {
        values[this] = max(position.offsetPx, contentHeight.offsetPx)
    }

    fun offset(px: Float) = Position(px)

    fun height(px: Float) = Position(layoutHeight - offset(px).offsetPx)

    fun offset(dp: Dp) = Position(with(density) { dp.toPx() })

    fun height(dp: Dp) = Position(layoutHeight - offset(dp).offsetPx)

    fun offset(@IntRange(from = 0, to = 100) percent: Int) = Position(layoutHeight * percent / 100f)

    /**
     * With layoutHeight 1000, height(80) gives offset 200, which `at` raises to 400.
     */
    fun height(@IntRange(from = 0, to = 100) percent: Int) = Position(layoutHeight - offset(percent).offsetPx)
}
