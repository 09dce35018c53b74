package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.card.MaterialCardView

/** A round card button floating over the map that scales in and out when shown or hidden. */
class FloatingButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    companion object {
        private const val ANIM_DURATION = 200L
    }

    fun show() {
        animate().cancel()
        if (visibility != View.VISIBLE) {
            scaleX = 0f
            scaleY = 0f
            visibility = View.VISIBLE
        }
        animate().scaleX(1f).scaleY(1f).setDuration(ANIM_DURATION).withEndAction(null).start()
    }

    fun hide() {
        animate().cancel()
        if (visibility != View.VISIBLE) return
        animate().scaleX(0f).scaleY(0f).setDuration(ANIM_DURATION)
            .withEndAction { visibility = View.GONE }.start()
    }
}
