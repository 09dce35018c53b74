package com.ralvirex.premiumapp3.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import com.ralvirex.premiumapp3.ApplicationInstance

object AnimationUtility {

    private const val DURATION = 350L
    private const val STEP_DURATION = 80L

    /** False when the user has turned animations off in the system settings. */
    fun areSystemAnimationsEnabled(): Boolean = Settings.Global.getFloat(
        ApplicationInstance.context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f
    ) != 0f

    /** The fragment's screen scales and fades on every transition. */
    fun setupScaleFadeAnimation(fragment: Fragment) {
        fragment.enterTransition = ScaleAndFade().apply { duration = DURATION }
        fragment.reenterTransition = fragment.enterTransition
        fragment.exitTransition = ScaleAndFade().apply { duration = DURATION }
        fragment.returnTransition = fragment.exitTransition
    }

    /**
     * When the fragment's view appears, the views with [ids] fade in one after another, in the
     * order given.
     */
    fun setupRegisterAnimations(fragment: Fragment, vararg ids: Int) {
        fragment.viewLifecycleOwnerLiveData.observe(fragment) { owner ->
            val root = fragment.view
            if (owner == null || root == null || !areSystemAnimationsEnabled()) return@observe
            val views = ArrayList(ids.toList().mapNotNull { root.findViewById<View>(it) })
            views.forEach { it.alpha = 0f }
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = STEP_DURATION * views.size + DURATION
                addUpdateListener(AnimationUtilityListener(views, 0))
                start()
            }
        }
    }

    /** Fades [fadeOutView] out while [fadeInView] fades in; the first ends invisible. */
    fun fadeOutInViews(fadeOutView: View, fadeInView: View, animDurationMs: Long = DURATION) {
        fadeInView.alpha = 0f
        fadeInView.visibility = View.VISIBLE
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animDurationMs
            addUpdateListener(AnimationUtilityListener(arrayListOf(fadeOutView, fadeInView), 1))
            addListener(object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    fadeOutView.visibility = View.INVISIBLE
                }
            })
            start()
        }
    }

    /** Fades the first view of [views] out and the second in, following the animator. */
    @JvmStatic
    fun applyFadeValues(views: ArrayList<*>, animator: ValueAnimator) {
        val fraction = animator.animatedValue as Float
        (views[0] as View).alpha = 1f - fraction
        (views[1] as View).alpha = fraction
    }

    /** Each view of [views] fades in during its own share of the animation, one after another. */
    @JvmStatic
    fun applyStepValues(views: ArrayList<*>, animator: ValueAnimator) {
        val progress = (animator.animatedValue as Float) * views.size
        views.forEachIndexed { index, view ->
            (view as View).alpha = (progress - index).coerceIn(0f, 1f)
        }
    }
}
