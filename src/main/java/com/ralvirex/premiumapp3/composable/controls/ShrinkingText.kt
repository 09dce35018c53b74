/*
 * Renders text that shrinks its font until it fits. Each layout callback writes remembered state,
 * which triggers recomposition and a new layout, so the shrink loop runs one 10% step per layout
 * pass. The loop stops once layout reports no width or height overflow, or once the size is no
 * longer above the `fontSize` floor. The clickable variant also maps pointer positions to tagged
 * string annotations through the last layout result. It drives press, release and cancel
 * interactions so the ripple shows only over annotated spans. The two `ShrinkingText` overloads
 * share the same logic for `AnnotatedString` and `String`.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

/**
 * Starts at `style.fontSize` and treats `fontSize` as the floor. The final size can fall below the
 * floor by up to one step. For example, from 20.sp with a 12.sp floor the size goes 20, 18, 16.2,
 * 14.58, 13.12, 11.81, then stops because 11.81 is not above 12.
 */
@Composable
fun ShrinkingClickableText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
    fontSize: TextUnit = 12.sp,
    maxLines: Int = 1,
    style: TextStyle,
    clickableAnnotationTag: String? = null,
    onAnnotationClick: (clickedRange: AnnotatedString.Range<String>) -> Unit = {},
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    rippleColor: Color
) {
    // Keyed on `style.fontSize`, so a new starting size resets both the current size and
    // `shrinkDone` and restarts shrinking.
    val fontSizeState = remember(style.fontSize) { mutableStateOf(style.fontSize) }
    val shrinkDone = remember(style.fontSize) { mutableStateOf(false) }
    // These are computed once on first composition, because `remember` has no key here.
    val multiLine = remember { mutableStateOf(maxLines > 1) }
    val overflowState = remember { mutableStateOf(TextOverflow.Clip) }
    // Holds the latest layout for mapping tap offsets to character offsets. It is null before the
    // first layout, so gestures arriving earlier do nothing.
    val localLayoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    val scope = rememberCoroutineScope()
    val pressInteraction = remember { mutableStateOf<PressInteraction.Press?>(null) }

    // The gesture detector and the ripple indication are installed only when a tag is given.
    val clickableGestureModifier = if (clickableAnnotationTag != null) {
        // The layout result is one of the keys, so every new layout, including each shrink step,
        // restarts the gesture detector with fresh state.
        Modifier.pointerInput(
            text,
            clickableAnnotationTag,
            localLayoutResult.value,
            interactionSource,
            block = PointerInputEventHandler {
                detectTapGestures(
                    onPress = { offset ->
                        localLayoutResult.value?.let { layoutResult ->
                            try {
                                // Converts the touch point into a character index within the
                                // laid-out text.
                                val textOffset = layoutResult.getOffsetForPosition(offset)
                                val annotations = text.getStringAnnotations(
                                    tag = clickableAnnotationTag,
                                    start = textOffset,
                                    end = textOffset
                                )
                                // Emits a press only when the touched character carries an
                                // annotation with the tag. Otherwise any press left from an
                                // earlier gesture is released so the ripple ends.
                                if (annotations.firstOrNull() != null) {
                                    // The press object is kept in state so the later release or
                                    // cancel can refer to the same interaction.
                                    val press = PressInteraction.Press(offset)
                                    scope.launch { interactionSource.emit(press) }
                                    pressInteraction.value = press
                                } else {
                                    pressInteraction.value?.let { pressValue ->
                                        scope.launch {
                                            interactionSource.emit(PressInteraction.Release(pressValue))
                                        }
                                        pressInteraction.value = null
                                    }
                                }
                            } catch (e: Exception) {
                                pressInteraction.value?.let { pressValue ->
                                    scope.launch { interactionSource.emit(PressInteraction.Cancel(pressValue)) }
                                    pressInteraction.value = null
                                }
                            }
                            // Suspends until the pointer lifts (true) or the gesture is cancelled
                            // (false). The stored press then ends with the matching interaction.
                            val released = tryAwaitRelease()
                            pressInteraction.value?.let { currentPress ->
                                scope.launch {
                                    if (released) {
                                        interactionSource.emit(PressInteraction.Release(currentPress))
                                    } else {
                                        interactionSource.emit(PressInteraction.Cancel(currentPress))
                                    }
                                }
                                pressInteraction.value = null
                            }
                        }
                    },
                    onTap = { offset ->
                        localLayoutResult.value?.let { layoutResult ->
                            try {
                                // On a completed tap, the first annotation with the tag at the
                                // tapped character is passed to the callback. Taps on plain text
                                // invoke nothing.
                                val textOffset = layoutResult.getOffsetForPosition(offset)
                                text.getStringAnnotations(
                                    tag = clickableAnnotationTag,
                                    start = textOffset,
                                    end = textOffset
                                ).firstOrNull()?.let { onAnnotationClick(it) }
                            } catch (e: Exception) {}
                        }
                    }
                )
            }
        )
    } else {
        Modifier
    }

    // Applies the current shrunk size through the style, since the style also carries the other
    // text attributes.
    val adjustedStyle = style.copy(fontSize = fontSizeState.value)

    Text(
        text = text,
        modifier = modifier
            .then(if (clickableAnnotationTag != null) Modifier.indication(
                interactionSource,
                ripple(color = rippleColor)
            ) else Modifier)
            .then(clickableGestureModifier),
        textAlign = textAlign,
        softWrap = multiLine.value,
        lineHeight = if (style.lineHeight.isSp && style.lineHeight.value == 0f) {
            // A style line height of exactly 0 sp is replaced by the current font size, so line
            // spacing shrinks together with the text.
            fontSizeState.value
        } else {
            style.lineHeight
        },
        maxLines = maxLines,
        overflow = overflowState.value,
        onTextLayout = { textLayoutResult ->
            localLayoutResult.value = textLayoutResult
            // Shrink the font step by step until the text fits or the minimum size is reached
            if (!shrinkDone.value) {
                // An overflow in either direction counts as not fitting.
                if (textLayoutResult.didOverflowWidth || textLayoutResult.didOverflowHeight) {
                    // Shrinking continues only while the size is still above the floor, and each
                    // step multiplies it by 0.9.
                    if (fontSizeState.value > fontSize) {
                        fontSizeState.value *= 0.9f
                        overflowState.value = TextOverflow.Clip
                    } else {
                        // At the floor, an ellipsis is used only for single-line text that
                        // overflows horizontally. All other cases clip.
                        overflowState.value = if (textLayoutResult.didOverflowWidth && maxLines == 1) {
                            TextOverflow.Ellipsis
                        } else {
                            TextOverflow.Clip
                        }
                        shrinkDone.value = true
                    }
                } else {
                    // The text fits, so shrinking ends. The overflow mode is still derived from
                    // the layout.
                    overflowState.value = if (textLayoutResult.didOverflowWidth && maxLines == 1) {
                        TextOverflow.Ellipsis
                    } else {
                        TextOverflow.Clip
                    }
                    shrinkDone.value = true
                }
            } else {
                // After shrinking is done, the size stays fixed. Only the overflow mode is
                // recomputed on later layouts, for example when the available width changes.
                overflowState.value = if (textLayoutResult.didOverflowWidth && maxLines == 1) {
                    TextOverflow.Ellipsis
                } else {
                    TextOverflow.Clip
                }
            }
        },
        style = adjustedStyle
    )
}

