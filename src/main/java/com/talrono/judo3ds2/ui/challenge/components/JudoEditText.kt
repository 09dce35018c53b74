/*
 * Styles challenge-screen text inputs at construction from the text box customization in
 * ThreeDS2ServiceImpl. A corner radius or a border width replaces the background with a
 * rectangular GradientDrawable, and then font, text colour and size are applied. A failure is
 * logged and leaves the later settings unapplied.
 */
package com.talrono.judo3ds2.ui.challenge.components

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatEditText
import com.talrono.judo3ds2.service.ThreeDS2ServiceImpl
import java.util.Locale

class JudoEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        try {
            ThreeDS2ServiceImpl.uiCustomization?.textBoxCustomization?.let {
                // The radius and border steps share one drawable, so when both are set it carries
                // both. It becomes the background only if at least one of them is present.
                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.RECTANGLE

                it.cornerRadius?.let { cornerRadius ->
                    drawable.cornerRadius = cornerRadius.toInt().toFloat()
                    background = drawable
                }

                // The border colour falls back to black when only a width is given; for example, a
                // width of 2 draws a 2 px black outline.
                it.borderWidth?.let { width ->
                    drawable.setStroke(width.toInt(), it.borderColor?.let { c -> Color.parseColor(c) }
                        ?: Color.BLACK)
                    background = drawable
                }

                it.textFontName?.let { fontName ->
                    typeface = Typeface.createFromAsset(
                        context.applicationContext.assets, String.format(
                            Locale.ROOT, "fonts/%s", fontName
                        )
                    )
                }
                it.textColor?.let { color -> setTextColor(Color.parseColor(color)) }
                it.textFontSize?.let { size -> textSize = size.toInt().toFloat() }
            }
        } catch (t: Throwable) {
            Log.e("JudoEditText", "Failed to style the edit text.", t)
        }
    }
}
