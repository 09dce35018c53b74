/*
 * Styles challenge-screen checkboxes at construction with the label customization from
 * ThreeDS2ServiceImpl, setting font, text colour and text size where each is non-null. With no
 * customization, the theme styling stays.
 */
package com.talrono.judo3ds2.ui.challenge.components

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import com.google.android.material.checkbox.MaterialCheckBox
import com.talrono.judo3ds2.service.ThreeDS2ServiceImpl
import java.util.Locale

class JudoCheckbox @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : MaterialCheckBox(context, attrs, defStyleAttr) {

    init {
        try {
            ThreeDS2ServiceImpl.uiCustomization?.labelCustomization?.let {
                it.textFontName?.let { fontName ->
                    typeface = Typeface.createFromAsset(
                        context.applicationContext.assets, String.format(
                            Locale.ROOT, "fonts/%s", fontName
                        )
                    )
                }
                it.textColor?.let { color -> setTextColor(Color.parseColor(color)) }
                // The size goes through toInt before the sp-based textSize setter, so only a whole
                // number of sp is applied: a numeric size of 14.7 ends up as 14 sp.
                it.textFontSize?.let { size -> textSize = size.toInt().toFloat() }
            }
        } catch (t: Throwable) {
            Log.e("JudoCheckbox", "Failed to style checkbox.", t)
        }
    }
}
