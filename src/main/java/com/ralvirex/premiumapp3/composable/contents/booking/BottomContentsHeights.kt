/*
 * Pairs two pixel heights used to lay out bottom booking content.
 */
package com.ralvirex.premiumapp3.composable.contents.booking

internal data class BottomContentsHeights(
    val peakSheetHeight: Int,
    val bottomContentHeight: Int
)
