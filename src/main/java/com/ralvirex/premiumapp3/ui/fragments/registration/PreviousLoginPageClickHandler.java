/*
 * Turns view clicks into calls on one of six static PreviousLoginPageFragment handlers, chosen by
 * the integer passed to the constructor. Each branch forwards the fragment and the clicked View
 * and returns at once, so one click runs exactly one handler.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

public final class PreviousLoginPageClickHandler implements View.OnClickListener {
    /**
     * Fixed per instance: for example, 0 calls onContinueClick and 4 calls onOtherClick on every
     * click.
     */
    public final int switching_field;
    /**
     * The fragment whose static handler receives each click; it cannot be replaced after
     * construction.
     */
    public final PreviousLoginPageFragment wrapper;

    public PreviousLoginPageClickHandler(PreviousLoginPageFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switching_field) {
            case 0:
                PreviousLoginPageFragment.onContinueClick(this.wrapper, view);
                return;
            case 1:
                PreviousLoginPageFragment.onAppleClick(this.wrapper, view);
                return;
            case 2:
                PreviousLoginPageFragment.onGoogleClick(this.wrapper, view);
                return;
            case 3:
                PreviousLoginPageFragment.onFacebookClick(this.wrapper, view);
                return;
            case 4:
                PreviousLoginPageFragment.onOtherClick(this.wrapper, view);
                return;
            // Any value other than 0 to 4 runs onTermsClick instead of failing.
            default:
                PreviousLoginPageFragment.onTermsClick(this.wrapper, view);
                return;
        }
    }
}
