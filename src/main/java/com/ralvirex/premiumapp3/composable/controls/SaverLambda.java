/*
 * Capture-free two-argument lambdas around state saving: mode 0 applies a value to a
 * BottomSheetState, mode 1 saves an AnchoredDraggableState through a SaverScope, and any other
 * mode saves a BottomSheetState. Mode 0 passes its second argument uncast.
 */
package com.ralvirex.premiumapp3.composable.controls;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

// Two-argument lambdas for bottom sheet and draggable state saving.
public final class SaverLambda implements Function2 {
    public final int mode;

    public SaverLambda(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0: {
                return ACBottomSheetStateKt.applyToSheetState((BottomSheetState) p1, p2);
            }
            case 1: {
                return AnchoredDraggableState.Companion.saveState((SaverScope) p1, (AnchoredDraggableState) p2);
            }
            default: {
                return BottomSheetState.Companion.saveState((SaverScope) p1, (BottomSheetState) p2);
            }
        }
    }
}
