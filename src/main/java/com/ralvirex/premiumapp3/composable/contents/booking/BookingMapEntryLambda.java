/*
 * Adapts three different two-Integer callbacks to one Function2 type, chosen by variant. Variants
 * 0 and 1 treat target as a SnapshotStateMap and pass it the two integers through updateSizeMap or
 * putVehicleHeight; any other variant treats target as a Function2 and calls forwardToCallback.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

import kotlin.jvm.functions.Function2;

public final class BookingMapEntryLambda implements Function2 {
    public final Object target;
    // Selects which function invoke() dispatches to.
    public final int variant;

    public BookingMapEntryLambda(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        Object updateSizeMap;
        Object putVehicleHeight;
        Object forwarded;
        // target is cast only inside its branch, so it must be a map for 0 and 1 and a Function2
        // otherwise; the Integers are never unboxed, so null values reach the target as they are.
        Object target = this.target;
        Integer intValue = (Integer) first;
        Integer intValue2 = (Integer) second;
        switch (this.variant) {
            case 0:
                updateSizeMap = AltVehicleComposableKt.updateSizeMap((SnapshotStateMap) target, intValue, intValue2);
                return updateSizeMap;
            case 1:
                putVehicleHeight = BookingComposableKt.putVehicleHeight((SnapshotStateMap) target, intValue, intValue2);
                return putVehicleHeight;
            default:
                forwarded = AltVehicleComposableKt$Content$3$1$1$1.forwardToCallback((Function2) target, intValue, intValue2);
                return forwarded;
        }
    }
}
