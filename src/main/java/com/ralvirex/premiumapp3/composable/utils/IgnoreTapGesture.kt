package com.ralvirex.premiumapp3.composable.utils

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Consumes taps on this element so they do not reach what lies behind it (the map).
 */
fun Modifier.ignoreTapGesture(): Modifier = pointerInput(Unit) { detectTapGestures { } }
