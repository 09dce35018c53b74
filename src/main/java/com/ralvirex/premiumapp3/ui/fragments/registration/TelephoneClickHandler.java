/*
 * Sends a view click to TelephoneFragment.onConfirmClick when the constructor's integer is 0, and
 * to onDialCodeClick for any other integer, passing along the fragment and the clicked View.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

public final class TelephoneClickHandler implements View.OnClickListener {
    /**
     * Only 0 is tested, so 1 and every other value behave alike.
     */
    public final int switching_field;
    public final TelephoneFragment wrapper;

    public TelephoneClickHandler(TelephoneFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switching_field) {
            case 0:
                TelephoneFragment.onConfirmClick(this.wrapper, view);
                return;
            default:
                TelephoneFragment.onDialCodeClick(this.wrapper, view);
                return;
        }
    }
}
