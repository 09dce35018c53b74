/*
 * One-argument callback whose mode is fixed by the constructor used. Mode 0 handles a tap Offset
 * against annotated text, a String, a MutableState and a callback; mode 1 restores an
 * AnchoredDraggableState from a saved value.
 */
package com.ralvirex.premiumapp3.composable.controls;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Tap handler for clickable shrinking text, and draggable state restore lambda.
public final class OffsetGestureLambda implements Function1<Object, Object> {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Function1 callback;

    /**
     * Sets mode 0; the text, String and MutableState go into first, second and third, the
     * Function1 into callback.
     */
    public OffsetGestureLambda(AnnotatedString x0, String x1, MutableState x2, Function1 x3) {
        this.mode = 0;
        this.first = x0;
        this.second = x1;
        this.third = x2;
        this.callback = x3;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.mode) {
            case 0: {
                return ShrinkingTextKt$ShrinkingClickableText$gestureModifier$1$1.handleTapAnnotation((AnnotatedString) this.first, (String) this.second, (MutableState) this.third, this.callback, (Offset) p1);
            }
            default: {
                return AnchoredDraggableState.Companion.restoreState(p1, this.callback, (Function0) this.first, (AnimationSpec) this.second, (Function1) this.third);
            }
        }
    }

    /**
     * Sets mode 1: the first Function1 goes into callback, the Function0 into first, the
     * AnimationSpec into second and the other Function1 into third, the order restoreState takes
     * after the saved value.
     */
    public OffsetGestureLambda(Function1 x0, Function0 x1, AnimationSpec x2, Function1 x3) {
        this.mode = 1;
        this.callback = x0;
        this.first = x1;
        this.second = x2;
        this.third = x3;
    }
}
