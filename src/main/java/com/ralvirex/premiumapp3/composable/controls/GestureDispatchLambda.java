/*
 * Binds two captured values to a one-argument callback, casting them and the argument by mode
 * before forwarding. Mode selects keyboard action handling for the card text field, bottom sheet
 * state restore from a draggable state, launching a sheet drag to a Float in a coroutine scope,
 * reacting to a sheet size change, or reporting a vehicle row size change.
 */
package com.ralvirex.premiumapp3.composable.controls;

import androidx.compose.foundation.text.KeyboardActionScope;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

// Pair-holder lambdas for composition callbacks with multiple captures.
public final class GestureDispatchLambda implements Function1<Object, Object> {
    public final int mode;
    public final Object first;
    public final Object second;

    /**
     * Order matters: x0 becomes first and x1 second, and each mode casts them to different types,
     * so a mismatch throws ClassCastException when invoked, not when built.
     */
    public GestureDispatchLambda(Object x0, Object x1, int i) {
        this.mode = i;
        this.first = x0;
        this.second = x1;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.mode) {
            case 0: {
                return CardTextFieldKt$CardTextField$1.onKeyboardAction((FocusManager) this.first, (Function0) this.second, (KeyboardActionScope) p1);
            }
            case 1: {
                return BottomSheetState.Companion.restoreState((Function1) this.first, (Density) this.second, (AnchoredDraggableState) p1);
            }
            case 2: {
                return NewBottomSheetKt.launchSheetDrag((CoroutineScope) this.first, (BottomSheetState) this.second, (Float) p1);
            }
            case 3: {
                return NewBottomSheetKt.onSheetSizeChanged((BottomSheetState) this.first, (Function1) this.second, (IntSize) p1);
            }
            default: {
                return VehicleRowComposableKt.notifyRowSizeChanged((Function2) this.first, (VehicleRowState) this.second, (IntSize) p1);
            }
        }
    }
}
