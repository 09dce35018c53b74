/*
 * Exposes a DataUsageViewModel as a no-argument Kotlin function; invoke returns one of the model's
 * two static actions' results, chosen by the case number set in the constructor.
 */
package com.ralvirex.premiumapp3.viewmodels.registration;

import kotlin.jvm.functions.Function0;

public final class DataUsageInvoker implements Function0 {
    public final int caseId;
    public final DataUsageViewModel viewModel;

    public DataUsageInvoker(DataUsageViewModel dataUsageViewModel, int caseId) {
        this.caseId = caseId;
        this.viewModel = dataUsageViewModel;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects the first action; every other value selects the second.
        switch (this.caseId) {
            case 0:
                return DataUsageViewModel.runFirstAction(this.viewModel);
            default:
                return DataUsageViewModel.runSecondAction(this.viewModel);
        }
    }
}
