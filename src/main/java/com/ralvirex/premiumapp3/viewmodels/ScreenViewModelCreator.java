/*
 * Supplies default flow and screen-name values for several view models through one Function0 type;
 * the constructor index chooses which static getter invoke calls. The object stores nothing else,
 * so each call simply returns what that getter returns.
 */
package com.ralvirex.premiumapp3.viewmodels;

import kotlin.jvm.functions.Function0;

// Returns the default flow or screen name of a view model, selected by index.
public final class ScreenViewModelCreator implements Function0 {
    public final int index;

    public ScreenViewModelCreator(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Indices 0 to 8 map to named getters, while 9 and any value outside 0 to 8 return the
        // vehicle-details default screen name. Case 5 returns the tracking flow and case 8 the
        // booking flow rather than a defaultFlow getter.
        switch (this.index) {
            case 0:
                return PromotionViewModel.defaultFlow();
            case 1:
                return PromotionViewModel.defaultScreenName();
            case 2:
                return SelectPickupDateViewModel.defaultScreenName();
            case 3:
                return SelectPickupDateViewModel.defaultFlow();
            case 4:
                return StripeTakePaymentViewModel.defaultFlow();
            case 5:
                return TrackingViewModel.trackingFlow();
            case 6:
                return TravelProgramQuestionsViewModel.defaultFlow();
            case 7:
                return TravelProgramViewModel.defaultFlow();
            case 8:
                return VehicleDetailsViewModel.getBookingFlow();
            default:
                return VehicleDetailsViewModel.getDefaultScreenName();
        }
    }
}
