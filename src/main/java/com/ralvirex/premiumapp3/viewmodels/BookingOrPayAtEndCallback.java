/*
 * Adapts four different one-argument callbacks to a single Function1 type. The constructor
 * captures two values and an index, and invoke passes both captured values plus its own argument
 * to the static method the index picks. What the captured values must be depends on the index, so
 * each caller has to pair an index with objects of the matching types.
 */
package com.ralvirex.premiumapp3.viewmodels;

import androidx.lifecycle.LifecycleOwner;

import com.ralvirex.premiumapp3.services.BookingController;
import com.ralvirex.premiumapp3.services.BookingUI;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

// Forwards the argument together with two captured values to a callback selected by index.
public final class BookingOrPayAtEndCallback implements Function1 {
    public final int index;
    public final Object first;
    public final Object second;

    public BookingOrPayAtEndCallback(Object obj, Object obj2, int i) {
        this.index = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        // Indices 0 to 2 each pick a fixed branch, and every other index, negatives included,
        // falls to the payment-successful handler. Each branch casts the captured fields and the
        // argument, so a mismatched type throws ClassCastException when invoke runs, not at
        // construction.
        switch (this.index) {
            case 0:
                return AwaitingDriverViewModel$onCreate$1.onBookingUiChanged((LifecycleOwner) this.first, (AwaitingDriverViewModel) this.second, (BookingUI) obj);
            case 1:
                return BookingViewModel.withQuoteErrors((Pair) this.first, (BookingController.BookingVehicleSpecState) this.second, (BookingViewModel.UiVehicleSpecState) obj);
            case 2:
                return PayAtEndViewModel.onPaymentFailedResult((PayAtEndViewModel$onPaymentFailed$dialogScreenReporter$1) this.first, (PayAtEndViewModel) this.second, (String) obj);
            default:
                return PayAtEndViewModel.onPaymentSuccessfulResult((PayAtEndViewModel$onPaymentSuccessful$dialogScreenReporter$1) this.first, (PayAtEndViewModel) this.second, (String) obj);
        }
    }
}
