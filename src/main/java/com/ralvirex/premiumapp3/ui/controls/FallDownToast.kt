/*
 * A toast whose card springs down from above its resting place, stays for a set time, then springs
 * back up and hides. show and hide post runnables built with this view and an index. runShow and
 * runDismiss start a spring on the card's translationY, each with an end listener using the same
 * index scheme. A finished show schedules the timed dismissal, and a finished dismiss sets the
 * view GONE. For touches, an upward move past the touch slop is intercepted, and the distance goes
 * through drag to handleDrag, which follows the finger, dismisses the card or springs it back.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.google.android.material.card.MaterialCardView
import com.ralvirex.premiumapp3.R

/**
 * The app's toast: a card that falls down from the top of the screen over the content. It stays
 * for the given duration, or until tapped or flicked back up.
 */
class FallDownToast @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /** Drags up by more than this part of the toast's height dismiss it. */
        private const val DISMISS_DRAG_FRACTION = 0.3f

        @JvmStatic
        fun runShow(toast: FallDownToast) {
            toast.visibility = View.VISIBLE
            // The card starts fully above its place, so the spring to 0 drops it into view.
            toast.card.translationY = -toast.hiddenOffset()
            toast.springTo(0f, FallDownToastAnimationEndListener(toast, 0))
        }

        @JvmStatic
        fun runDismiss(toast: FallDownToast) {
            // Any still-queued timed dismissal is dropped so that the dismissal does not start
            // twice.
            toast.removeCallbacks(toast.dismissRunnable)
            toast.springTo(-toast.hiddenOffset(), FallDownToastAnimationEndListener(toast, 1))
        }

        @JvmStatic
        fun onShowAnimationEnd(toast: FallDownToast, animation: DynamicAnimation<*>, canceled: Boolean, value: Float, velocity: Float) {
            // A cancelled spring starts no timer. A spring-back after a short drag uses this same
            // handler, so the full duration starts again.
            if (canceled) return
            toast.removeCallbacks(toast.dismissRunnable)
            toast.postDelayed(toast.dismissRunnable, toast.duration.toLong())
        }

        @JvmStatic
        fun onDismissAnimationEnd(toast: FallDownToast, animation: DynamicAnimation<*>, canceled: Boolean, value: Float, velocity: Float) {
            // Only a finished dismiss hides the view; a dismiss cancelled by a new show leaves it
            // visible.
            if (canceled) return
            toast.visibility = View.GONE
        }

        @JvmStatic
        fun handleClick(toast: FallDownToast, view: View) {
            toast.hide()
        }

        /** Follows a drag of [dy] px; [released] is 1 when the finger lifted. Only upward drags move it. */
        @JvmStatic
        fun handleDrag(toast: FallDownToast, dy: Float, released: Float): Boolean {
            // Downward movement is clamped to 0, so the card never goes below its resting place.
            val offset = dy.coerceAtMost(0f)
            if (released == 0f) {
                toast.springAnimation?.cancel()
                toast.card.translationY = offset
            } else if (-offset > toast.card.height * DISMISS_DRAG_FRACTION) {
                toast.hide()
            } else {
                toast.springTo(0f, FallDownToastAnimationEndListener(toast, 0))
            }
            // Returns whether the card moved up at all.
            return offset != 0f
        }
    }

    private val card: MaterialCardView
    private val title: TextView
    private val message: TextView
    private val showRunnable = FallDownToastRunnable(this, 0)
    private val dismissRunnable = FallDownToastRunnable(this, 1)
    /**
     * onTouchEvent invokes this with the drag distance and 0 while the finger moves, or 1 on
     * release.
     */
    private val drag = ControlsBinaryFunction(this, 0)
    private var springAnimation: SpringAnimation? = null
    private val touchSlop = android.view.ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Each show sets this, and it times the dismissal when the show spring ends.
     */
    private var duration = 0
    /**
     * The raw screen Y of the last down event. Using raw coordinates keeps drags measured on the
     * screen, unaffected by the card's own movement.
     */
    private var downY = 0f

    init {
        LayoutInflater.from(context).inflate(R.layout.fall_down_toast, this, true)
        card = findViewById(R.id.toastCard)
        title = findViewById(R.id.toastTitle)
        message = findViewById(R.id.toastMessage)
        card.setOnClickListener(ControlsClickListener(this, 1))
        visibility = View.GONE
    }

    /** Shows [title] and [message] on a card of [colour] (0: the default colour) for [duration] ms. */
    fun show(title: String, message: String, @ColorRes colour: Int, duration: Int) {
        this.title.text = title
        this.message.text = message
        // A colour of 0 picks R.color.default_colour; any other value must be a colour resource
        // id.
        card.setCardBackgroundColor(ContextCompat.getColor(context, if (colour == 0) R.color.default_colour else colour))
        this.duration = duration
        // A timed dismissal left from an earlier toast is cancelled so it cannot cut the new one
        // short.
        removeCallbacks(dismissRunnable)
        post(showRunnable)
    }

    fun hide() {
        removeCallbacks(showRunnable)
        // A pending show is always cancelled, but a dismissal is posted only while the toast is
        // visible.
        if (visibility == View.VISIBLE) post(dismissRunnable)
    }

    private fun hiddenOffset(): Float {
        // Before the first layout the card's height is 0, so the card is measured against the
        // view's width to find how far up to hide it.
        val height = if (card.height > 0) card.height else {
            card.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED)
            card.measuredHeight
        }
        // Adding the view's top and the card's top margin lifts the card's bottom edge to the
        // parent's top. For example, height 120, top 0 and margin 16 give 136.
        return (height + top + (card.layoutParams as MarginLayoutParams).topMargin).toFloat()
    }

    private fun springTo(position: Float, endListener: DynamicAnimation.OnAnimationEndListener) {
        // Cancelling the running spring calls its end listener with canceled true, which both end
        // handlers ignore.
        springAnimation?.cancel()
        springAnimation = SpringAnimation(card, DynamicAnimation.TRANSLATION_Y, position).apply {
            spring.dampingRatio = SpringForce.DAMPING_RATIO_LOW_BOUNCY
            spring.stiffness = SpringForce.STIFFNESS_LOW
            addEndListener(endListener)
            start()
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.rawY
            // Only an upward move past the touch slop is taken from the card, so taps still reach
            // its click listener.
            MotionEvent.ACTION_MOVE -> return downY - event.rawY > touchSlop
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.rawY
            MotionEvent.ACTION_MOVE -> drag.invoke(event.rawY - downY, 0f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> drag.invoke(event.rawY - downY, 1f)
        }
        // Every touch this view receives is consumed.
        return true
    }
}
