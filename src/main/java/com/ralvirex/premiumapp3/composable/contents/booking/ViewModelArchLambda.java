/*
 * Adapts one captured target to a one-argument callback, with variant fixing the types of both.
 * Variant 0 passes an AltVehicleViewModel and an Integer to updateSelectedIndex. Variant 1 passes
 * the same kind of view model with a BottomSheetState to notifyBottomSheetStateChanged. Any other
 * value passes a State and an ArchView to updateArchView.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.runtime.State;

import com.ralvirex.premiumapp3.composable.contents.BottomSheetState;
import com.ralvirex.premiumapp3.ui.controls.ArchView;
import com.ralvirex.premiumapp3.viewmodels.AltVehicleViewModel;

import kotlin.jvm.functions.Function1;

public final class ViewModelArchLambda implements Function1 {
    public final Object target;
    // Selects which function invoke() dispatches to.
    public final int variant;

    public ViewModelArchLambda(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        Object notifyBottomSheetStateChanged;
        Object selectedIndexResult;
        Object archViewResult;
        Object target = this.target;
        // Target and argument are cast only in the chosen branch, so a mismatch throws
        // ClassCastException when invoke runs, not at construction; null arguments pass every
        // cast.
        switch (this.variant) {
            case 0:
                selectedIndexResult = AltVehicleComposableKt$Content$3$1$1$1.updateSelectedIndex((AltVehicleViewModel) target, (Integer) argument);
                return selectedIndexResult;
            case 1:
                notifyBottomSheetStateChanged = AltVehicleComposableKt.notifyBottomSheetStateChanged((AltVehicleViewModel) target, (BottomSheetState) argument);
                return notifyBottomSheetStateChanged;
            default:
                archViewResult = BookingArchViewKt.updateArchView((State) target, (ArchView) argument);
                return archViewResult;
        }
    }
}
