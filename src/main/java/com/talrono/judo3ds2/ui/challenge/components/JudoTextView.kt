/*
 * Styles a Material text view when it is constructed, using the label customization on
 * ThreeDS2ServiceImpl.uiCustomization. The view whose id is challengeInfoHeaderTextView takes the
 * heading font, colour and size, and every other instance takes the plain label font, colour and
 * size. In both branches font, colour and size are applied in that order, each only if set, and
 * any Throwable ends the styling and is logged.
 */
package com.talrono.judo3ds2.ui.challenge.components

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import com.google.android.material.textview.MaterialTextView
import com.talrono.judo3ds2.R
import com.talrono.judo3ds2.service.ThreeDS2ServiceImpl
import java.util.Locale

@Suppress("UNUSED")
internal class JudoTextView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : MaterialTextView(context, attrs, defStyleAttr) {
        init {
            try {
                val labelCustomization = ThreeDS2ServiceImpl.uiCustomization?.labelCustomization

                // The id checked here is the one given in the XML layout and read by the View
                // constructor; a view built in code without an id, or given one later with setId,
                // gets the label styling.
                if (this.id == R.id.challengeInfoHeaderTextView) {
                    labelCustomization?.headingTextFontName?.let {
                        this.typeface =
                            Typeface.createFromAsset(
                                context.applicationContext.assets,
                                String.format(
                                    Locale.ROOT,
                                    "fonts/%s",
                                    it,
                                ),
                            )
                    }

                    labelCustomization?.headingTextColor?.let {
                        setTextColor(Color.parseColor(it))
                    }

                    labelCustomization?.headingTextFontSize?.let {
                        // Because of toInt(), only a whole number is applied as the sp size.
                        textSize = it.toInt().toFloat()
                    }
                } else {
                    labelCustomization?.textFontName?.let {
                        this.typeface =
                            Typeface.createFromAsset(
                                context.applicationContext.assets,
                                String.format(Locale.ROOT, "fonts/%s", it),
                            )
                    }

                    labelCustomization?.textColor?.let {
                        setTextColor(Color.parseColor(it))
                    }

                    labelCustomization?.textFontSize?.let {
                        textSize = it.toInt().toFloat()
                    }
                }
            } catch (error: Throwable) {
                Log.e("JudoTextView", "Failed to style the text view.", error)
            }
        }
    }
