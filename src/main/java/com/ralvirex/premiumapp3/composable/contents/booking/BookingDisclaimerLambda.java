/*
 * Defers a call on a BookingDisclaimerViewModel: invoke passes the stored view model to
 * BookingDisclaimerKt.b when kind is 0 and to BookingDisclaimerKt.a for every other kind, and
 * returns the helper's result.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import com.ralvirex.premiumapp3.viewmodels.BookingDisclaimerViewModel;

import kotlin.jvm.functions.Function0;

public final class BookingDisclaimerLambda implements Function0 {
    public final int kind;
    public final BookingDisclaimerViewModel viewModel;

    public BookingDisclaimerLambda(BookingDisclaimerViewModel bookingDisclaimerViewModel, int kind) {
        this.kind = kind;
        this.viewModel = bookingDisclaimerViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BookingDisclaimerViewModel bookingDisclaimerViewModel = this.viewModel;
        // Only 0 is tested, so kinds such as 1, 2 or -1 all reach the same default.
        switch (this.kind) {
            case 0:
                return BookingDisclaimerKt.b(bookingDisclaimerViewModel);
            default:
                return BookingDisclaimerKt.a(bookingDisclaimerViewModel);
        }
    }
}
