/*
 * Turns a captured Compose State into a no-argument reader whose result depends on variant:
 * peakHeightFraction for 0, toPeakHeightPx for 1, and visibleVehiclesFirst for any other value.
 * Each target gets the same State, and its result is returned unchanged.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

public final class BookingStateReader implements Function0 {
    public final State state;
    // Selects which function invoke() dispatches to.
    public final int variant;

    public BookingStateReader(State state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object peakHeightFraction;
        Object peakHeightPx;
        Object visibleVehiclesFirst;
        State state = this.state;
        // The State object itself is passed, not a value read from it, so reading it is left to
        // the target.
        switch (this.variant) {
            case 0:
                peakHeightFraction = AltVehicleComposableKt.peakHeightFraction(state);
                return peakHeightFraction;
            case 1:
                peakHeightPx = BookingComposableKt.toPeakHeightPx(state);
                return peakHeightPx;
            default:
                visibleVehiclesFirst = BookingComposableKt.visibleVehiclesFirst(state);
                return visibleVehiclesFirst;
        }
    }
}
