/*
 * Routes a view click to ValidationCodeFragment: 0 calls onResendClick, 1 calls
 * onUsePasswordClick, and any other integer calls onUseEmailClick, each receiving the fragment and
 * the clicked View.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

public final class ValidationCodeClickHandler implements View.OnClickListener {
    public final int switching_field;
    public final ValidationCodeFragment wrapper;

    public ValidationCodeClickHandler(ValidationCodeFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switching_field) {
            case 0:
                ValidationCodeFragment.onResendClick(this.wrapper, view);
                return;
            case 1:
                ValidationCodeFragment.onUsePasswordClick(this.wrapper, view);
                return;
            // Only 0 and 1 are matched, so values such as 2 or -5 all select onUseEmailClick.
            default:
                ValidationCodeFragment.onUseEmailClick(this.wrapper, view);
                return;
        }
    }
}
