/*
 * Wraps an AwaitingDriverController in a no-argument callback. Its variant picks one of four
 * controller actions: deferred setup confirmation, setup cancel, setup confirmation or
 * map-location update.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function0;

public final class AwaitingDriverCallable implements Function0 {

    public final int variant;

    public final AwaitingDriverController controller;

    @Override
    public final Object invoke() {
        // Variants 0 to 2 are explicit; 3 and any other value, negatives included, run the
        // map-location update.
        switch (this.variant) {
            case 0: return AwaitingDriverController$setupAltVehicleClosedJob$1$1.runSetupConfirmationLater(this.controller);
            case 1: return AwaitingDriverController.runSetupCancel(this.controller);
            case 2: return AwaitingDriverController.runSetupConfirmation(this.controller);
            default: return AwaitingDriverController.runUpdateMapLocations(this.controller);
        }
    }

    public AwaitingDriverCallable(AwaitingDriverController controller, int variant) {
        this.variant = variant;
        this.controller = controller;
    }
}
