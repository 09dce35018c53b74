/*
 * Exposes a CountryPickerViewModel as a no-argument Kotlin function; invoke returns one of the
 * model's two static actions' results, chosen by the case number set in the constructor.
 */
package com.ralvirex.premiumapp3.viewmodels.registration;

import kotlin.jvm.functions.Function0;

public final class CountryPickerInvoker implements Function0 {
    public final int caseId;
    public final CountryPickerViewModel viewModel;

    public CountryPickerInvoker(CountryPickerViewModel countryPickerViewModel, int caseId) {
        this.caseId = caseId;
        this.viewModel = countryPickerViewModel;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects the first action; every other value, negative ones included, selects the
        // second.
        switch (this.caseId) {
            case 0:
                return CountryPickerViewModel.runFirstAction(this.viewModel);
            default:
                return CountryPickerViewModel.runSecondAction(this.viewModel);
        }
    }
}
