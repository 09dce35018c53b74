/*
 * Holds a target object, a long value and a flag word so that one of two composables can be run
 * later with a Composer and a boxed int. Variant 0 treats target as a
 * BookingViewModel.PickupMarkerState and calls invokeEtaMarker. Any other variant treats target as
 * a Function2 and passes it to CheckboxFieldUIKt.a with the same remaining arguments.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.runtime.Composer;

import com.ralvirex.premiumapp3.viewmodels.BookingViewModel;
import com.stripe.android.uicore.elements.CheckboxFieldUIKt;

import kotlin.jvm.functions.Function2;

public final class PickupMarkerContentLambda implements Function2 {
    public final Object target;
    // Selects which function invoke() dispatches to.
    public final int variant;
    public final long longValue;
    public final int changedFlags;

    public PickupMarkerContentLambda(Object target, long longValue, int changedFlags, int variant) {
        this.variant = variant;
        this.target = target;
        this.longValue = longValue;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Object invokeEtaMarker;
        Object checkboxResult;
        Object target = this.target;
        long longValue = this.longValue;
        int changedFlags = this.changedFlags;
        // The int is unboxed before the Composer is cast, so a null second argument fails first;
        // target is cast only inside the chosen branch.
        int intValue = ((Integer) changedObject).intValue();
        Composer composer = (Composer) composerObject;
        switch (this.variant) {
            case 0:
                invokeEtaMarker = BookingAddressMarkerKt.invokeEtaMarker((BookingViewModel.PickupMarkerState) target, longValue, changedFlags, composer, intValue);
                return invokeEtaMarker;
            default:
                checkboxResult = CheckboxFieldUIKt.a((Function2) target, longValue, changedFlags, composer, intValue);
                return checkboxResult;
        }
    }
}
