/*
 * Packs five tracking view model operations into one Function0 type; the captured view model and
 * the index chosen at construction fix which operation a later invoke runs.
 */
package com.ralvirex.premiumapp3.viewmodels;

import kotlin.jvm.functions.Function0;

// Runs one of several tracking actions, selected by index.
public final class TrackingViewModelCreator implements Function0 {
    public final int index;
    public final TrackingViewModel model;

    public TrackingViewModelCreator(TrackingViewModel trackingViewModel, int i) {
        this.index = i;
        this.model = trackingViewModel;
    }

    @Override
    public final Object invoke() {
        // Cases 0 and 1 go through helpers that take the model as an argument, and index 4 or any
        // index outside 0 to 3 resolves the screen name.
        switch (this.index) {
            case 0:
                return TrackingViewModel$onCreate$1.onCreateAction(this.model);
            case 1:
                return TrackingViewModel$onCreate$2.onCreateFailure(this.model);
            case 2:
                return TrackingViewModel.advanceTaxiLocation(this.model);
            case 3:
                return TrackingViewModel.startTrackingFor(this.model);
            default:
                return TrackingViewModel.resolveScreenName(this.model);
        }
    }
}
