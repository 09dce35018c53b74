/*
 * Exposes a captured BottomSheetScaffoldState as a no-argument getter. For variant 0, invoke calls
 * getCurrentSheetValue in the UpdateBottomSheetState helper of AltVehicleComposableKt. For any
 * other variant it calls getCurrentSheetValue in the UpdateNavigationFab helper of
 * BookingComposableKt.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import com.ralvirex.premiumapp3.composable.controls.BottomSheetScaffoldState;

import kotlin.jvm.functions.Function0;

public final class BottomSheetScaffoldAction implements Function0 {
    public final BottomSheetScaffoldState bottomSheetScaffoldState;
    // Selects which function invoke() dispatches to.
    public final int variant;

    public BottomSheetScaffoldAction(BottomSheetScaffoldState bottomSheetScaffoldState, int variant) {
        this.variant = variant;
        this.bottomSheetScaffoldState = bottomSheetScaffoldState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object currentSheetValue;
        Object navigationSheetValue;
        BottomSheetScaffoldState bottomSheetScaffoldState = this.bottomSheetScaffoldState;
        // The two targets share a name but live in different classes, so the variant, not the
        // method name, decides which one runs.
        switch (this.variant) {
            case 0:
                currentSheetValue = AltVehicleComposableKt$UpdateBottomSheetState$1$1.getCurrentSheetValue(bottomSheetScaffoldState);
                return currentSheetValue;
            default:
                navigationSheetValue = BookingComposableKt$UpdateNavigationFab$1$1.getCurrentSheetValue(bottomSheetScaffoldState);
                return navigationSheetValue;
        }
    }
}
