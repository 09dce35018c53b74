/*
 * Produces a boxed Float from a captured source object and a float value. Variants 0 and 1 read
 * source as a Density and convert the value through convertDpToPx or toPxValue. Variant 2, the
 * only one the BottomSheetScaffoldState constructor makes, passes the value and the sheet state to
 * dragProgressOf.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.ui.unit.Density;

import com.ralvirex.premiumapp3.composable.controls.BottomSheetScaffoldState;

import kotlin.jvm.functions.Function0;

public final class DensityDpGetter implements Function0 {
    public final Object source;
    // Selects which function invoke() dispatches to.
    public final int variant;
    public final float value;

    /**
     * Always sets variant 2, so the sheet state reaches the only branch that casts source to
     * BottomSheetScaffoldState.
     */
    public DensityDpGetter(float value, BottomSheetScaffoldState source) {
        this.variant = 2;
        this.value = value;
        this.source = source;
    }

    /**
     * Variant must be 0 or 1 here, since any other value sends a Density to the
     * BottomSheetScaffoldState cast, which throws ClassCastException.
     */
    public DensityDpGetter(Density source, float value, int variant) {
        this.variant = variant;
        this.source = source;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        float convertDpToPx;
        float pxValue;
        float dragProgressOf;
        Object source = this.source;
        float value = this.value;
        switch (this.variant) {
            case 0:
                convertDpToPx = AltVehicleComposableKt.convertDpToPx((Density) source, value);
                return Float.valueOf(convertDpToPx);
            case 1:
                pxValue = BookingComposableKt.toPxValue((Density) source, value);
                return Float.valueOf(pxValue);
            default:
                dragProgressOf = BookingComposableKt.dragProgressOf(value, (BottomSheetScaffoldState) source);
                return Float.valueOf(dragProgressOf);
        }
    }
}
