/*
 * A Visibility transition in which appearing views grow from 90 % scale and zero alpha to full
 * size and opacity, and disappearing views go the reverse way. Both directions build one
 * AnimatorSet that runs the scale and alpha animations together.
 */
package com.ralvirex.premiumapp3.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.transition.TransitionValues
import androidx.transition.Visibility

/**
 * A transition that grows views from 90 % size while fading them in, and shrinks and fades
 * them out.
 */
class ScaleAndFade : Visibility() {

    override fun onAppear(
        sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?
    ): Animator = animate(view, HIDDEN_SCALE, 1f, 0f, 1f)

    override fun onDisappear(
        sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?
    ): Animator = animate(view, 1f, HIDDEN_SCALE, 1f, 0f)

    private fun animate(view: View, fromScale: Float, toScale: Float, fromAlpha: Float, toAlpha: Float) =
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, fromScale, toScale),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, fromScale, toScale),
                ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, toAlpha)
            )
            addListener(object : AnimatorListener() {
                // Restores full scale and alpha when the set ends, which also happens after a
                // cancel, so a view faded out by onDisappear is not left small and transparent
                // when it is shown again.
                override fun onAnimationEnd(animation: Animator) {
                    view.scaleX = 1f
                    view.scaleY = 1f
                    view.alpha = 1f
                }
            })
        }

    private companion object {
        const val HIDDEN_SCALE = 0.9f
    }
}
