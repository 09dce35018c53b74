/*
 * Presents PlaceBookingFragment's static apply methods as Kotlin Function1 callbacks; the index
 * set at construction picks the method, and invoke casts the argument and returns the method's
 * result.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.ui.controls.ArchView;

import kotlin.jvm.functions.Function1;

public final class PlaceBookingFunctionHandler implements Function1 {
    public final int caseIndex;
    public final PlaceBookingFragment fragment;

    public PlaceBookingFunctionHandler(PlaceBookingFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every case casts to String except 4, which takes an ArchView.ArchState, so a String sent
        // to index 4 throws ClassCastException; index 5 and any unmatched index go to
        // applyTimeText.
        switch (caseIndex) {
            case 0:
                return PlaceBookingFragment.applyPickupText(fragment, (String) obj);
            case 1:
                return PlaceBookingFragment.applyDestinationText(fragment, (String) obj);
            case 2:
                return PlaceBookingFragment.applyStatusText(fragment, (String) obj);
            case 3:
                return PlaceBookingFragment.applyNoteText(fragment, (String) obj);
            case 4:
                return PlaceBookingFragment.applyArchState(fragment, (ArchView.ArchState) obj);
            default:
                return PlaceBookingFragment.applyTimeText(fragment, (String) obj);
        }
    }
}
