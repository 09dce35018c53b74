/*
 * Relays each animation frame to one of three static methods, each called with a receiver, a
 * second argument and the animator. Which one runs depends on the selector given at construction,
 * and the two Object fields are cast to the types that method needs.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.ralvirex.premiumapp3.databinding.ReasonToLeaveOptionBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.internal.ExpandCollapseAnimationHelper;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class ExpandCollapseAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * With selector 0 this must be a ReasonForLeavingFragment and the argument a
     * ReasonToLeaveOptionBinding. With 1 it must be an AppBarLayout with a MaterialShapeDrawable,
     * and otherwise an ExpandCollapseAnimationHelper with a Rect. A mismatch throws
     * ClassCastException on the first frame.
     */
    public final Object receiver;
    public final Object argument;
    public final int selector;

    public ExpandCollapseAnimatorListener(Object obj, Object obj2, int i) {
        this.selector = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.selector;
        if (i == 0) {
            ReasonForLeavingFragment.applyReasonOptionFadeAlpha((ReasonForLeavingFragment) this.receiver, (ReasonToLeaveOptionBinding) this.argument, valueAnimator);
        } else if (i == 1) {
            AppBarLayout.a((AppBarLayout) this.receiver, (MaterialShapeDrawable) this.argument, valueAnimator);
        } else {
            ExpandCollapseAnimationHelper.a((ExpandCollapseAnimationHelper) this.receiver, (Rect) this.argument, valueAnimator);
        }
    }
}
