/*
 * Lets one LiveData Observer class serve eight different AddCardViewModel handlers. The case
 * number fixed at construction picks which static handler receives each emitted value, and the
 * value is cast to the type that handler expects: Card3DS, String, PaymentMethod, PayPal3DS, or
 * Unit as a bare signal.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod;

import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.feeddata.PaymentMethod;
import com.ralvirex.premiumapp3.services.registration.interfaces.Card3DS;
import com.ralvirex.premiumapp3.services.registration.interfaces.PayPal3DS;

import kotlin.Unit;

public final class AddCardObserver implements Observer {
    public final int caseId;
    public final AddCardViewModel viewModel;

    public AddCardObserver(AddCardViewModel addCardViewModel, int caseId) {
        this.caseId = caseId;
        this.viewModel = addCardViewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        // Cases 0 to 6 each map to one handler, and any other number reaches the PayPal3DS
        // handler. The cast must match the observed LiveData's value type, otherwise onChanged
        // throws ClassCastException; a null value passes any of these casts unchanged.
        switch (this.caseId) {
            case 0:
                AddCardViewModel.onCard3DSChanged(this.viewModel, (Card3DS) obj);
                return;
            case 1:
                AddCardViewModel.onTextChanged(this.viewModel, (String) obj);
                return;
            case 2:
                AddCardViewModel.onFirstSignal(this.viewModel, (Unit) obj);
                return;
            case 3:
                AddCardViewModel.onSecondSignal(this.viewModel, (Unit) obj);
                return;
            case 4:
                AddCardViewModel.onPaymentMethodChanged(this.viewModel, (PaymentMethod) obj);
                return;
            case 5:
                AddCardViewModel.onThirdSignal(this.viewModel, (Unit) obj);
                return;
            case 6:
                AddCardViewModel.onFourthSignal(this.viewModel, (Unit) obj);
                return;
            default:
                AddCardViewModel.onPayPal3DSChanged(this.viewModel, (PayPal3DS) obj);
                return;
        }
    }
}
