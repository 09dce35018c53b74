/*
 * Defers reading a value from one captured object, cast by mode: the current value of a
 * BottomSheetState, the bottom sheet state held by a BottomSheetScaffoldState, or whether a
 * VehicleRowState has a bitmap.
 */
package com.ralvirex.premiumapp3.composable.controls;

import kotlin.jvm.functions.Function0;

// Thunks returning bottom sheet and vehicle row state values.
public final class StateThunk implements Function0<Object> {
    public final int mode;
    public final Object target;

    public StateThunk(Object x0, int i) {
        this.mode = i;
        this.target = x0;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                return BottomSheetState.readCurrentValue((BottomSheetState) this.target);
            }
            case 1: {
                return NewBottomSheetKt.readBottomSheetState((BottomSheetScaffoldState) this.target);
            }
            // Mode 2 and any other value treat target as a VehicleRowState.
            default: {
                return VehicleRowComposableKt.hasBitmap((VehicleRowState) this.target);
            }
        }
    }
}
