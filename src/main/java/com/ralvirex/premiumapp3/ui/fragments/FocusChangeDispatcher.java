/*
 * Serves as one View focus listener for many unrelated targets. These include this app's
 * flight-pickup, card-entry, login and telephone fragments, plus a Material date-picker field
 * array, a card-editing fragment and Stripe card-form views. The kind code picks the static
 * handler, the untyped target is cast to the class that handler needs, and the view and focus flag
 * are forwarded unchanged. Kind and target must be paired correctly at construction, because a
 * mismatch only shows up as a ClassCastException on the first focus change.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;
import android.widget.EditText;

import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.TelephoneFragment;
import com.talrono.judokit.android.ui.editcard.EditCardFragment;
import com.stripe.android.view.CardFormView;
import com.stripe.android.view.CardNumberEditText;
import com.stripe.android.view.CountryTextInputLayout;
import com.stripe.android.view.CvcEditText;
import com.stripe.android.view.ExpiryDateEditText;
import com.stripe.android.view.StripeEditText;

public final class FocusChangeDispatcher implements View.OnFocusChangeListener {
    // Selects which focus handler this instance forwards to.
    public final int kind;
    /**
     * Typed as Object because the targets range from fragments to views, and for kind 4 the target
     * is an EditText array.
     */
    public final Object target;

    public FocusChangeDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0:
                SelectFlightPickupFragment.handleFocusChange((SelectFlightPickupFragment) this.target, view, z);
                return;
            case 1:
                AddCardFragment.handleFocusChange((AddCardFragment) this.target, view, z);
                return;
            case 2:
                LoginPageFragment.handleFocusChange((LoginPageFragment) this.target, view, z);
                return;
            case 3:
                TelephoneFragment.handleFocusChange((TelephoneFragment) this.target, view, z);
                return;
            case 4:
                com.google.android.material.datepicker.c_2.a((EditText[]) this.target, view, z);
                return;
            case 5:
                EditCardFragment.d((EditCardFragment) this.target, view, z);
                return;
            case 6:
                CardFormView.e((CardFormView) this.target, view, z);
                return;
            case 7:
                CardNumberEditText.j((CardNumberEditText) this.target, view, z);
                return;
            case 8:
                CountryTextInputLayout.c((CountryTextInputLayout) this.target, view, z);
                return;
            case 9:
                CvcEditText.c((CvcEditText) this.target, view, z);
                return;
            case 10:
                ExpiryDateEditText.c((ExpiryDateEditText) this.target, view, z);
                return;
            // Kind 11 and every unlisted code end here, so in that case the target must be a
            // StripeEditText.
            default:
                StripeEditText.a((StripeEditText) this.target, view, z);
                return;
        }
    }
}
