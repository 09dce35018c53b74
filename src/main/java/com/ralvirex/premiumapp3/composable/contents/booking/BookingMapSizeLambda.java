/*
 * Adapts a one-argument callback to a BookingViewModel: invoke casts the incoming value according
 * to kind and forwards it, together with the view model, to a helper.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.ui.unit.IntSize;

import com.ralvirex.premiumapp3.viewmodels.BookingViewModel;

import kotlin.jvm.functions.Function1;

public final class BookingMapSizeLambda implements Function1 {
    public final int kind;
    public final BookingViewModel viewModel;

    public BookingMapSizeLambda(BookingViewModel bookingViewModel, int kind) {
        this.kind = kind;
        this.viewModel = bookingViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        BookingViewModel bookingViewModel = this.viewModel;
        // Kinds 0 and 1 expect a boxed Integer and unbox it, while 2 and the default expect an
        // IntSize. Passing the other type throws ClassCastException, and a null Integer throws
        // NullPointerException.
        switch (this.kind) {
            case 0:
                return BookingComposableKt$Content$3$1$1$1.a(bookingViewModel, ((Integer) value).intValue());
            case 1:
                return BookingComposableKt$Content$3$1$1$1.b(bookingViewModel, ((Integer) value).intValue());
            case 2:
                return BookingAddressMarkersContainerKt.c(bookingViewModel, (IntSize) value);
            default:
                return BookingAddressMarkersContainerKt.a(bookingViewModel, (IntSize) value);
        }
    }
}
