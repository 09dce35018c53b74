/*
 * Dispatches clicks on the verification screen to one of five static UserVerifyFragment handlers,
 * chosen by the selector given at construction; the fragment and the view are passed through
 * unchanged.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile;

import android.view.View;

public final class UserVerifyClickListener implements View.OnClickListener {
    public final UserVerifyFragment fragment;
    public final int selector;

    public UserVerifyClickListener(UserVerifyFragment userVerifyFragment, int i) {
        this.selector = i;
        this.fragment = userVerifyFragment;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 to 3 are matched explicitly, so 4 and every other value, negatives included, run
        // the back handler.
        switch (this.selector) {
            case 0:
                UserVerifyFragment.onSubmitCodeClicked(this.fragment, view);
                return;
            case 1:
                UserVerifyFragment.onResendCodeClicked(this.fragment, view);
                return;
            case 2:
                UserVerifyFragment.onCancelVerifyClicked(this.fragment, view);
                return;
            case 3:
                UserVerifyFragment.onChangeEmailClicked(this.fragment, view);
                return;
            default:
                UserVerifyFragment.onBackClicked(this.fragment, view);
                return;
        }
    }
}
