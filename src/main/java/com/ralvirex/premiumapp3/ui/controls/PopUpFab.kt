package com.ralvirex.premiumapp3.ui.controls

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PopUpFabBinding

/**
 * A floating action button that pops up a column of options above itself. Tapping the button
 * expands or collapses the options; tapping an option collapses them and runs its action.
 */
class PopUpFab @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val ANIM_DURATION = 250L
        private const val OPEN_ROTATION = 45f

        @JvmStatic
        fun onExpandUpdate(binding: PopUpFabBinding, animator: ValueAnimator) = setOptionsHeight(binding, animator)

        @JvmStatic
        fun onCollapseUpdate(binding: PopUpFabBinding, animator: ValueAnimator) = setOptionsHeight(binding, animator)

        @JvmStatic
        fun onRotateUpdate(binding: PopUpFabBinding, animator: ValueAnimator) {
            binding.popUpFabIcon.rotation = animator.animatedValue as Float
        }

        @JvmStatic
        fun onFadeInUpdate(binding: PopUpFabBinding, animator: ValueAnimator) {
            binding.popUpFabOptions.alpha = animator.animatedValue as Float
        }

        @JvmStatic
        fun onFadeOutUpdate(binding: PopUpFabBinding, animator: ValueAnimator) {
            binding.popUpFabOptions.alpha = animator.animatedValue as Float
        }

        @JvmStatic
        fun onTranslateUpdate(binding: PopUpFabBinding, animator: ValueAnimator) {
            binding.root.translationY = animator.animatedValue as Float
        }

        private fun setOptionsHeight(binding: PopUpFabBinding, animator: ValueAnimator) {
            binding.popUpFabOptions.layoutParams = binding.popUpFabOptions.layoutParams.apply {
                height = animator.animatedValue as Int
            }
        }
    }

    private val binding = PopUpFabBinding.inflate(LayoutInflater.from(context), this, true)

    var isExpanded = false
        private set

    var isRaised = true
        private set

    init {
        binding.popUpFabButton.setOnClickListener { if (isExpanded) collapse() else expand() }
    }

    /** Adds an option labelled [text] that runs [action] when tapped. */
    fun addOption(text: CharSequence, action: () -> Unit) {
        val option = TextView(context).apply {
            this.text = text
            setTextColor(ContextCompat.getColor(context, R.color.text_body))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_body))
            val padding = resources.getDimensionPixelSize(R.dimen.spacing_small)
            setPadding(padding, padding, padding, padding)
            setOnClickListener {
                collapse()
                action()
            }
        }
        binding.popUpFabOptions.addView(option, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun clearOptions() {
        binding.popUpFabOptions.removeAllViews()
    }

    fun expand() {
        if (isExpanded) return
        isExpanded = true
        val options = binding.popUpFabOptions
        options.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED)
        animate(ValueAnimator.ofInt(options.height, options.measuredHeight), 0)
        animate(ValueAnimator.ofFloat(binding.popUpFabIcon.rotation, OPEN_ROTATION), 2)
        animate(ValueAnimator.ofFloat(options.alpha, 1f), 3)
    }

    fun collapse() {
        if (!isExpanded) return
        isExpanded = false
        val options = binding.popUpFabOptions
        animate(ValueAnimator.ofInt(options.height, 0), 1)
        animate(ValueAnimator.ofFloat(binding.popUpFabIcon.rotation, 0f), 2)
        animate(ValueAnimator.ofFloat(options.alpha, 0f), 4)
    }

    /** Slides the button back in from below. */
    fun show() {
        if (isRaised) return
        isRaised = true
        visibility = View.VISIBLE
        animate(ValueAnimator.ofFloat(binding.root.translationY, 0f), 5)
    }

    /** Collapses the options and slides the button out below the view. */
    fun hide() {
        if (!isRaised) return
        isRaised = false
        collapse()
        animate(ValueAnimator.ofFloat(binding.root.translationY, height.toFloat()), 5)
    }

    private fun animate(animator: ValueAnimator, selector: Int) {
        animator.duration = ANIM_DURATION
        animator.addUpdateListener(PopUpFabAnimationListener(binding, selector))
        animator.start()
    }
}
