/*
 * Shared update listener for four custom views: selector 0 for ArchView, 1 for PromoProgressBar, 2
 * for SkeletonLoadingView and any other value for VehiclePulseView. The view is cast on every
 * frame, so the selector must match the view's class. Unlike the other dispatchers, its
 * constructor takes the selector first.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewAnimationDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int selector;
    public final View view;

    public ViewAnimationDispatcher(int selector, View view) {
        this.selector = selector;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        switch (selector) {
            case 0:
                ArchView.updateAnimatedValue((ArchView) view, animator);
                break;
            case 1:
                PromoProgressBar.updateAnimatedValue((PromoProgressBar) view, animator);
                break;
            case 2:
                SkeletonLoadingView.updateAnimatedValue((SkeletonLoadingView) view, animator);
                break;
            default:
                VehiclePulseView.updateAnimatedValue((VehiclePulseView) view, animator);
                break;
        }
    }
}
