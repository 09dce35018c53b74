/*
 * Feeds each ValueAnimator frame to one of two RewardsFragment static methods, chosen by the
 * stored index, passing the bound RewardsBinding, not a fragment, together with the animator.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;

import com.ralvirex.premiumapp3.databinding.RewardsBinding;

public final class RewardsAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final RewardsBinding binding;
    public final int caseIndex;

    public RewardsAnimatorListener(RewardsBinding rewardsBinding, int i) {
        this.caseIndex = i;
        this.binding = rewardsBinding;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Any index other than 0 runs applyGlowFrame.
        switch (caseIndex) {
            case 0:
                RewardsFragment.applyProgressFrame(this.binding, valueAnimator);
                return;
            default:
                RewardsFragment.applyGlowFrame(this.binding, valueAnimator);
                return;
        }
    }
}
