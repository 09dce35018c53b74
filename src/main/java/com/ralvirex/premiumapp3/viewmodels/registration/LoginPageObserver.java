/*
 * Routes each value a LiveData delivers to one of two static LoginPageViewModel handlers, picked
 * by the case number fixed at construction; both handlers take a Unit used as a bare signal.
 */
package com.ralvirex.premiumapp3.viewmodels.registration;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class LoginPageObserver implements Observer {
    public final int caseId;
    public final LoginPageViewModel viewModel;

    public LoginPageObserver(LoginPageViewModel loginPageViewModel, int caseId) {
        this.caseId = caseId;
        this.viewModel = loginPageViewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        // Case 0 goes to the first handler and any other number to the second; a value that is not
        // a Unit throws ClassCastException.
        switch (this.caseId) {
            case 0:
                LoginPageViewModel.onFirstSignal(this.viewModel, (Unit) obj);
                return;
            default:
                LoginPageViewModel.onSecondSignal(this.viewModel, (Unit) obj);
                return;
        }
    }
}
