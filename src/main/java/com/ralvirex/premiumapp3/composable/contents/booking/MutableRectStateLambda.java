/*
 * Routes a Rect into a captured MutableState as a one-argument callback. Variant 0 passes the
 * state and the rect to setDestinationBounds and any other value passes them to setPickupBounds,
 * both in BookingAddressMarkersContainerKt, and the call's result is returned.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Rect;

import kotlin.jvm.functions.Function1;

public final class MutableRectStateLambda implements Function1 {
    public final MutableState mutableState;
    // Selects which function invoke() dispatches to.
    public final int variant;

    public MutableRectStateLambda(MutableState mutableState, int variant) {
        this.variant = variant;
        this.mutableState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        Object destinationBounds;
        Object pickupBounds;
        MutableState mutableState = this.mutableState;
        int variant = this.variant;
        // Casting null to Rect succeeds, so a null argument reaches the target unchanged.
        Rect rect = (Rect) argument;
        switch (variant) {
            case 0:
                destinationBounds = BookingAddressMarkersContainerKt.setDestinationBounds(mutableState, rect);
                return destinationBounds;
            default:
                pickupBounds = BookingAddressMarkersContainerKt.setPickupBounds(mutableState, rect);
                return pickupBounds;
        }
    }
}
