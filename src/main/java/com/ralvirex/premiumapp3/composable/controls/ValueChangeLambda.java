/*
 * Binds one captured value to a one-argument callback, casting both by mode: mode 0 forwards a
 * TextFieldValue edit to a captured Function1, mode 1 configures draggable anchors from a bottom
 * sheet values config, and any other mode records a width from LayoutCoordinates into a
 * MutableFloatState.
 */
package com.ralvirex.premiumapp3.composable.controls;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.jvm.functions.Function1;

// Single-argument lambdas holding one captured value.
public final class ValueChangeLambda implements Function1<Object, Object> {
    public final int mode;
    public final Object target;

    public ValueChangeLambda(Object x0, int i) {
        this.mode = i;
        this.target = x0;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.mode) {
            case 0: {
                return CardTextFieldKt$CardTextField$1.onValueChange((Function1) this.target, (TextFieldValue) p1);
            }
            case 1: {
                return NewBottomSheetKt$ACBottomSheetScaffold$1.configureAnchors((BottomSheetValuesConfig) this.target, (DraggableAnchorsConfig) p1);
            }
            // Mode 2 and any other value take this branch.
            default: {
                return ShimmerBackgroundKt$shimmerBackground$1.captureWidth((MutableFloatState) this.target, (LayoutCoordinates) p1);
            }
        }
    }
}
