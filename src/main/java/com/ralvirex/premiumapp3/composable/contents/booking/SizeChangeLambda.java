package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function1;

/**
 * Variant 0 expects an IntSize argument, and every other variant expects a LayoutCoordinates.
 * Passing the other kind throws ClassCastException, and both kinds go to the same callback.
 */
public final class SizeChangeLambda implements Function1 {
    public final Function1 callback;
    // Selects which function invoke() dispatches to.
    public final int variant;

    public SizeChangeLambda(Function1 callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        Object reportHeaderSize;
        Object notifyBoundsInRoot;
        Function1 callback = this.callback;
        int variant = this.variant;
        Object input = argument;
        switch (variant) {
            case 0:
                reportHeaderSize = AltVehicleComposableKt.reportHeaderSize(callback, (IntSize) input);
                return reportHeaderSize;
            default:
                notifyBoundsInRoot = BookingAddressMarkerKt.notifyBoundsInRoot(callback, (LayoutCoordinates) input);
                return notifyBoundsInRoot;
        }
    }
}
