/*
 * Exposes a SetPasswordViewModel as a no-argument Kotlin function; invoke returns one of the
 * model's two static actions' results, chosen by the case number set in the constructor.
 */
package com.ralvirex.premiumapp3.viewmodels.registration;

import kotlin.jvm.functions.Function0;

public final class SetPasswordInvoker implements Function0 {
    public final int caseId;
    public final SetPasswordViewModel viewModel;

    public SetPasswordInvoker(SetPasswordViewModel setPasswordViewModel, int caseId) {
        this.caseId = caseId;
        this.viewModel = setPasswordViewModel;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects the first action; every other value, negative ones included, selects the
        // second.
        switch (this.caseId) {
            case 0:
                return SetPasswordViewModel.runFirstAction(this.viewModel);
            default:
                return SetPasswordViewModel.runSecondAction(this.viewModel);
        }
    }
}
