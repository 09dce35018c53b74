/*
 * Wraps one captured object as a no-argument getter whose meaning depends on variant. Variants 0
 * and 1 read it as a List and return an item count from the AltVehiclesList or VehiclesList
 * helper; any other value reads it as a LoadingButton.State through readLoadingButtonState.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import com.ralvirex.premiumapp3.ui.controls.LoadingButton;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ListOrStateGetter implements Function0 {
    public final Object source;
    // Selects which function invoke() dispatches to.
    public final int variant;

    public ListOrStateGetter(Object source, int variant) {
        this.variant = variant;
        this.source = source;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AltVehicleComposableKt$AltVehiclesList$1$1.itemCount((List) this.source);
            case 1:
                return BookingVehiclesListKt$VehiclesList$1$1.itemCount((List) this.source);
            default:
                return AltVehicleComposableKt.readLoadingButtonState((LoadingButton.State) this.source);
        }
    }
}
