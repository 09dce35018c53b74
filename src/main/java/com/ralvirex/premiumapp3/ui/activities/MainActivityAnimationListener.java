/*
 * One AnimatorUpdateListener class shared by nine unrelated animation owners; the selector chosen
 * at construction decides which static update method gets each frame and what type the untyped
 * target is cast to. The target is stored as Object so the same class can hold an activity,
 * fragments, a view binding, library layouts or a view holder. Each call hands over the animator
 * itself, so the handler reads the current animated value from it. A selector paired with the
 * wrong target type fails with ClassCastException on the first frame, not at construction.
 */
package com.ralvirex.premiumapp3.ui.activities;

import android.animation.ValueAnimator;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralvirex.premiumapp3.databinding.ApplyRewardBinding;
import com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment;
import com.ralvirex.premiumapp3.ui.fragments.AsDirectedHomeFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.PayAtEndFragment;
import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.motion.MaterialMainContainerBackHelper;
import com.google.android.material.navigation.DrawerLayoutUtils;
import com.talrono.judokit.android.ui.editcard.adapter.ColorPickerViewHolder;
import com.stripe.android.view.ViewWidthAnimator;

public final class MainActivityAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int selector;
    /**
     * Owner of the animation; its runtime type must match the case the selector picks, so selector
     * 1 needs an ApplyRewardBinding rather than a fragment.
     */
    public final Object target;

    public MainActivityAnimationListener(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        switch (selector) {
            case 0:
                MainActivity.onAnimatorUpdate((MainActivity) target, animator);
                break;
            case 1:
                ApplyRewardFragment.updateErrorViewsAlpha((ApplyRewardBinding) target, animator);
                break;
            case 2:
                AsDirectedHomeFragment.handleFadeAnimationUpdate((AsDirectedHomeFragment) target, animator);
                break;
            case 3:
                CurrentLocationFragment.applyFooterAlpha((CurrentLocationFragment) target, animator);
                break;
            case 4:
                PayAtEndFragment.handleAnimationUpdate((PayAtEndFragment) target, animator);
                break;
            case 5:
                MaterialMainContainerBackHelper.a((ClippableRoundedCornerLayout) target, animator);
                break;
            case 6:
                DrawerLayoutUtils.a((DrawerLayout) target, animator);
                break;
            case 7:
                ViewWidthAnimator.a((ViewWidthAnimator) target, animator);
                break;
            // Selectors 8 and above, and any negative value, land here.
            default:
                ColorPickerViewHolder.b((ColorPickerViewHolder) target, animator);
                break;
        }
    }
}
