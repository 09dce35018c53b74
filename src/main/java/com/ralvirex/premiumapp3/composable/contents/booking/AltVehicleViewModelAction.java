/*
 * Wraps an AltVehicleViewModel as a no-argument callback: invoke passes the captured view model to
 * switchClickedAction when variant is 0 and to continueWaitingAction for any other value, and
 * returns whatever that call returns.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import com.ralvirex.premiumapp3.viewmodels.AltVehicleViewModel;

import kotlin.jvm.functions.Function0;

public final class AltVehicleViewModelAction implements Function0 {
    public final AltVehicleViewModel altVehicleViewModel;
    // Selects which function invoke() dispatches to.
    public final int variant;

    public AltVehicleViewModelAction(AltVehicleViewModel altVehicleViewModel, int variant) {
        this.variant = variant;
        this.altVehicleViewModel = altVehicleViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        AltVehicleViewModel altVehicleViewModel = this.altVehicleViewModel;
        // Only 0 is special-cased, so variant 1 or any other nonzero value runs the
        // continue-waiting action.
        switch (this.variant) {
            case 0:
                return AltVehicleComposableKt$Content$3.switchClickedAction(altVehicleViewModel);
            default:
                return AltVehicleComposableKt$Content$3.continueWaitingAction(altVehicleViewModel);
        }
    }
}
