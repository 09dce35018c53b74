/*
 * Wraps an AddCardViewModel as a no-argument Kotlin function whose invoke returns the result of
 * one of the model's two static actions, picked by the case number fixed at construction.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod;

import kotlin.jvm.functions.Function0;

public final class AddCardInvoker implements Function0 {
    public final int caseId;
    public final AddCardViewModel viewModel;

    public AddCardInvoker(AddCardViewModel addCardViewModel, int caseId) {
        this.caseId = caseId;
        this.viewModel = addCardViewModel;
    }

    @Override
    public final Object invoke() {
        // Only case 0 runs the first action; every other value, negative ones included, runs the
        // second.
        switch (this.caseId) {
            case 0:
                return AddCardViewModel.runFirstAction(this.viewModel);
            default:
                return AddCardViewModel.runSecondAction(this.viewModel);
        }
    }
}
