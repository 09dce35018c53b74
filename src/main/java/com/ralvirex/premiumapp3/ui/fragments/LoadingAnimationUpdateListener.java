/*
 * Forwards each frame of a ValueAnimator to the loading fragment's fade-out or fade-in handler,
 * together with the Lottie view being faded. Kind 0 selects fade-out and any other kind selects
 * fade-in. Both handlers receive the view, the fragment and the animator, from which they can read
 * the current animated value.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieAnimationView;

public final class LoadingAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // Selects which update handler this instance forwards to.
    public final int kind;
    public final LottieAnimationView view;
    public final LoadingFragment fragment;

    public LoadingAnimationUpdateListener(LottieAnimationView lottieAnimationView, LoadingFragment loadingFragment, int i) {
        this.kind = i;
        this.view = lottieAnimationView;
        this.fragment = loadingFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                LoadingFragment.onFadeOutUpdate(this.view, this.fragment, valueAnimator);
                return;
            default:
                LoadingFragment.onFadeInUpdate(this.view, this.fragment, valueAnimator);
                return;
        }
    }
}
