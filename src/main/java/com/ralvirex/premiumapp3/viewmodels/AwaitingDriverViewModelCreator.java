package com.ralvirex.premiumapp3.viewmodels;

import kotlin.jvm.functions.Function0;

// Runs one of two actions on the awaiting driver view model, selected by index.
public final class AwaitingDriverViewModelCreator implements Function0 {
    public final int index;
    public final AwaitingDriverViewModel model;

    public AwaitingDriverViewModelCreator(AwaitingDriverViewModel awaitingDriverViewModel, int i) {
        this.index = i;
        this.model = awaitingDriverViewModel;
    }

    @Override
    public final Object invoke() {
        // Only 0 starts polling. Every other index, negatives included, stops polling, so a wrong
        // index stops it without any error.
        switch (this.index) {
            case 0:
                return AwaitingDriverViewModel.startPolling(this.model);
            default:
                return AwaitingDriverViewModel.stopPolling(this.model);
        }
    }
}
