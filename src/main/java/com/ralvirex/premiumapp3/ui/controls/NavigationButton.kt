/*
 * A FrameLayout control that shows a navigation icon over a card layout, scales and fades itself
 * in and out, fades the card in and out, and sets the icon's drawable state with a matching
 * accessibility description. Two separate flag groups track progress: hide() and show() use
 * isHiding, isShowing and isHidden and share hideAnimationSet, while flat() and elevate() use
 * isFlattening, isElevating and isFlat and share flattenAnimationSet. Each call cancels the
 * running set of its pair before starting its own, and the set's end listener writes the final
 * flags and property values. Before the first layout, or in edit mode, the end values are applied
 * at once without animating.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutLinearInInterpolator

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.NavigationButtonBinding
import com.ralvirex.premiumapp3.utils.AnimatorListener

class NavigationButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Each array turns on at most one of the two custom attributes; a negative id marks that
         * attribute as off, following Android's state-set convention.
         */
        val STATE_HAMBURGER = intArrayOf(-R.attr.state_arrow, -R.attr.state_close)
        val STATE_BACK_ARROW = intArrayOf(R.attr.state_arrow, -R.attr.state_close)
        val STATE_CLOSE = intArrayOf(-R.attr.state_arrow, R.attr.state_close)
    }

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout.
     */
    private var baseView: NavigationButtonBinding = NavigationButtonBinding.inflate(LayoutInflater.from(context), this, true)
    private var isHiding = false
    private var isHidden = false
    private var isShowing = false
    private var isFlat = false
    private var isElevating = false
    private var isFlattening = false

    private var hideAnimationSet: AnimatorSet? = null
    private var flattenAnimationSet: AnimatorSet? = null

    init {
        // Moves the icon to the end of its parent's child order so it draws over its siblings;
        // clipping is turned off so children drawn past the bounds are not cut.
        baseView.navigationIcon.bringToFront()
        clipToPadding = false
        clipChildren = false
    }

    /**
     * False before the first layout pass and in the layout editor preview, and in those cases the
     * four methods below jump straight to their end values.
     */
    private fun shouldAnimateVisibilityChange(): Boolean {
        return ViewCompat.isLaidOut(this) && !isInEditMode
    }

    fun elevate() {
        // Skips the call when an elevation is already running, or when the card is fully elevated
        // (not flat and not flattening); with isFlat false and isFlattening true it continues and
        // reverses the running flatten.
        if (!(isElevating || (!isFlat && !isFlattening))) {
            if (flattenAnimationSet != null) {
                // Cancelling an AnimatorSet also delivers onAnimationEnd to its listeners, so a
                // running flatten first writes its end state (isFlat true, alpha 0) before the
                // flags below are set.
                if (flattenAnimationSet!!.isRunning) flattenAnimationSet!!.cancel()
            }

            if (!shouldAnimateVisibilityChange()) {
                isFlattening = false
                isElevating = false
                isFlat = false
                baseView.navigationCardLayout.alpha = 1f
                return
            }

            isElevating = true
            isFlattening = false

            // Always starts from alpha 0, not the current value, which matches the 0 that a
            // cancelled flatten has just written.
            val alphaUp: ObjectAnimator = ObjectAnimator.ofFloat(baseView.navigationCardLayout, ALPHA, 0f, 1f)
            flattenAnimationSet = AnimatorSet()
            flattenAnimationSet!!.duration = 150
            flattenAnimationSet!!.interpolator = FastOutLinearInInterpolator()
            flattenAnimationSet!!.play(alphaUp)
            flattenAnimationSet!!.addListener(object: AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    // Only the end callback clears isElevating and isFlat; until then isFlat keeps
                    // whatever value it had when elevate() was called.
                    isElevating = false
                    isFlattening = false
                    isFlat = false
                    baseView.navigationCardLayout.alpha = 1f
                }
            })
            flattenAnimationSet!!.start()
        }
    }

    fun flat() {
        // Skips the call when a flatten is already running, or when the card is already flat and
        // no elevation is running.
        if (!(isFlattening || (isFlat && !isElevating))) {
            if (flattenAnimationSet != null) {
                if (flattenAnimationSet!!.isRunning) flattenAnimationSet!!.cancel()
            }

            if (!shouldAnimateVisibilityChange()) {
                isFlattening = false
                isElevating = false
                isFlat = true
                baseView.navigationCardLayout.alpha = 0f
                return
            }

            isFlattening = true
            isElevating = false

            val alphaDown: ObjectAnimator = ObjectAnimator.ofFloat(baseView.navigationCardLayout, ALPHA, 1f, 0f)
            flattenAnimationSet = AnimatorSet()
            flattenAnimationSet!!.duration = 150
            flattenAnimationSet!!.interpolator = FastOutLinearInInterpolator()
            // With a single animator, playSequentially behaves like play(), as in elevate().
            flattenAnimationSet!!.playSequentially(alphaDown)
            flattenAnimationSet!!.addListener(object: AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    isFlattening = false
                    isElevating = false
                    isFlat = true
                    baseView.navigationCardLayout.alpha = 0f
                }
            })
            flattenAnimationSet!!.start()
        }
    }

    fun hide() {
        // Skips the call when a hide is already running, or when the control is hidden and no show
        // is running.
        if (!(isHiding || (isHidden && !isShowing))) {
            if (hideAnimationSet != null) {
                if (hideAnimationSet!!.isRunning) hideAnimationSet!!.cancel()
            }

            if (!shouldAnimateVisibilityChange()) {
                isHiding = false
                isShowing = false
                isHidden = true
                // Only alpha and scale are changed here; visibility stays as it was, unlike the
                // animated path, which ends with GONE.
                alpha = 0f
                scaleX = 0f
                scaleY = 0f
                return
            }

            isHiding = true
            isShowing = false

            val scaleUpX: ObjectAnimator = ObjectAnimator.ofFloat(this, SCALE_X, 1f, 0f)
            val scaleUpY: ObjectAnimator = ObjectAnimator.ofFloat(this, SCALE_Y, 1f, 0f)
            val alphaDown: ObjectAnimator = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0f)
            hideAnimationSet = AnimatorSet()
            hideAnimationSet!!.duration = 150
            hideAnimationSet!!.interpolator = FastOutLinearInInterpolator()
            // Scale and alpha run together on the whole control, so it shrinks and fades as one,
            // about its pivot.
            hideAnimationSet!!.playTogether(scaleUpX, scaleUpY, alphaDown)
            hideAnimationSet!!.addListener(object: AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    isHiding = false
                    isShowing = false
                    isHidden = true
                    alpha = 0f
                    scaleX = 0f
                    scaleY = 0f
                    // GONE is set only after the animation ends, so the control stays in layout
                    // while it shrinks.
                    visibility = View.GONE
                }
            })
            hideAnimationSet!!.start()
        }
    }

    /**
     * Kotlin's when compares arrays by reference, so the description is updated only when one of
     * the companion arrays itself is passed; a copy with equal contents still reaches
     * setImageState but leaves the description unchanged.
     */
    fun setImageState(stateSet: IntArray?, merge: Boolean) {
        when (stateSet) {
            STATE_HAMBURGER -> baseView.navigationIcon.contentDescription = baseView.navigationIcon.context.getString(R.string.acc_show_side_menu_toggle)
            STATE_BACK_ARROW -> baseView.navigationIcon.contentDescription = baseView.navigationIcon.context.getString(R.string.acc_back_from_current_screen)
            STATE_CLOSE -> baseView.navigationIcon.contentDescription = baseView.navigationIcon.context.getString(R.string.acc_close_current_screen)
        }
        baseView.navigationIcon.setImageState(stateSet, merge)
    }

    /**
     * Clicks are delivered to the inner icon layout rather than to this FrameLayout.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        baseView.navigationIconLayout.setOnClickListener(l)
    }

    fun show() {
        // Skips the call when a show is already running, or when the control is visible and no
        // hide is running.
        if (!(isShowing || (!isHidden && !isHiding))) {
            if (hideAnimationSet != null) {
                if (hideAnimationSet!!.isRunning) hideAnimationSet!!.cancel()
            }

            if (!shouldAnimateVisibilityChange()) {
                isHiding = false
                isShowing = false
                isHidden = false
                alpha = 1f
                scaleX = 1f
                scaleY = 1f
                // VISIBLE is needed here because an earlier animated hide may have left the view
                // GONE.
                visibility = View.VISIBLE
                return
            }

            isShowing = true
            isHiding = false

            val scaleUpX: ObjectAnimator = ObjectAnimator.ofFloat(this, SCALE_X, 0f, 1f)
            val scaleUpY: ObjectAnimator = ObjectAnimator.ofFloat(this, SCALE_Y, 0f, 1f)
            val alphaUp: ObjectAnimator = ObjectAnimator.ofFloat(this, ALPHA, 0f, 1f)
            hideAnimationSet = AnimatorSet()
            hideAnimationSet!!.duration = 150
            hideAnimationSet!!.interpolator = FastOutLinearInInterpolator()
            hideAnimationSet!!.playTogether(scaleUpX, scaleUpY, alphaUp)
            hideAnimationSet!!.addListener(object: AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    isHiding = false
                    isShowing = false
                    isHidden = false
                    alpha = 1f
                    scaleX = 1f
                    scaleY = 1f
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // Set at start rather than at end so that a view left GONE by an animated hide
                    // is visible while it scales up.
                    visibility = View.VISIBLE
                }
            })
            hideAnimationSet!!.start()
        }
    }
}
