/*
 * Sends each ValueAnimator frame to the tracking fragment's footer animation. Kind 0 drives the
 * hide-footer update and any other kind drives the show-footer update. The fragment and animator
 * are passed along so the handler can read the current animated value.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;

public final class TrackingAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    // Selects which update handler this instance forwards to.
    public final int kind;
    public final TrackingFragment fragment;

    public TrackingAnimationListener(TrackingFragment trackingFragment, int i) {
        this.kind = i;
        this.fragment = trackingFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                TrackingFragment.onHideFooterAnimationUpdate(this.fragment, valueAnimator);
                return;
            default:
                TrackingFragment.onShowFooterAnimationUpdate(this.fragment, valueAnimator);
                return;
        }
    }
}
