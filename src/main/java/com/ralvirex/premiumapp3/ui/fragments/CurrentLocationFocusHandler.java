package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

/**
 * Focus listener for pickup (index 0) and drop-off (any other index). hasFocus is the new focus
 * state, forwarded unchanged.
 */
public final class CurrentLocationFocusHandler implements View.OnFocusChangeListener {
    public final int caseIndex;
    public final CurrentLocationFragment fragment;

    public CurrentLocationFocusHandler(CurrentLocationFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (caseIndex) {
            case 0:
                CurrentLocationFragment.onPickupFocusChanged(fragment, view, hasFocus);
                return;
            default:
                CurrentLocationFragment.onDropOffFocusChanged(fragment, view, hasFocus);
                return;
        }
    }
}
