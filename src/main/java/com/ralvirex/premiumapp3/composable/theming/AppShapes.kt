package com.ralvirex.premiumapp3.composable.theming

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Corner shapes shared by the composables.
 */
object AppShapes {
    /** R.dimen.small_corner_radius on every corner. */
    val extraSmallRoundedAllCorners = RoundedCornerShape(4.dp)

    val smallRoundedAllCorners = RoundedCornerShape(8.dp)

    /** Rounded top of a bottom sheet. */
    val largeRoundedTopCorners = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
}
