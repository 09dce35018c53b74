/*
 * Routes each value a LiveData delivers to one of two static TelephoneViewModel handlers, picked
 * by the case number fixed at construction; both handlers take a Unit used as a bare signal.
 */
package com.ralvirex.premiumapp3.viewmodels.registration;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class TelephoneObserver implements Observer {
    public final int caseId;
    public final TelephoneViewModel viewModel;

    public TelephoneObserver(TelephoneViewModel telephoneViewModel, int caseId) {
        this.caseId = caseId;
        this.viewModel = telephoneViewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        // Case 0 goes to the first handler and any other number to the second; a value that is not
        // a Unit throws ClassCastException.
        switch (this.caseId) {
            case 0:
                TelephoneViewModel.onFirstSignal(this.viewModel, (Unit) obj);
                return;
            default:
                TelephoneViewModel.onSecondSignal(this.viewModel, (Unit) obj);
                return;
        }
    }
}
