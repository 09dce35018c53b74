/*
 * Captures a BookingViewModel, five float values and a flag word so that an address-marker
 * composable in BookingAddressMarkersContainerKt can be called again later through a (Composer,
 * Integer) function. invoke unpacks both arguments and, by variant, calls either
 * recomposeAddressMarkers or recomposeAddressMarkersWithFlags, with identical arguments in
 * identical order.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.runtime.Composer;

import com.ralvirex.premiumapp3.viewmodels.BookingViewModel;

import kotlin.jvm.functions.Function2;

public final class BookingAddressMarkersLambda implements Function2 {
    public final float firstFloat;
    public final float secondFloat;
    public final int changedFlags;
    public final float thirdFloat;
    public final float fourthFloat;
    public final float fifthFloat;
    public final BookingViewModel bookingViewModel;
    // Selects which function invoke() dispatches to.
    public final int variant;

    /**
     * The view model comes first here, as it does in the target calls; changedFlags is stored
     * after the floats and is forwarded just before the Composer.
     */
    public BookingAddressMarkersLambda(BookingViewModel bookingViewModel, float firstFloat, float secondFloat, float thirdFloat, float fourthFloat, float fifthFloat, int changedFlags, int variant) {
        this.variant = variant;
        this.bookingViewModel = bookingViewModel;
        this.firstFloat = firstFloat;
        this.secondFloat = secondFloat;
        this.thirdFloat = thirdFloat;
        this.fourthFloat = fourthFloat;
        this.fifthFloat = fifthFloat;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Object recomposeAddressMarkers;
        Object recomposeAddressMarkersWithFlags;
        Composer composer = (Composer) composerObject;
        // The second invoke argument must be a non-null Integer; it is unboxed and passed last,
        // after the Composer, and is kept separate from the captured changedFlags.
        int intValue = ((Integer) changedObject).intValue();
        int changedFlags = this.changedFlags;
        float fifthFloat = this.fifthFloat;
        float fourthFloat = this.fourthFloat;
        float thirdFloat = this.thirdFloat;
        float secondFloat = this.secondFloat;
        float firstFloat = this.firstFloat;
        BookingViewModel bookingViewModel = this.bookingViewModel;
        // Only 0 selects recomposeAddressMarkers; any other variant selects the WithFlags target.
        switch (this.variant) {
            case 0:
                recomposeAddressMarkers = BookingAddressMarkersContainerKt.recomposeAddressMarkers(bookingViewModel, firstFloat, secondFloat, thirdFloat, fourthFloat, fifthFloat, changedFlags, composer, intValue);
                return recomposeAddressMarkers;
            default:
                recomposeAddressMarkersWithFlags = BookingAddressMarkersContainerKt.recomposeAddressMarkersWithFlags(bookingViewModel, firstFloat, secondFloat, thirdFloat, fourthFloat, fifthFloat, changedFlags, composer, intValue);
                return recomposeAddressMarkersWithFlags;
        }
    }
}
