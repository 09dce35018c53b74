// Stand-in for the 3DS2 SDK com.talrono.judo3ds2, written from the challenge views' calls.
package com.talrono.judo3ds2.customization

/**
 * Styling of the 3DS2 challenge views. Colours are strings Color.parseColor reads, fonts are file
 * names under assets/fonts, sizes are in sp and corner radii and border widths in pixels.
 */
class UiCustomization(
    var labelCustomization: LabelCustomization? = null,
    var textBoxCustomization: TextBoxCustomization? = null,
    private val buttonCustomizations: Map<ButtonType, ButtonCustomization> = emptyMap(),
) {
    enum class ButtonType { SUBMIT, RESEND, CONTINUE }

    fun getButtonCustomization(buttonType: ButtonType): ButtonCustomization? = buttonCustomizations[buttonType]
}

class ButtonCustomization(
    var textFontName: String? = null,
    var textColor: String? = null,
    var textFontSize: Double? = null,
    var backgroundColor: String? = null,
    var cornerRadius: Double? = null,
)

class LabelCustomization(
    var textFontName: String? = null,
    var textColor: String? = null,
    var textFontSize: Double? = null,
    var headingTextFontName: String? = null,
    var headingTextColor: String? = null,
    var headingTextFontSize: Double? = null,
)

class TextBoxCustomization(
    var textFontName: String? = null,
    var textColor: String? = null,
    var textFontSize: Double? = null,
    var cornerRadius: Double? = null,
    var borderWidth: Double? = null,
    var borderColor: String? = null,
)
