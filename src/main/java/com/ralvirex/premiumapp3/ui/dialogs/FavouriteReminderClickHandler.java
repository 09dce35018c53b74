/*
 * Dispatches a click to one of three static handlers on FavouriteReminderDialogFragment, picked by
 * the index fixed when the listener is built; the bound fragment and the clicked view are passed
 * on unchanged.
 */
package com.ralvirex.premiumapp3.ui.dialogs;

import android.view.View;

public final class FavouriteReminderClickHandler implements View.OnClickListener {
    public final int caseIndex;
    public final FavouriteReminderDialogFragment fragment;

    public FavouriteReminderClickHandler(FavouriteReminderDialogFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 and 1 are explicit; 2 and any other value, including negatives, fall to the
        // set-reminder handler.
        switch (caseIndex) {
            case 0:
                FavouriteReminderDialogFragment.handleCancelClick(fragment, view);
                return;
            case 1:
                FavouriteReminderDialogFragment.handleRemindLaterClick(fragment, view);
                return;
            default:
                FavouriteReminderDialogFragment.handleSetReminderClick(fragment, view);
                return;
        }
    }
}
