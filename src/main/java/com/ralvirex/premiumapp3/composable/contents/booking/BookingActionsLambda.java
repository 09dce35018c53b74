/*
 * Bundles an enabled flag, a click callback and an int into a two-argument function object, so a
 * caller can run it later with a Composer and an int. Each invoke passes the stored values, plus
 * those two arguments, to one of four static functions chosen by kind.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.runtime.Composer;

import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionScreenKt;
import com.stripe.android.paymentsheet.ui.AddressOptionsAppBarKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BookingActionsLambda implements Function2 {
    /**
     * Selects the target in invoke: 0, 1 and 2 each have their own case, and any other value, such
     * as 3 or -1, falls through to AddressOptionsAppBarKt.a.
     */
    public final int kind;
    public final boolean enabled;
    public final Function0 onClick;
    public final int padding;

    public BookingActionsLambda(boolean enabled, Function0 onClick, int padding, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.onClick = onClick;
        this.padding = padding;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                return BookingFooterKt.g(this.enabled, this.onClick, this.padding, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 1:
                return CvcRecollectionScreenKt.e(this.enabled, this.onClick, this.padding, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 2:
                return CvcRecollectionScreenKt.f(this.enabled, this.onClick, this.padding, (Composer) composerArg, ((Integer) changedArg).intValue());
            default:
                return AddressOptionsAppBarKt.a(this.enabled, this.onClick, this.padding, (Composer) composerArg, ((Integer) changedArg).intValue());
        }
    }
}
