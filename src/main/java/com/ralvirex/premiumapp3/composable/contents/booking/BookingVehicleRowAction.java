/*
 * Binds a vehicle spec and a one-argument callback into a no-argument action for a vehicle row.
 * invoke passes both, in that order, to invokeVehicleAction when variant is 0, to
 * notifyVehicleDetailsRequested when it is 1, and to notifyVehicleSelected for any other value,
 * and returns the target's result.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import com.ralvirex.premiumapp3.viewmodels.BookingViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BookingVehicleRowAction implements Function0 {
    public final BookingViewModel.UiVehicleSpecState vehicleSpec;
    public final Function1 callback;
    // Selects which function invoke() dispatches to.
    public final int variant;

    /**
     * The constructor takes the callback before the spec, matching the argument order of all three
     * targets; variant is kept only for dispatch.
     */
    public BookingVehicleRowAction(Function1 callback, BookingViewModel.UiVehicleSpecState vehicleSpec, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.vehicleSpec = vehicleSpec;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object invokeVehicleAction;
        Object notifyVehicleDetailsRequested;
        Object notifyVehicleSelected;
        Function1 callback = this.callback;
        BookingViewModel.UiVehicleSpecState vehicleSpec = this.vehicleSpec;
        switch (this.variant) {
            case 0:
                invokeVehicleAction = BookingVehicleRowKt.invokeVehicleAction(callback, vehicleSpec);
                return invokeVehicleAction;
            case 1:
                notifyVehicleDetailsRequested = BookingVehicleRowKt.notifyVehicleDetailsRequested(callback, vehicleSpec);
                return notifyVehicleDetailsRequested;
            default:
                notifyVehicleSelected = BookingVehicleRowKt.notifyVehicleSelected(callback, vehicleSpec);
                return notifyVehicleSelected;
        }
    }
}
