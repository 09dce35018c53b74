/*
 * Styles challenge-screen radio buttons with the label customization from ThreeDS2ServiceImpl,
 * setting font, text colour and text size where each is non-null. The same styling block is
 * repeated in all three constructors, so any change to label styling has to be made in each of
 * them. Failures are logged, and settings applied before the failing one remain.
 */
package com.talrono.judo3ds2.ui.challenge.components

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import com.google.android.material.radiobutton.MaterialRadioButton
import com.talrono.judo3ds2.service.ThreeDS2ServiceImpl
import java.util.Locale

class JudoRadioButton : MaterialRadioButton {
    /**
     * LayoutInflater calls the two-argument form, so radio buttons declared in XML are styled
     * here.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        try {
            ThreeDS2ServiceImpl.uiCustomization?.labelCustomization?.let {
                // The font path is fonts/ plus the configured name, resolved against the
                // application's assets. A missing file throws and skips the colour and size.
                it.textFontName?.let { fontName ->
                    typeface = Typeface.createFromAsset(
                        this.context.applicationContext.assets, String.format(
                            Locale.ROOT, "fonts/%s", fontName
                        )
                    )
                }
                it.textColor?.let { color -> setTextColor(Color.parseColor(color)) }
                // textSize takes sp, and toInt drops any fraction first.
                it.textFontSize?.let { size -> textSize = size.toInt().toFloat() }
            }
        } catch (t: Throwable) {
            Log.e("JudoRadioButton", "Failed to style the radio button.", t)
        }
    }

    /**
     * Used for instances created in code with only a context.
     */
    constructor(context: Context) : super(context) {
        try {
            ThreeDS2ServiceImpl.uiCustomization?.labelCustomization?.let {
                it.textFontName?.let { fontName ->
                    typeface = Typeface.createFromAsset(
                        this.context.applicationContext.assets, String.format(
                            Locale.ROOT, "fonts/%s", fontName
                        )
                    )
                }
                it.textColor?.let { color -> setTextColor(Color.parseColor(color)) }
                it.textFontSize?.let { size -> textSize = size.toInt().toFloat() }
            }
        } catch (t: Throwable) {
            Log.e("JudoRadioButton", "Failed to style the radio button.", t)
        }
    }

    /**
     * Passes a default style attribute through to the superclass, with the same styling as the
     * other constructors.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        try {
            ThreeDS2ServiceImpl.uiCustomization?.labelCustomization?.let {
                it.textFontName?.let { fontName ->
                    typeface = Typeface.createFromAsset(
                        this.context.applicationContext.assets, String.format(
                            Locale.ROOT, "fonts/%s", fontName
                        )
                    )
                }
                it.textColor?.let { color -> setTextColor(Color.parseColor(color)) }
                it.textFontSize?.let { size -> textSize = size.toInt().toFloat() }
            }
        } catch (t: Throwable) {
            Log.e("JudoRadioButton", "Failed to style the radio button.", t)
        }
    }
}
