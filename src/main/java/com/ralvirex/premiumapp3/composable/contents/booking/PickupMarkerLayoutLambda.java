/*
 * Captures the full argument list of an address-marker composable in BookingAddressMarkerKt,
 * eighteen values plus a variant, so that the marker can be drawn again through a (Composer,
 * Integer) function. invoke copies every field into a local. For variant 0 it calls
 * updateAddressMarker, and for any other value it calls invokeAddressMarker. Both get the same
 * values in constructor order, followed by the Composer and the unboxed int. All fields are final,
 * so repeated calls reuse the same inputs.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import android.graphics.Point;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.ralvirex.premiumapp3.viewmodels.BookingViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PickupMarkerLayoutLambda implements Function2 {
    public final BookingViewModel.PickupMarkerState pickupMarkerState;
    // Selects which function invoke() dispatches to.
    public final int variant;
    /**
     * Callback forwarded as the tenth target argument; it is never called here.
     */
    public final Function0 onClick;
    /**
     * One-argument callback forwarded right after onClick; it is never called here.
     */
    public final Function1 onPositioned;
    public final float thirdFloat;
    public final float fourthFloat;
    public final float fifthFloat;
    public final boolean flag;
    public final Modifier modifier;
    public final int defaultFlags;
    public final String text;
    /**
     * A mutable android.graphics.Point held by reference, so changes made to it after construction
     * are seen by later invocations.
     */
    public final Point point;
    public final int number;
    public final float firstFloat;
    public final long firstLong;
    public final long secondLong;
    public final float secondFloat;
    /**
     * changedFlags and changedFlagsHigh are two separate flag words forwarded side by side,
     * followed by defaultFlags; none of them is the int received by invoke.
     */
    public final int changedFlags;
    public final int changedFlagsHigh;

    /**
     * Parameter order matches the target call order, except variant, which comes last here and is
     * never forwarded; keep the two in step when adding a parameter.
     */
    public PickupMarkerLayoutLambda(Modifier modifier, String text, Point point, int number, float firstFloat, BookingViewModel.PickupMarkerState pickupMarkerState, long firstLong, long secondLong, float secondFloat, Function0 onClick, Function1 onPositioned, float thirdFloat, float fourthFloat, float fifthFloat, boolean flag, int changedFlags, int changedFlagsHigh, int defaultFlags, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.text = text;
        this.point = point;
        this.number = number;
        this.firstFloat = firstFloat;
        this.pickupMarkerState = pickupMarkerState;
        this.firstLong = firstLong;
        this.secondLong = secondLong;
        this.secondFloat = secondFloat;
        this.onClick = onClick;
        this.onPositioned = onPositioned;
        this.thirdFloat = thirdFloat;
        this.fourthFloat = fourthFloat;
        this.fifthFloat = fifthFloat;
        this.flag = flag;
        this.changedFlags = changedFlags;
        this.changedFlagsHigh = changedFlagsHigh;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Object updateAddressMarker;
        Object invokeAddressMarker;
        Modifier modifier = this.modifier;
        String text = this.text;
        Point point = this.point;
        int number = this.number;
        float firstFloat = this.firstFloat;
        BookingViewModel.PickupMarkerState pickupMarkerState = this.pickupMarkerState;
        long firstLong = this.firstLong;
        long secondLong = this.secondLong;
        float secondFloat = this.secondFloat;
        Function0 onClick = this.onClick;
        Function1 onPositioned = this.onPositioned;
        float thirdFloat = this.thirdFloat;
        float fourthFloat = this.fourthFloat;
        float fifthFloat = this.fifthFloat;
        boolean flag = this.flag;
        int changedFlags = this.changedFlags;
        int changedFlagsHigh = this.changedFlagsHigh;
        int defaultFlags = this.defaultFlags;
        // Both branches cast and unbox inside the case, so the argument types are checked only
        // after a variant is chosen; the two calls differ only in the target method.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerObject;
                int intValue = ((Integer) changedObject).intValue();
                updateAddressMarker = BookingAddressMarkerKt.updateAddressMarker(modifier, text, point, number, firstFloat, pickupMarkerState, firstLong, secondLong, secondFloat, onClick, onPositioned, thirdFloat, fourthFloat, fifthFloat, flag, changedFlags, changedFlagsHigh, defaultFlags, composer, intValue);
                return updateAddressMarker;
            default:
                Composer composer2 = (Composer) composerObject;
                int intValue2 = ((Integer) changedObject).intValue();
                invokeAddressMarker = BookingAddressMarkerKt.invokeAddressMarker(modifier, text, point, number, firstFloat, pickupMarkerState, firstLong, secondLong, secondFloat, onClick, onPositioned, thirdFloat, fourthFloat, fifthFloat, flag, changedFlags, changedFlagsHigh, defaultFlags, composer2, intValue2);
                return invokeAddressMarker;
        }
    }
}
