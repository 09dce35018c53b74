/*
 * Turns an Animator callback into a Kotlin one-argument function that resets pin animation frames
 * on the as-directed screen binding. Kind 0 selects the finished-pin reset and any other kind
 * selects the moving-pin reset. The animator is cast and passed along with the binding.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;

import com.ralvirex.premiumapp3.databinding.AsDirectedScreenBinding;

import kotlin.jvm.functions.Function1;

public final class AsDirectedScreenAnimatorAction implements Function1 {
    // Selects which callback this instance forwards to.
    public final int kind;
    /**
     * Both target methods take the binding directly, so no fragment is stored.
     */
    public final AsDirectedScreenBinding binding;

    public AsDirectedScreenAnimatorAction(AsDirectedScreenBinding asDirectedScreenBinding, int i) {
        this.kind = i;
        this.binding = asDirectedScreenBinding;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AsDirectedHomeFragment.resetFinishedPinFrames(this.binding, (Animator) obj);
            default:
                return AsDirectedHomeFragment.resetMovingPinFrames(this.binding, (Animator) obj);
        }
    }
}
