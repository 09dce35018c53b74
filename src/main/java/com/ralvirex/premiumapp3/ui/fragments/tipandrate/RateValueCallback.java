/*
 * Adapts RateFragment's static handlers to Kotlin's one-argument function type, so one class can
 * be given to observers of different values. The constructor's int picks the handler, and the
 * incoming value is cast to the type that handler takes.
 */
package com.ralvirex.premiumapp3.ui.fragments.tipandrate;

import com.ralvirex.premiumapp3.ui.controls.LoadingButton;
import com.ralvirex.premiumapp3.viewmodels.tipandrate.RateViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RateValueCallback implements Function1 {
    public final RateFragment fragment;
    public final int selector;

    public RateValueCallback(RateFragment rateFragment, int i) {
        this.selector = i;
        this.fragment = rateFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The handler's return value is passed back unchanged as the function result. A value of
        // the wrong type throws ClassCastException at the cast. Selectors outside 0 to 4 reach the
        // loading handler, and a null is passed on there as is.
        switch (this.selector) {
            case 0:
                return RateFragment.onDismissRequested(this.fragment, (Unit) obj);
            case 1:
                return RateFragment.onCommentChanged(this.fragment, (String) obj);
            case 2:
                return RateFragment.onTipAmountChanged(this.fragment, (String) obj);
            case 3:
                return RateFragment.renderSubmitState(this.fragment, (LoadingButton.State) obj);
            case 4:
                return RateFragment.onRatingSelected(this.fragment, (RateViewModel.Rating) obj);
            default:
                return RateFragment.onLoadingChanged(this.fragment, (Boolean) obj);
        }
    }
}
