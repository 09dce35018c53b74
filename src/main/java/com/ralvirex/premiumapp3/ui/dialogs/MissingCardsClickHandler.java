/*
 * Forwards a click, with the bound fragment and the clicked view, to one of two static handlers on
 * MissingCardsDialogFragment chosen by the constructor's index.
 */
package com.ralvirex.premiumapp3.ui.dialogs;

import android.view.View;

public final class MissingCardsClickHandler implements View.OnClickListener {
    public final int caseIndex;
    public final MissingCardsDialogFragment fragment;

    public MissingCardsClickHandler(MissingCardsDialogFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Any index other than 0 reaches the secondary handler.
        switch (caseIndex) {
            case 0:
                MissingCardsDialogFragment.handlePrimaryClick(fragment, view);
                return;
            default:
                MissingCardsDialogFragment.handleSecondaryClick(fragment, view);
                return;
        }
    }
}
