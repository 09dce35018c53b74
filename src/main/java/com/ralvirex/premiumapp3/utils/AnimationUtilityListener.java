/*
 * Passes each frame of a ValueAnimator, with the list held from construction, to AnimationUtility:
 * selector 0 applies step values, and every other value applies fade values.
 */
package com.ralvirex.premiumapp3.utils;

import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class AnimationUtilityListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * The reference is stored as given, so changes made to the list later are seen on the next
     * frame.
     */
    public final ArrayList list;
    public final int selector;

    public AnimationUtilityListener(ArrayList arrayList, int i) {
        this.selector = i;
        this.list = arrayList;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (this.selector != 0) {
            AnimationUtility.applyFadeValues(this.list, valueAnimator);
        } else {
            AnimationUtility.applyStepValues(this.list, valueAnimator);
        }
    }
}
