package com.ralvirex.premiumapp3.ui.controls

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R

/** A rounded placeholder with a shimmer sweeping across it while content loads. */
class SkeletonLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val SHIMMER_DURATION = 1200L

        @JvmStatic
        fun updateAnimatedValue(view: SkeletonLoadingView, animator: ValueAnimator) {
            view.shimmerOffset = animator.animatedValue as Float
            view.invalidate()
        }
    }

    private val baseColour = ContextCompat.getColor(context, R.color.shimmer_loading_base)
    private val deepColour = ContextCompat.getColor(context, R.color.shimmer_loading_deep)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shaderMatrix = Matrix()
    private val rect = RectF()
    private var shimmerOffset = 0f
    private var animator: ValueAnimator? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        paint.shader = LinearGradient(
            0f, 0f, w.toFloat(), 0f,
            intArrayOf(baseColour, deepColour, baseColour), floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == VISIBLE) startLoading()
    }

    override fun onDetachedFromWindow() {
        stopLoading()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (!isAttachedToWindow) return
        if (visibility == VISIBLE && isShown) startLoading() else stopLoading()
    }

    fun startLoading() {
        if (animator != null) return
        animator = ValueAnimator.ofFloat(-1f, 1f).apply {
            duration = SHIMMER_DURATION
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(ViewAnimationDispatcher(2, this@SkeletonLoadingView))
            start()
        }
    }

    fun stopLoading() {
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        shaderMatrix.setTranslate(shimmerOffset * width, 0f)
        paint.shader?.setLocalMatrix(shaderMatrix)
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        val radius = minOf(width, height) / 4f
        canvas.drawRoundRect(rect, radius, radius, paint)
    }
}
