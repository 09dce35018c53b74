/*
 * Sends a view click to PasswordLoginFragment.onConfirmClick when the constructor's integer is 0,
 * and to onForgotClick for any other integer, forwarding the fragment and the clicked View.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

public final class PasswordLoginClickHandler implements View.OnClickListener {
    /**
     * Only 0 is distinguished: 1, -1 and 99 all select onForgotClick.
     */
    public final int switching_field;
    public final PasswordLoginFragment wrapper;

    public PasswordLoginClickHandler(PasswordLoginFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switching_field) {
            case 0:
                PasswordLoginFragment.onConfirmClick(this.wrapper, view);
                return;
            default:
                PasswordLoginFragment.onForgotClick(this.wrapper, view);
                return;
        }
    }
}
