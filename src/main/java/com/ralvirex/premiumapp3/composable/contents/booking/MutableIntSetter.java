/*
 * Adapts a captured MutableIntState to a one-argument callback that receives an Integer. invoke
 * unboxes the argument and passes the state and the value to one of four updateIntState helpers.
 * Variants 0 and 1 use two helpers nested in the Content of AltVehicleComposableKt; 2 and any
 * other value use the matching pair in the Content of BookingComposableKt.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function1;

public final class MutableIntSetter implements Function1 {
    public final MutableIntState mutableIntState;
    // Selects which function invoke() dispatches to.
    public final int variant;

    public MutableIntSetter(MutableIntState mutableIntState, int variant) {
        this.variant = variant;
        this.mutableIntState = mutableIntState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        Object altContentFirstResult;
        Object altContentSecondResult;
        Object bookingContentFirstResult;
        Object bookingContentSecondResult;
        MutableIntState mutableIntState = this.mutableIntState;
        int variant = this.variant;
        // Unboxing happens before the switch, so a null argument throws NullPointerException
        // whatever the variant.
        int intValue = ((Integer) argument).intValue();
        // All four targets share the name updateIntState and differ only in their enclosing class,
        // so variant alone picks the screen and the slot.
        switch (variant) {
            case 0:
                altContentFirstResult = AltVehicleComposableKt$Content$3$1$1$1.updateIntState(mutableIntState, intValue);
                return altContentFirstResult;
            case 1:
                altContentSecondResult = AltVehicleComposableKt$Content$3$1$1$2.updateIntState(mutableIntState, intValue);
                return altContentSecondResult;
            case 2:
                bookingContentFirstResult = BookingComposableKt$Content$3$1$1$1.updateIntState(mutableIntState, intValue);
                return bookingContentFirstResult;
            default:
                bookingContentSecondResult = BookingComposableKt$Content$3$1$1$2.updateIntState(mutableIntState, intValue);
                return bookingContentSecondResult;
        }
    }
}
