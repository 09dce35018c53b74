/*
 * Draws evenly spaced filled circles along the longer side of the view, using the shorter side as
 * their diameter. The colour starts from a resource and can be replaced through setColour, which
 * redraws.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R

/** A column (or row, when wider than tall) of dots joining two stage markers. */
class DottedLine @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.stage_dot)
    }

    fun setColour(colour: Int) {
        paint.color = colour
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A square view counts as vertical.
        val vertical = height >= width
        val radius = (if (vertical) width else height) / 2f
        // A zero width or height draws nothing.
        if (radius <= 0f) return
        val length = if (vertical) height else width
        var position = radius
        // Circles start one radius in and sit four radii apart, so gaps are one diameter, and only
        // whole circles are drawn. For example, width 4 and height 30 give radius 2 and centres at
        // 2, 10, 18 and 26; the next centre, 34, ends the loop.
        while (position + radius <= length) {
            if (vertical) canvas.drawCircle(width / 2f, position, radius, paint)
            else canvas.drawCircle(position, height / 2f, radius, paint)
            position += radius * 4
        }
    }
}
