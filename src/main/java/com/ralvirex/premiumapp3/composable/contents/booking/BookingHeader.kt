/*
 * Renders the centered "choose your vehicle" title inside top and bottom margins, and passes the
 * header's full vertical footprint in pixels to the caller whenever its measured size changes.
 */
package com.ralvirex.premiumapp3.composable.contents.booking

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.UiConstants

/**
 * Header that measures itself and reports its height, including the vertical margins, via callback.
 */
@Composable
fun BookingHeader(
    onSizeChanged: (Int) -> Unit
) {
    // Pixel margins are added back because onSizeChanged sits after padding and so measures only
    // the inner box. For example, a 40 px box with margins of 8 and 16 px reports 64.
    val smallMarginPx = UiConstants.smallMarginPx
    val standardMarginPx = UiConstants.standardMarginPx

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = UiConstants.smallMarginDp,
                bottom = UiConstants.standardMarginDp
            )
            .onSizeChanged { size ->
                onSizeChanged(size.height + smallMarginPx + standardMarginPx)
            },
        contentAlignment = Alignment.Center
    ) {
        // Centered in the full-width box by contentAlignment.
        Text(
            text = stringResource(R.string.choose_your_vehicle),
            style = MaterialTheme.typography.titleSmall
        )
    }
}
