/*
 * Turns PlaceBookingFragment's static getters into Kotlin Function0 suppliers: the constructor
 * binds the fragment and an index, and each invoke calls the matching getter with the fragment and
 * returns its value unchanged. Nothing is stored here, so each invocation reads the getter afresh.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import kotlin.jvm.functions.Function0;

public final class PlaceBookingSupplier implements Function0 {
    public final int caseIndex;
    public final PlaceBookingFragment fragment;

    public PlaceBookingSupplier(PlaceBookingFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // No argument is cast, so any index is accepted; 11 and every value outside 0 to 10 return
        // getCancelReason.
        switch (caseIndex) {
            case 0:
                return PlaceBookingFragment.getPickupText(fragment);
            case 1:
                return PlaceBookingFragment.getDestinationText(fragment);
            case 2:
                return PlaceBookingFragment.getFareText(fragment);
            case 3:
                return PlaceBookingFragment.getStatusText(fragment);
            case 4:
                return PlaceBookingFragment.getArchState(fragment);
            case 5:
                return PlaceBookingFragment.getNoteText(fragment);
            case 6:
                return PlaceBookingFragment.getTimeText(fragment);
            case 7:
                return PlaceBookingFragment.getVehicleType(fragment);
            case 8:
                return PlaceBookingFragment.getPassengerCount(fragment);
            case 9:
                return PlaceBookingFragment.getPaymentMethod(fragment);
            case 10:
                return PlaceBookingFragment.getBookingRef(fragment);
            default:
                return PlaceBookingFragment.getCancelReason(fragment);
        }
    }
}
