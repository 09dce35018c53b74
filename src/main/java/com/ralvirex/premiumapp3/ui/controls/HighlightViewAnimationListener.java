/*
 * Animator update listener for HighlightView with three phases: selector 0 updates the pulse, 1
 * the show animation, and any other value the dismiss animation. Each frame hands over the
 * animator itself, so the view reads the current value from it.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.animation.ValueAnimator;

public final class HighlightViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int selector;
    public final HighlightView view;

    public HighlightViewAnimationListener(HighlightView view, int selector) {
        this.selector = selector;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        switch (selector) {
            case 0:
                HighlightView.updatePulseAnimation(view, animator);
                break;
            case 1:
                HighlightView.updateShowAnimation(view, animator);
                break;
            default:
                HighlightView.updateDismissAnimation(view, animator);
                break;
        }
    }
}
