/*
 * Adapts two TermsUpdateDialogFragment static methods to the Kotlin Function1 interface, so one
 * class can serve as either callback depending on the index given at construction.
 */
package com.ralvirex.premiumapp3.ui.dialogs;

import android.text.SpannableString;

import com.ralvirex.premiumapp3.viewmodels.dialogs.TermsUpdateDialogViewModel;

import kotlin.jvm.functions.Function1;

public final class TermsUpdateDialogCallback implements Function1 {
    public final int caseIndex;
    public final TermsUpdateDialogFragment fragment;

    public TermsUpdateDialogCallback(TermsUpdateDialogFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The handler's return value goes back to the caller; index 0 needs a SpannableString and
        // any other index a SaveProfileState, or the cast throws.
        switch (caseIndex) {
            case 0:
                return TermsUpdateDialogFragment.handleMessageText(fragment, (SpannableString) obj);
            default:
                return TermsUpdateDialogFragment.handleSaveProfileState(fragment, (TermsUpdateDialogViewModel.SaveProfileState) obj);
        }
    }
}
