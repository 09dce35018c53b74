/*
 * Maps a UI vehicle spec state through one of two current-vehicle update helpers chosen by the
 * constructor index; it holds no model reference, so all data arrives through the argument.
 */
package com.ralvirex.premiumapp3.viewmodels;

import kotlin.jvm.functions.Function1;

// Updates the current vehicle's bitmap or quote, selected by index.
public final class VehicleSpecStateHandler implements Function1 {
    public final int index;

    public VehicleSpecStateHandler(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int index = this.index;
        // The cast runs before the switch, so an argument of the wrong type fails for every index.
        // Index 0 updates the bitmap and any other value updates the quote.
        BookingViewModel.UiVehicleSpecState uiVehicleSpecState = (BookingViewModel.UiVehicleSpecState) obj;
        switch (index) {
            case 0:
                return BookingViewModel$onCurrentVehicleUpdated$1.onCurrentVehicleUpdated$updateVehicleBitmap(uiVehicleSpecState);
            default:
                return BookingViewModel$onCurrentVehicleUpdated$1.onCurrentVehicleUpdated$updateVehicleQuote(uiVehicleSpecState);
        }
    }
}