/**
 * Same shrink-to-floor loop without click handling. Overflow starts as ellipsis, and the line
 * height always equals the current font size.
 */
@Composable
fun ShrinkingText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
    fontSize: TextUnit = 12.sp,
    maxLines: Int = 1,
    style: TextStyle,
) {
    val overflowState = remember { mutableStateOf(TextOverflow.Ellipsis) }
    val shrinkDone = remember { mutableStateOf(false) }
    // Not keyed, so a later change to `style.fontSize` does not reset the current size.
    val fontSizeState = remember {
        mutableStateOf(style.fontSize)
    }
    val multiLine = remember { mutableStateOf(maxLines > 1) }
    Text(
        text = text,
        modifier = modifier,
        fontSize = fontSizeState.value,
        textAlign = textAlign,
        softWrap = multiLine.value,
        lineHeight = fontSizeState.value,
        maxLines = maxLines,
        overflow = overflowState.value,
        onTextLayout = { textLayoutResult: TextLayoutResult ->
            if ((textLayoutResult.didOverflowWidth || textLayoutResult.didOverflowHeight) &&
                fontSizeState.value > fontSize
            ) {
                // Each qualifying layout pass reduces the size by 10%. For example, 16.sp becomes
                // 14.4.sp and then 12.96.sp.
                fontSizeState.value *= 0.9
            } else {
                // Ellipsis is set only on horizontal overflow, and it is never switched back to
                // clip.
                if (textLayoutResult.didOverflowWidth) {
                    overflowState.value = TextOverflow.Ellipsis
                }
                shrinkDone.value = true
            }
        },
        style = style,
    )
}

/**
 * `String` overload with the same logic as the `AnnotatedString` version above.
 */
@Composable
fun ShrinkingText(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
    fontSize: TextUnit = 12.sp,
    maxLines: Int = 1,
    style: TextStyle,
) {
    val overflowState = remember { mutableStateOf(TextOverflow.Ellipsis) }
    val shrinkDone = remember { mutableStateOf(false) }
    val fontSizeState = remember {
        mutableStateOf(style.fontSize)
    }
    val multiLine = remember { mutableStateOf(maxLines > 1) }
    Text(
        text = text,
        modifier = modifier,
        fontSize = fontSizeState.value,
        textAlign = textAlign,
        softWrap = multiLine.value,
        lineHeight = fontSizeState.value,
        maxLines = maxLines,
        overflow = overflowState.value,
        onTextLayout = { textLayoutResult: TextLayoutResult ->
            if ((textLayoutResult.didOverflowWidth || textLayoutResult.didOverflowHeight) &&
                fontSizeState.value > fontSize
            ) {
                // Shrinks by 10% per overflowing layout while still above the floor.
                fontSizeState.value *= 0.9
            } else {
                if (textLayoutResult.didOverflowWidth) {
                    // Horizontal overflow at the floor ends in an ellipsis, matching the initial
                    // overflow value.
                    overflowState.value = TextOverflow.Ellipsis
                }
                shrinkDone.value = true
            }
        },
        style = style,
    )
}
