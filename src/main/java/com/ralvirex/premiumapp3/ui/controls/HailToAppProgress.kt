package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvirex.premiumapp3.databinding.HailToAppProgressBinding

/** The hail-to-app step bar: a line between two dots, filled up to the current step. */
class HailToAppProgress @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = HailToAppProgressBinding.inflate(LayoutInflater.from(context), this, true)

    /** Fills the line to [progress], from 0 (nothing done) to 1 (all done). */
    fun setProgress(progress: Float) {
        val done = progress.coerceIn(0f, 1f)
        (binding.hailToAppProgressCompleted.layoutParams as ConstraintLayout.LayoutParams).horizontalWeight = done
        (binding.hailToAppProgressRemaining.layoutParams as ConstraintLayout.LayoutParams).horizontalWeight = 1f - done
        binding.root.requestLayout()
    }
}
