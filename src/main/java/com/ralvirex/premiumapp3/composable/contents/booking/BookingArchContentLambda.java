/*
 * Holds a Modifier, a BookingViewModel and a flag word so that an arch view composable from
 * BookingArchViewKt can be invoked later with a Composer and a boxed int. Variant 0 forwards to
 * restartArchView and any other value forwards to recomposeArchView; both receive the same five
 * arguments.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.ralvirex.premiumapp3.viewmodels.BookingViewModel;

import kotlin.jvm.functions.Function2;

public final class BookingArchContentLambda implements Function2 {
    public final Modifier modifier;
    public final BookingViewModel bookingViewModel;
    /**
     * Captured flag word, forwarded to the target ahead of the Composer and the runtime int.
     */
    public final int changedFlags;
    // Selects which function invoke() dispatches to.
    public final int variant;

    public BookingArchContentLambda(Modifier modifier, BookingViewModel bookingViewModel, int changedFlags, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.bookingViewModel = bookingViewModel;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Object restartArchView;
        Object recomposeArchView;
        Modifier modifier = this.modifier;
        BookingViewModel bookingViewModel = this.bookingViewModel;
        int changedFlags = this.changedFlags;
        Composer composer = (Composer) composerObject;
        // The casts run before the switch, so a wrong argument type fails for every variant, not
        // only for one target.
        int intValue = ((Integer) changedObject).intValue();
        switch (this.variant) {
            case 0:
                restartArchView = BookingArchViewKt.restartArchView(modifier, bookingViewModel, changedFlags, composer, intValue);
                return restartArchView;
            default:
                recomposeArchView = BookingArchViewKt.recomposeArchView(modifier, bookingViewModel, changedFlags, composer, intValue);
                return recomposeArchView;
        }
    }
}
