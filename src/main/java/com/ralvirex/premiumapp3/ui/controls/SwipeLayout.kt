package com.ralvirex.premiumapp3.ui.controls

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A row whose last child (the card) can be dragged sideways over the action backgrounds beneath
 * it. Dragging it left past a third of its width gives action 1, dragging it right gives action 2;
 * [onActionsListener] receives the action code with the card left open.
 */
class SwipeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val ACTION_LEFT = 1
        const val ACTION_RIGHT = 2
        private const val ACTION_THRESHOLD = 0.33f
        private const val SETTLE_DURATION = 200L
        private const val WOBBLE_DURATION = 600L
        private const val WOBBLE_STEPS = 5

        /** Moves the card to follow a drag of [dx] px; [released] is 1 when the finger lifted. */
        @JvmStatic
        fun handleDrag(layout: SwipeLayout, dx: Float, released: Float): Boolean {
            val card = layout.card ?: return false
            val min = if (layout.leftEnabled) -layout.width.toFloat() else 0f
            val max = if (layout.rightEnabled) layout.width.toFloat() else 0f
            val offset = dx.coerceIn(min, max)
            if (released == 0f) {
                card.translationX = offset
                return offset != 0f
            }
            val threshold = layout.width * ACTION_THRESHOLD
            when {
                offset <= -threshold -> layout.settle(-layout.width.toFloat()) { layout.onActionsListener?.invoke(ACTION_LEFT) }
                offset >= threshold -> layout.settle(layout.width.toFloat()) { layout.onActionsListener?.invoke(ACTION_RIGHT) }
                else -> layout.close()
            }
            return true
        }

        /** The wobble's offset at [step], as a fraction of the row width. */
        @JvmStatic
        fun onSwipeOffset(step: Int): Float = when (step) {
            1 -> -0.12f
            2 -> 0.08f
            3 -> -0.04f
            else -> 0f
        }
    }

    var enabledSwipe = true
    var leftEnabled = true
    var rightEnabled = true
    var onActionsListener: ((Int) -> Unit)? = null

    val isClosed: Boolean
        get() = (card?.translationX ?: 0f) == 0f

    private val card: View?
        get() = if (childCount == 0) null else getChildAt(childCount - 1)

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val drag = ControlsBinaryFunction(this, 1)
    @Suppress("UNCHECKED_CAST")
    private val wobbleOffset = { offset: Int -> onSwipeOffset(offset) }
    private var downX = 0f
    private var startTranslation = 0f
    private var dragging = false
    private var animator: ValueAnimator? = null

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!enabledSwipe) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                startTranslation = card?.translationX ?: 0f
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> startDraggingPastSlop(event.x)
        }
        return dragging
    }

    /** Past the touch slop a move becomes a drag: the card's animations stop and the parent lets it go. */
    private fun startDraggingPastSlop(x: Float) {
        if (dragging || abs(x - downX) <= touchSlop) return
        dragging = true
        animator?.cancel()
        card?.animate()?.cancel()
        parent?.requestDisallowInterceptTouchEvent(true)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enabledSwipe) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                startTranslation = card?.translationX ?: 0f
                dragging = false
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                startDraggingPastSlop(event.x)
                if (dragging) drag.invoke(startTranslation + event.x - downX, 0f)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) drag.invoke(startTranslation + event.x - downX, 1f)
                dragging = false
            }
        }
        return true
    }

    /** Slides the card back over the action backgrounds. */
    fun close() = settle(0f) {}

    /** Shakes the closed card to hint that it can be swiped. */
    fun wobble() {
        val card = card ?: return
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, WOBBLE_STEPS - 1f).apply {
            duration = WOBBLE_DURATION
            addUpdateListener {
                val position = it.animatedValue as Float
                val step = position.toInt()
                val from = wobbleOffset(step)
                val to = wobbleOffset(step + 1)
                card.translationX = (from + (to - from) * (position - step)) * width
            }
            start()
        }
    }

    private fun settle(target: Float, onEnd: () -> Unit) {
        val card = card ?: return onEnd()
        animator?.cancel()
        card.animate().translationX(target).setDuration(SETTLE_DURATION).withEndAction(onEnd).start()
    }
}
