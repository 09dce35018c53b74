// Stand-in for the Stripe Android SDK (billing service), written from the app's calls.
package com.stripe.android.paymentsheet

import android.os.Handler
import android.os.Looper
import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import androidx.fragment.app.Fragment

/**
 * The sheet that saves a card against a setup intent. The stand-in shows nothing and saves no
 * card: each presentation answers [answer] (Canceled unless a test sets it), posted on the main
 * thread.
 */
class PaymentSheet private constructor(private val callback: (PaymentSheetResult) -> Unit) {

    fun presentWithSetupIntent(setupIntentClientSecret: String, configuration: Configuration) {
        val result = answer
        Handler(Looper.getMainLooper()).post { callback(result) }
    }

    class Builder(private val resultCallback: (PaymentSheetResult) -> Unit) {
        fun build(fragment: Fragment) = PaymentSheet(resultCallback)
    }

    class Configuration(
        val merchantDisplayName: String,
        val appearance: Appearance,
        val primaryButtonLabel: String?,
    )

    class Appearance(val colorsLight: Colors, val colorsDark: Colors, val typography: Typography)

    class Typography(val sizeScaleFactor: Float, @FontRes val fontResId: Int?) {
        companion object {
            val default = Typography(1f, null)
        }
    }

    data class Colors(
        @ColorInt val primary: Int,
        @ColorInt val surface: Int,
        @ColorInt val component: Int,
        @ColorInt val componentBorder: Int,
        @ColorInt val onComponent: Int,
        @ColorInt val onSurface: Int,
    ) {
        companion object {
            val defaultLight = Colors(
                primary = 0xFF1E40AF.toInt(), surface = 0xFFFFFFFF.toInt(), component = 0xFFFFFFFF.toInt(),
                componentBorder = 0xFFD1D5DB.toInt(), onComponent = 0xFF111827.toInt(), onSurface = 0xFF111827.toInt(),
            )
            val defaultDark = Colors(
                primary = 0xFF60A5FA.toInt(), surface = 0xFF111827.toInt(), component = 0xFF1F2937.toInt(),
                componentBorder = 0xFF374151.toInt(), onComponent = 0xFFF9FAFB.toInt(), onSurface = 0xFFF9FAFB.toInt(),
            )
        }
    }

    companion object {
        @JvmStatic
        var answer: PaymentSheetResult = PaymentSheetResult.Canceled
    }
}
