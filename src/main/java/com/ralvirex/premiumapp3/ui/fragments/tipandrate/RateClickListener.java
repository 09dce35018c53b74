/*
 * Routes a click to one of seven static RateFragment handlers, chosen by the int given at
 * construction, so one listener class can serve several buttons. The fragment and the clicked view
 * are passed through unchanged, and the listener holds no other state.
 */
package com.ralvirex.premiumapp3.ui.fragments.tipandrate;

import android.view.View;

public final class RateClickListener implements View.OnClickListener {
    public final RateFragment fragment;
    /**
     * Values 0 to 5 each pick a named handler; 6 and every other value, negatives included, fall
     * to the driver-rating handler.
     */
    public final int selector;

    public RateClickListener(RateFragment rateFragment, int i) {
        this.selector = i;
        this.fragment = rateFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                RateFragment.onSubmitClicked(this.fragment, view);
                return;
            case 1:
                RateFragment.onCloseClicked(this.fragment, view);
                return;
            case 2:
                RateFragment.onSkipClicked(this.fragment, view);
                return;
            case 3:
                RateFragment.onBackClicked(this.fragment, view);
                return;
            case 4:
                RateFragment.onTipOptionClicked(this.fragment, view);
                return;
            case 5:
                RateFragment.onRetryClicked(this.fragment, view);
                return;
            default:
                RateFragment.onDriverRatingClicked(this.fragment, view);
                return;
        }
    }
}
