package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A clickable card whose [containerColor] stays as given: its [elevation] only casts a shadow and
 * adds no tonal tint.
 */
@Composable
fun CardWithoutTonalElevation(
    modifier: Modifier = Modifier,
    shape: Shape,
    containerColor: Color,
    elevation: Dp = 0.dp,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    Surface(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        color = containerColor,
        tonalElevation = 0.dp,
        shadowElevation = elevation,
    ) {
        Column(content = content)
    }
}
