package com.ralvirex.premiumapp3.ui.controls

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.FrameLayout
import com.ralvirex.premiumapp3.utils.AnimatorListener
import kotlin.math.hypot

/** A layout that appears or disappears with a circular reveal from a point. */
class RevealLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val REVEAL_DURATION = 500L
    }

    fun reveal(centreX: Int = width / 2, centreY: Int = height / 2, onEnd: () -> Unit = {}) {
        visibility = View.VISIBLE
        if (!isAttachedToWindow) return onEnd()
        ViewAnimationUtils.createCircularReveal(this, centreX, centreY, 0f, hypot(width.toFloat(), height.toFloat())).apply {
            duration = REVEAL_DURATION
            addListener(object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) = onEnd()
            })
            start()
        }
    }

    fun conceal(centreX: Int = width / 2, centreY: Int = height / 2, onEnd: () -> Unit = {}) {
        if (!isAttachedToWindow) {
            visibility = View.INVISIBLE
            return onEnd()
        }
        ViewAnimationUtils.createCircularReveal(this, centreX, centreY, hypot(width.toFloat(), height.toFloat()), 0f).apply {
            duration = REVEAL_DURATION
            addListener(object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.INVISIBLE
                    onEnd()
                }
            })
            start()
        }
    }
}
