/*
 * Paints a horizontally sweeping gradient beam for loading placeholders. It offers either a
 * background modifier that measures its own width, or a Brush built for a width the caller passes
 * in. Both run an infinite, linearly eased transition that restarts every durationMillis, and they
 * slide a three-colour gradient 60dp wide from just left of the area to its right edge. The
 * modifier animates a 0–1 fraction and scales it by the width measured at layout. The brush
 * animates the pixel offset directly, so its sweep only fits the area if the width passed in
 * matches.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.theming.AppShapes

/**
 * Adds an animated loading shimmer as the background, sweeping across the measured width.
 */
fun Modifier.shimmerBackground(
    shape: Shape = AppShapes.extraSmallRoundedAllCorners,
    durationMillis: Int = 1500,
    colours: List<Color>? = null,
): Modifier = composed {
    val density = LocalDensity.current
    // Holds the measured width in pixels. Until the first layout reports it, the beam only travels
    // across its own width, from fully left of the area to zero.
    var parentWidth by remember { mutableFloatStateOf(0f) }

    val transition = rememberInfiniteTransition(label = "shimmer_transition")
    val progress by
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec =
                infiniteRepeatable(
                    animation = tween(durationMillis = durationMillis, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart,
                ),
            label = "shimmer_animation",
        )

    val shimmerColours =
        colours
            ?: listOf(
                colorResource(R.color.shimmer_loading_deep),
                colorResource(R.color.shimmer_loading_base),
                colorResource(R.color.shimmer_loading_deep),
            )

    // Converting with the current density keeps the beam 60dp wide at any screen density.
    val shimmerWidth =
        with(density) {
            60.dp.toPx() // Width of the shimmer "beam"
        }

    // With a 300px width and a 150px beam, progress 0 gives -150 (beam just off the left edge),
    // 0.5 gives 75, and 1 gives 300 (beam just past the right edge). Each cycle therefore enters
    // and leaves the area fully.
    val offsetX = progress * (parentWidth + shimmerWidth) - shimmerWidth

    // Clamp extends the end colours beyond start and end, so the area away from the beam shows the
    // first and last colours.
    val brush =
        Brush.linearGradient(
            colors = shimmerColours,
            start = Offset(offsetX, 0f),
            end = Offset(offsetX + shimmerWidth, 0f),
            tileMode = TileMode.Clamp,
        )

    // Each layout pass writes the size into state, which recomposes with the new width so the
    // sweep follows size changes.
    this.onGloballyPositioned { coordinates -> parentWidth = coordinates.size.width.toFloat() }
        .background(brush, shape)
}

/**
 * Produces a background animating gradient.
 *
 * @param width This *must* be set to the maximum width the brush will be rendered at (-ish)! Map
 *   `.onGloballyPositioned { coordinates -> coordinates.size.width.toFloat() }` to get the final
 *   pixel size.
 */
@Composable
fun shimmerBrush(
    width: Float,
    durationMillis: Int = 1500,
    colours: List<Color>? = null,
): Brush {
    val transition = rememberInfiniteTransition(label = "shimmer_brush_transition")
    // The default order is base, deep, base, the reverse of the modifier's default.
    val shimmerColours =
        colours
            ?: listOf(
                colorResource(R.color.shimmer_loading_base),
                colorResource(R.color.shimmer_loading_deep),
                colorResource(R.color.shimmer_loading_base),
            )
    val shimmerWidth = with(LocalDensity.current) { 60.dp.toPx() } // Width of the shimmer "beam"

    // The value animates straight to width plus beam and is then shifted back by the beam. With a
    // 400px width and a 150px beam, the gradient start runs from -150 to 400.
    return transition
        .animateFloat(
            initialValue = 0f,
            targetValue = width + shimmerWidth,
            animationSpec =
                infiniteRepeatable(
                    animation = tween(durationMillis = durationMillis, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart,
                ),
            label = "shimmer_brush_animation",
        )
        .value
        .let { offsetX ->
            val currentOffsetX = offsetX - shimmerWidth
            // No tileMode is passed, so the linearGradient default of Clamp applies, and outside
            // the beam the base colour fills the area.
            Brush.linearGradient(
                colors = shimmerColours,
                start = Offset(currentOffsetX, 0f),
                end = Offset(currentOffsetX + shimmerWidth, 0f),
            )
        }
}
