/*
 * Packages an index and a context object into a one-argument callback that forwards the incoming
 * response to one of three helpers. The variant decides the combination: a booking-by-id result
 * for a BookingListController, marking a VehicleRowState as selected, or car details applied to
 * BookingContent.
 */
package com.ralvirex.premiumapp3.services;

import com.ralvirex.premiumapp3.composable.controls.VehicleRowState;
import com.ralvirex.premiumapp3.feed.GetAppBookingById;
import com.ralvirex.premiumapp3.feed.GetCarDetails;
import com.ralvirex.premiumapp3.feeddata.BookingContent;

import kotlin.jvm.functions.Function1;

public final class BookingListFunction implements Function1 {

    public final int variant;

    public final int index;

    /**
     * Holds a BookingListController, a VehicleRowState or a BookingContent, depending on the
     * variant. The cast in invoke relies on that pairing.
     */
    public final Object controller;

    @Override
    public final Object invoke(Object input) {
        switch (this.variant) {
            case 0: return BookingListController$requestBooking$2.onBookingResult(this.index, (BookingListController) this.controller, (GetAppBookingById) input);
            case 1: return AltVehicleController.markSelected((VehicleRowState) this.controller, this.index, (VehicleRowState) input);
            default: return ImageController.onCarDetails((BookingContent) this.controller, this.index, (GetCarDetails) input);
        }
    }

    /**
     * Shortcut for variant 0: the parameter type ensures the stored controller is a
     * BookingListController, so the booking-result cast cannot fail.
     */
    public BookingListFunction(int index, BookingListController controller) {
        super();
        this.variant = 0;
        this.index = index;
        this.controller = controller;
    }

    /**
     * General form. Note the argument order, with the controller before the index, which differs
     * from the two-argument constructor.
     */
    public BookingListFunction(Object controller, int index, int variant) {
        this.variant = variant;
        this.controller = controller;
        this.index = index;
    }
}
