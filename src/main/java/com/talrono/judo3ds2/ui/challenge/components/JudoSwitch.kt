/*
 * Styles a Material switch's label from the label customization held on
 * ThreeDS2ServiceImpl.uiCustomization, applying font, then text colour, then text size. Each of
 * the three constructors hands its arguments to SwitchMaterial and then runs the same styling
 * block, so a styling change must be made in all three. A null customization or null field leaves
 * the theme's value in place, and any Throwable ends the remaining steps and is only logged.
 */
package com.talrono.judo3ds2.ui.challenge.components

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import com.google.android.material.switchmaterial.SwitchMaterial
import com.talrono.judo3ds2.service.ThreeDS2ServiceImpl
import java.util.Locale

@Suppress("UNUSED")
internal class JudoSwitch : SwitchMaterial {
    constructor(context: Context) : super(context) {
        try {
            val labelCustomization = ThreeDS2ServiceImpl.uiCustomization?.labelCustomization

            labelCustomization?.textFontName?.let {
                // The font name is resolved under the app's assets/fonts folder, for example
                // "x.ttf" becomes "fonts/x.ttf"; a missing file makes createFromAsset throw, which
                // the catch below absorbs.
                typeface = Typeface.createFromAsset(
                    this.context.applicationContext.assets,
                    String.format(
                        Locale.ROOT,
                        "fonts/%s",
                        it
                    )
                )
            }

            labelCustomization?.textColor?.let {
                // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB"; anything else
                // throws, and the size step below is then skipped.
                setTextColor(Color.parseColor(it))
            }

            labelCustomization?.textFontSize?.let {
                // The value passes through toInt() so only a whole number reaches textSize, which
                // TextView reads as scaled pixels (sp).
                textSize = it.toInt().toFloat()
            }
        } catch (error: Throwable) {
            // Failures are logged rather than rethrown, so a bad customization value does not stop
            // the switch from being created.
            Log.e("JudoSwitch", "Failed to style switch.", error)
        }
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        try {
            val labelCustomization = ThreeDS2ServiceImpl.uiCustomization?.labelCustomization

            labelCustomization?.textFontName?.let {
                typeface = Typeface.createFromAsset(
                    this.context.applicationContext.assets,
                    String.format(
                        Locale.ROOT,
                        "fonts/%s",
                        it
                    )
                )
            }

            labelCustomization?.textColor?.let {
                setTextColor(Color.parseColor(it))
            }

            labelCustomization?.textFontSize?.let {
                textSize = it.toInt().toFloat()
            }
        } catch (error: Throwable) {
            Log.e("JudoSwitch", "Failed to style switch.", error)
        }
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        try {
            val labelCustomization = ThreeDS2ServiceImpl.uiCustomization?.labelCustomization

            labelCustomization?.textFontName?.let {
                typeface = Typeface.createFromAsset(
                    this.context.applicationContext.assets,
                    String.format(
                        Locale.ROOT,
                        "fonts/%s",
                        it
                    )
                )
            }

            labelCustomization?.textColor?.let {
                setTextColor(Color.parseColor(it))
            }

            labelCustomization?.textFontSize?.let {
                textSize = it.toInt().toFloat()
            }
        } catch (error: Throwable) {
            Log.e("JudoSwitch", "Failed to style switch.", error)
        }
    }
}
