/*
 * Sends a click, with the bound PickupChoiceFragment and the clicked view, to one of two static
 * fragment handlers chosen by the stored index.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class PickupChoiceClickHandler implements View.OnClickListener {
    public final int caseIndex;
    public final PickupChoiceFragment fragment;

    public PickupChoiceClickHandler(PickupChoiceFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Every index except 0 reaches handleCancelClick.
        switch (caseIndex) {
            case 0:
                PickupChoiceFragment.handlePickupOptionClick(fragment, view);
                return;
            default:
                PickupChoiceFragment.handleCancelClick(fragment, view);
                return;
        }
    }
}
