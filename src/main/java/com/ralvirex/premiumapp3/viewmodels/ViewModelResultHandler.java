package com.ralvirex.premiumapp3.viewmodels;

import com.ralvirex.premiumapp3.feed.GetGoogleRoute;
import com.ralvirex.premiumapp3.services.BookingController;

import kotlin.jvm.functions.Function1;

// Passes the argument with a captured value to a handler selected by index.
public final class ViewModelResultHandler implements Function1 {
    public final int index;
    /**
     * Holds an EditFavouriteViewModel, a TrackingViewModel or a vehicle spec state, depending on
     * index.
     */
    public final Object target;

    public ViewModelResultHandler(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every index other than 0 and 1 reaches the default case, which casts target to a vehicle
        // spec state.
        switch (this.index) {
            case 0:
                return EditFavouriteViewModel$onDeleteClicked$1.onDeleteResult((EditFavouriteViewModel) this.target, (String) obj);
            case 1:
                return TrackingViewModel$onCreate$1.tryToLoadRoute((TrackingViewModel) this.target, (GetGoogleRoute) obj);
            default:
                return BookingViewModel.withQuoteState((BookingController.BookingVehicleSpecState) this.target, (BookingViewModel.UiVehicleSpecState) obj);
        }
    }
}
