/*
 * Turns a view click into a call to one of five static click handlers on
 * AddPaymentRegisterFragment, picked by the integer fixed at construction. The clicked View is
 * passed through unchanged along with the fragment, and nothing is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

public final class AddPaymentRegisterClickHandler implements View.OnClickListener {
    /**
     * Selects the handler: 0 card, 1 PayPal, 2 Google Pay, 3 MobilePay, and every other value
     * skip.
     */
    public final int switching_field;
    public final AddPaymentRegisterFragment wrapper;

    public AddPaymentRegisterClickHandler(AddPaymentRegisterFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switching_field) {
            case 0:
                AddPaymentRegisterFragment.onAddCardClick(this.wrapper, view);
                return;
            case 1:
                AddPaymentRegisterFragment.onAddPayPalClick(this.wrapper, view);
                return;
            case 2:
                AddPaymentRegisterFragment.onGooglePayClick(this.wrapper, view);
                return;
            case 3:
                AddPaymentRegisterFragment.onMobilePayClick(this.wrapper, view);
                return;
            // Any value outside 0 to 3 lands here, so a wrong number runs onSkipClick rather than failing.
            default:
                AddPaymentRegisterFragment.onSkipClick(this.wrapper, view);
                return;
        }
    }
}
