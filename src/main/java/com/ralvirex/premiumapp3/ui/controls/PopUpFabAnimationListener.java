/*
 * Routes animator frames to one of six PopUpFab update functions, all acting on the same
 * PopUpFabBinding: 0 expand, 1 collapse, 2 rotate, 3 fade in, 4 fade out, and any other value
 * translate. Several instances with different selectors can share one binding, so simultaneous
 * animations update the same views, each handler reading progress from its own animator.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.animation.ValueAnimator;

import com.ralvirex.premiumapp3.databinding.PopUpFabBinding;

public final class PopUpFabAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int selector;
    public final PopUpFabBinding binding;

    public PopUpFabAnimationListener(PopUpFabBinding binding, int selector) {
        this.selector = selector;
        this.binding = binding;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        switch (selector) {
            case 0:
                PopUpFab.onExpandUpdate(binding, animator);
                break;
            case 1:
                PopUpFab.onCollapseUpdate(binding, animator);
                break;
            case 2:
                PopUpFab.onRotateUpdate(binding, animator);
                break;
            case 3:
                PopUpFab.onFadeInUpdate(binding, animator);
                break;
            case 4:
                PopUpFab.onFadeOutUpdate(binding, animator);
                break;
            default:
                PopUpFab.onTranslateUpdate(binding, animator);
                break;
        }
    }
}
