/*
 * Forwards a click, together with the bound PromoChoiceFragment and the clicked view, to one of
 * two static handlers chosen by the stored index.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class PromoChoiceClickHandler implements View.OnClickListener {
    public final int caseIndex;
    public final PromoChoiceFragment fragment;

    public PromoChoiceClickHandler(PromoChoiceFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Any index other than 0 calls the dismiss handler.
        switch (caseIndex) {
            case 0:
                PromoChoiceFragment.handlePromoOptionClick(fragment, view);
                return;
            default:
                PromoChoiceFragment.handlePromoDismissClick(fragment, view);
                return;
        }
    }
}
