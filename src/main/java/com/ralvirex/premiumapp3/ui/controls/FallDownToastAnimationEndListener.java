/*
 * End listener for a FallDownToast's dynamic animations: selector 0 signals the end of the show
 * animation and any other value the dismiss animation. The canceled flag, final value and velocity
 * pass through unchanged, and canceled is true when the animation was interrupted instead of
 * settling.
 */
package com.ralvirex.premiumapp3.ui.controls;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class FallDownToastAnimationEndListener implements DynamicAnimation.OnAnimationEndListener {
    public final int selector;
    public final FallDownToast toast;

    public FallDownToastAnimationEndListener(FallDownToast toast, int selector) {
        this.selector = selector;
        this.toast = toast;
    }

    @Override
    public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        switch (selector) {
            case 0:
                FallDownToast.onShowAnimationEnd(toast, animation, canceled, value, velocity);
                break;
            default:
                FallDownToast.onDismissAnimationEnd(toast, animation, canceled, value, velocity);
                break;
        }
    }
}
