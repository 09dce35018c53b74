/*
 * Feeds the frames of a ValueAnimator into one of three ReasonForLeavingFragment alpha methods,
 * picked by the selector given at construction, so separate animators for the reason card and the
 * other-reason fades can share one listener class.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount;

import android.animation.ValueAnimator;

public final class ReasonForLeavingAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ReasonForLeavingFragment fragment;
    public final int selector;

    public ReasonForLeavingAnimatorListener(ReasonForLeavingFragment reasonForLeavingFragment, int i) {
        this.selector = i;
        this.fragment = reasonForLeavingFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.selector;
        // 0 drives the reason-card fade and 1 the other-reason fade-in; 2 and every other nonzero
        // value, negatives included, run the fade-out.
        if (i != 0) {
            if (i == 1) {
                ReasonForLeavingFragment.applyOtherReasonFadeInAlpha(this.fragment, valueAnimator);
            } else {
                ReasonForLeavingFragment.applyOtherReasonFadeOutAlpha(this.fragment, valueAnimator);
            }
        } else {
            ReasonForLeavingFragment.applyReasonCardFadeAlpha(this.fragment, valueAnimator);
        }
    }
}
