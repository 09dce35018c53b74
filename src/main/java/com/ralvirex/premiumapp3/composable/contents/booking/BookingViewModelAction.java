/*
 * Gives a single BookingViewModel nine no-argument click handlers through one class, with variant
 * choosing which handler invoke runs. Variants 0 and 1 go to the pickup and drop-off marker
 * functions in BookingAddressMarkersContainerKt. Variants 2 to 7 go to the time, payment, driver
 * note, add-payment, promo-and-loyalty and add-destination functions in BookingFooterKt, and every
 * other value goes to placeBookingClick. Each target receives only the captured view model, and
 * its result is returned as is.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import com.ralvirex.premiumapp3.viewmodels.BookingViewModel;

import kotlin.jvm.functions.Function0;

public final class BookingViewModelAction implements Function0 {
    public final BookingViewModel bookingViewModel;
    // Selects which function invoke() dispatches to.
    public final int variant;

    public BookingViewModelAction(BookingViewModel bookingViewModel, int variant) {
        this.variant = variant;
        this.bookingViewModel = bookingViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object onPickupMarkerClicked;
        Object onDropOffMarkerClicked;
        Object timeClick;
        Object paymentClick;
        Object driverNoteClick;
        Object addPaymentAction;
        Object managePromoLoyalty;
        Object addDestinationClick;
        Object placeBookingClick;
        BookingViewModel bookingViewModel = this.bookingViewModel;
        // The case numbers fix the routing, so renumbering a case sends a tap to a different
        // handler. Any unexpected variant, including a negative one, reaches placeBookingClick.
        switch (this.variant) {
            case 0:
                onPickupMarkerClicked = BookingAddressMarkersContainerKt.onPickupMarkerClicked(bookingViewModel);
                return onPickupMarkerClicked;
            case 1:
                onDropOffMarkerClicked = BookingAddressMarkersContainerKt.onDropOffMarkerClicked(bookingViewModel);
                return onDropOffMarkerClicked;
            case 2:
                timeClick = BookingFooterKt.timeClick(bookingViewModel);
                return timeClick;
            case 3:
                paymentClick = BookingFooterKt.paymentClick(bookingViewModel);
                return paymentClick;
            case 4:
                driverNoteClick = BookingFooterKt.driverNoteClick(bookingViewModel);
                return driverNoteClick;
            case 5:
                addPaymentAction = BookingFooterKt.addPaymentAction(bookingViewModel);
                return addPaymentAction;
            case 6:
                managePromoLoyalty = BookingFooterKt.managePromoLoyalty(bookingViewModel);
                return managePromoLoyalty;
            case 7:
                addDestinationClick = BookingFooterKt.addDestinationClick(bookingViewModel);
                return addDestinationClick;
            default:
                placeBookingClick = BookingFooterKt.placeBookingClick(bookingViewModel);
                return placeBookingClick;
        }
    }
}
