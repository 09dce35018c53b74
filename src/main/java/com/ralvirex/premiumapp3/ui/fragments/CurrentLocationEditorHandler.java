/*
 * Passes a TextView editor action to one of two CurrentLocationFragment static handlers, picked by
 * the stored index, and returns that handler's boolean, which the platform reads as whether the
 * action was consumed.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

public final class CurrentLocationEditorHandler implements TextView.OnEditorActionListener {
    public final int caseIndex;
    public final CurrentLocationFragment fragment;

    public CurrentLocationEditorHandler(CurrentLocationFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Any index besides 0 goes to the destination handler.
        switch (caseIndex) {
            case 0:
                return CurrentLocationFragment.handlePickupEditorAction(fragment, textView, i, keyEvent);
            default:
                return CurrentLocationFragment.handleDestinationEditorAction(fragment, textView, i, keyEvent);
        }
    }
}
