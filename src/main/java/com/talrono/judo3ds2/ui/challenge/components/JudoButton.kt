/*
 * Applies the button customization held by ThreeDS2ServiceImpl to challenge-screen buttons as they
 * are constructed. The view id selects a button type, and the type selects a customization. Each
 * non-null setting of that customization is then applied in source order.
 */
package com.talrono.judo3ds2.ui.challenge.components

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import com.google.android.material.button.MaterialButton
import com.talrono.judo3ds2.R
import com.talrono.judo3ds2.customization.UiCustomization
import com.talrono.judo3ds2.service.ThreeDS2ServiceImpl
import java.util.Locale

class JudoButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : MaterialButton(context, attrs, defStyleAttr) {

    init {
        // android:id is already read by the View constructor, so inflated buttons match here. A
        // button built in code has no id yet and stays unstyled.
        val buttonType = when (id) {
            R.id.submitAuthenticationButton -> UiCustomization.ButtonType.SUBMIT
            R.id.resendInformationButton -> UiCustomization.ButtonType.RESEND
            R.id.continueOobButton -> UiCustomization.ButtonType.CONTINUE
            else -> null
        }

        if (buttonType != null) {
            // A bad colour string or a missing font asset throws. Settings applied before it stay,
            // later ones are skipped, and the error is only logged.
            try {
                ThreeDS2ServiceImpl.uiCustomization?.getButtonCustomization(buttonType)?.let {
                    it.textFontName?.let { fontName ->
                        typeface = Typeface.createFromAsset(
                            context.applicationContext.assets, String.format(
                                Locale.ROOT, "fonts/%s", fontName
                            )
                        )
                    }
                    it.textColor?.let { color -> setTextColor(Color.parseColor(color)) }
                    it.textFontSize?.let { size -> textSize = size.toInt().toFloat() }
                    it.backgroundColor?.let { color -> setBackgroundColor(Color.parseColor(color)) }
                    it.cornerRadius?.let { radius -> cornerRadius = radius.toInt() }
                }
            } catch (t: Throwable) {
                Log.e("JudoButton", "Failed to style button with type=$buttonType.", t)
            }
        }
    }
}
