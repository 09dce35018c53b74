package com.ralvirex.premiumapp3.composable.contents

import android.content.res.Resources
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes of the booking and alternative-vehicle sheets. The Px values use the display density.
 */
object UiConstants {
    val extraSmallMarginDp = 4.dp
    val smallMarginDp = 8.dp
    val standardMarginDp = 16.dp

    val standardVehicleHeightDp = 76.dp
    val priceTypeVehicleHeightDp = 92.dp
    val maxInvalidVehicleHeightDp = 120.dp

    /** Share of the last visible vehicle row shown when the list is clipped. */
    const val clippedVehicleRatio = 0.5f

    val pillHeightDp = 4.dp
    val pillWidthDp = 32.dp

    val smallMarginPx get() = smallMarginDp.toPx()
    val standardMarginPx get() = standardMarginDp.toPx()
    val standardVehicleHeightPx get() = standardVehicleHeightDp.toPx()

    private fun Dp.toPx() = (value * Resources.getSystem().displayMetrics.density).toInt()
}
