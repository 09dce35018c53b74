/*
 * Wraps a stored Function0 in a no-argument function object whose invoke hands that callback to
 * one of seven static helpers picked by kind and returns the helper's result.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import kotlin.jvm.functions.Function0;

public final class BookingCallbackLambda implements Function0 {
    public final Function0 callback;
    public final int kind;

    public BookingCallbackLambda(Function0 function0, int kind) {
        this.kind = kind;
        this.callback = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function0 function0 = this.callback;
        // Kinds 0 to 5 each map to their own helper, and 6 or any other value goes to
        // BookingVehicleRowKt.o. The same stored reference is passed in every case, so a null
        // callback reaches the helper as null.
        switch (this.kind) {
            case 0:
                return BookingFooterKt$AddDestinationComposable$1.a(function0);
            case 1:
                return BookingFooterKt$AddPaymentComposable$1.a(function0);
            case 2:
                return BookingFooterKt$PromoRewardComposable$1.a(function0);
            case 3:
                return AltVehicleComposableKt.b(function0);
            case 4:
                return BookingAddressMarkerKt.h(function0);
            case 5:
                return BookingInfoButtonKt.b(function0);
            default:
                return BookingVehicleRowKt.o(function0);
        }
    }
}
