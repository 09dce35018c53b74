package com.ralvirex.premiumapp3.utils

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.content.res.ColorStateList
import android.net.Uri
import android.text.InputType
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.util.TypedValue.applyDimension
import android.view.View
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.ColorUtils

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.mikepenz.iconics.view.IconicsImageView

import java.io.File
import java.util.Locale
import java.util.regex.Pattern

object UiUtility {

    const val DISABLED_ALPHA = 0.5f
    const val ENABLED_ALPHA = 1f
    private const val MIN_CONTRAST_RATIO = 2
    const val MAP_ZOOM_DEFAULT = 14f
    const val MAP_ZOOM_LOCATION_PICKER = 18f
    private const val PROFILE_PICTURE_BASE_FILENAME = "profilePicture"
    /**
     * Matches printf-style sequences such as "%1$s", "%<d" or "%.2f"; a t or T conversion needs
     * one more letter, as in "%tY".
     */
    val FORMAT_SEQUENCE: Pattern = Pattern.compile("%(\\d+\\$|<?)([^a-zA-z%]*)([[a-zA-Z%]&&[^tT]]|[tT][a-zA-Z])")

    /**
     * Computed when UiUtility is first used, so the application context must exist by then; at
     * density 2.0, 50dp gives 100 px, truncated by toInt.
     */
    val NAVIGATION_FAB_HEIGHT_PX = getDPToPixels(50).toInt()
    val STANDARD_MARGIN_PX = getDPToPixels(15).toInt()
    val MARKER_HEIGHT_PX = getDPToPixels(40).toInt()

    /// region ColourLegibility

    fun isColourLegibleAgainstBackground(foregroundColour: Int): Boolean {
        // foregroundColour is passed as calculateContrast's background argument, so it must be
        // opaque or the call throws.
        val contrast = ColorUtils.calculateContrast(
            ContextCompat.getColor(ApplicationInstance.context, R.color.card_background),
            foregroundColour
        )
        // Strictly greater, so a ratio of exactly 2 counts as illegible.
        return contrast > MIN_CONTRAST_RATIO
    }

    fun isColourLegible(foreGroundColour: Int, backgroundColour: Int): Boolean {
        // backgroundColour must be opaque or calculateContrast throws.
        val contrast = ColorUtils.calculateContrast(foreGroundColour, backgroundColour)
        return contrast > MIN_CONTRAST_RATIO
    }

    fun isColourLegibleAgainstWhite(backgroundColour: Int): Boolean {
        val contrast = ColorUtils.calculateContrast(
            backgroundColour,
            ContextCompat.getColor(ApplicationInstance.context, R.color.white)
        )
        return contrast > MIN_CONTRAST_RATIO
    }

    fun contrastColour(colour: Int): Int {
        return ContextCompat.getColor(
            ApplicationInstance.context,
            if (isColourLegibleAgainstWhite(colour)) R.color.contrastColourLight
            else R.color.contrastColourDark
        )
    }

    fun backgroundForWhiteText(colour: Int): Int {
        return if (isColourLegibleAgainstWhite(colour)) colour
        else ContextCompat.getColor(ApplicationInstance.context, R.color.secondary_background)
    }

    /**
     * Returns the given [baseColour] if it is legible against the card background, and falls
     * back to [fallbackColour] if not
     */
    fun improveColourLegibility(
        baseColour: Int,
        fallbackColour: Int =
            ContextCompat.getColor(ApplicationInstance.context, R.color.text_header)
    ): Int {
        return (if (isColourLegibleAgainstBackground(baseColour)) baseColour else fallbackColour)
    }

    fun colorStateList(colour: Int): ColorStateList {
        // The disabled colour is halfway between the colour and white when white text is legible
        // on it, otherwise halfway to black.
        val disabled = ColorUtils.blendARGB(
            colour,
            ContextCompat.getColor(
                ApplicationInstance.context,
                if (isColourLegibleAgainstWhite(colour)) R.color.white else R.color.black
            ),
            0.5f
        )
        // ColorStateList uses the first state set the view's state satisfies, so the catch-all
        // empty set must stay last.
        val states = arrayOfNulls<IntArray>(6)
        val colours = IntArray(6)


        states[0] = PRESSED_ENABLED_STATE_SET
        colours[0] = colour
        states[1] = HOVERED_FOCUSED_ENABLED_STATE_SET
        colours[1] = colour
        states[2] = FOCUSED_ENABLED_STATE_SET
        colours[2] = colour
        states[3] = HOVERED_ENABLED_STATE_SET
        colours[3] = colour
        states[4] = ENABLED_STATE_SET
        colours[4] = colour

        states[4] = DISABLED_STATE_SET
        colours[4] = disabled

        states[5] = EMPTY_STATE_SET
        colours[5] = colour
        return ColorStateList(states, colours)
    }

    /// region DPPixels

    fun getDPToPixels(dp: Int): Float {
        return applyDimension(
            COMPLEX_UNIT_DIP,
            dp.toFloat(),
            ApplicationInstance.context.resources.displayMetrics
        )
    }

    //region BookingUpdate

    fun getPickupEtaText(etaMins: Int?): String {
        return ApplicationInstance.context.run {

            if (etaMins != null) {
                val eta = etaMins?.let {
                    val minsString = getString(
                        if (it > 1) R.string.mins_plural
                        else R.string.mins_singular
                    ).lowercase()
                    "$it $minsString ${getString(R.string.away)}"
                    }
                eta.toString()
            } else {
                // A null ETA gives the unknown-status text rather than a time.
                getString(R.string.booking_status_unknown)
            }
        }
    }

    fun getVehicleDetails(booking: BookingContent?): String {
        // A null booking gives "". Colour, make and model join with spaces, then the registration
        // follows after ", ": "Red Ford" and "AB12" give "Red Ford, AB12". Blank parts are
        // dropped, so no stray separators appear.
        return if (booking == null) "" else listOf(
            listOf(
                booking.vehicleDetails?.vehicleColour,
                booking.vehicleDetails?.vehicleMake,
                booking.vehicleDetails?.vehicleModel
            )
                .filterNotNull()
                .filter { it.isNotBlank() }
                .joinToString(" "),
            booking.vehicleDetails?.vehicleRegistrationNumber
        )
            .filterNotNull().filterNot { it.isBlank() }
            .joinToString()
    }

    /// region StateListAnimator

    fun imageURI(): Uri {
        // Remove old profile picture(s) from local storage if they exist
        val imageDirectory = ApplicationInstance.context.filesDir
        // Every file starting with the base name is deleted before a name is chosen.
        imageDirectory?.listFiles()?.forEach { file ->
            if (file.name.startsWith(
                    PROFILE_PICTURE_BASE_FILENAME
                )
            ) file.delete()
        }

        // Use modifying file name (xxx001.jpg, xxx002.jpg, etc) if file already exists
        var profilePictureFile =
            File(imageDirectory, String.format("%s.jpg", PROFILE_PICTURE_BASE_FILENAME))
        var profilePictureSaveCount: Byte = 1
        // Numbered names like profilePicture001.jpg are tried only while the current file exists
        // and is not writable, stopping before 127.
        while (profilePictureSaveCount < Byte.MAX_VALUE && profilePictureFile.exists() && !profilePictureFile.canWrite()) {
            profilePictureFile = File(
                imageDirectory,
                String.format(
                    Locale.ENGLISH,
                    "%s%03d.jpg",
                    PROFILE_PICTURE_BASE_FILENAME,
                    profilePictureSaveCount++
                )
            )
        }
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(
            ApplicationInstance.context,
            "com.ztrip",
            profilePictureFile
        )
    }

    fun animatedStateList(view: View): StateListAnimator {
        val stateListAnimator = StateListAnimator()

        val enabledAnimation = ObjectAnimator.ofFloat(view, View.ALPHA, ENABLED_ALPHA)
        val disabledAnimation = ObjectAnimator.ofFloat(view, View.ALPHA, DISABLED_ALPHA)

        // As with ColorStateList, the first matching state wins; the empty set at the end is the
        // default.
        stateListAnimator.addState(PRESSED_ENABLED_STATE_SET, enabledAnimation)
        stateListAnimator.addState(HOVERED_FOCUSED_ENABLED_STATE_SET, enabledAnimation)
        stateListAnimator.addState(FOCUSED_ENABLED_STATE_SET, enabledAnimation)
        stateListAnimator.addState(HOVERED_ENABLED_STATE_SET, enabledAnimation)
        stateListAnimator.addState(ENABLED_STATE_SET, enabledAnimation)
        stateListAnimator.addState(DISABLED_STATE_SET, disabledAnimation)
        stateListAnimator.addState(EMPTY_STATE_SET, enabledAnimation)

        return stateListAnimator
    }

    /// region Private

    private val PRESSED_ENABLED_STATE_SET = intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled)
    private val HOVERED_FOCUSED_ENABLED_STATE_SET =
        intArrayOf(android.R.attr.state_hovered, android.R.attr.state_focused, android.R.attr.state_enabled)
    private val FOCUSED_ENABLED_STATE_SET = intArrayOf(android.R.attr.state_focused, android.R.attr.state_enabled)
    private val HOVERED_ENABLED_STATE_SET = intArrayOf(android.R.attr.state_hovered, android.R.attr.state_enabled)
    private val ENABLED_STATE_SET = intArrayOf(android.R.attr.state_enabled)
    private val DISABLED_STATE_SET = intArrayOf(-android.R.attr.state_enabled)
    private val EMPTY_STATE_SET = intArrayOf()

    fun togglePasswordCensure(text: EditText, passwordToggleButton: IconicsImageView) {
        // Setting inputType can change the typeface and move the cursor, so both are captured here
        // and restored at the end.
        val typeface = text.typeface
        val selectionStart = text.selectionStart
        val selectionEnd = text.selectionEnd
        @Suppress("BitwiseOperationOnSmallPrimitives")
        if (text.inputType and InputType.TYPE_CLASS_TEXT == InputType.TYPE_CLASS_TEXT) {
            // Only this exact value counts as hidden; any other text input type, including one
            // with extra flags, is switched to password.
            if (text.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT) {
                // The slashed eye means the text is now visible.
                passwordToggleButton.icon?.setIcon(FontAwesome.Icon.faw_eye_slash)
                text.inputType = InputType.TYPE_CLASS_TEXT
            } else {
                passwordToggleButton.icon?.setIcon(FontAwesome.Icon.faw_eye)
                text.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
        } else if (text.inputType.and(InputType.TYPE_CLASS_NUMBER) == InputType.TYPE_CLASS_NUMBER) {
            if (text.inputType == InputType.TYPE_NUMBER_VARIATION_PASSWORD or InputType.TYPE_CLASS_NUMBER) {
                passwordToggleButton.icon?.setIcon(FontAwesome.Icon.faw_eye_slash)
                text.inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                passwordToggleButton.icon?.setIcon(FontAwesome.Icon.faw_eye)
                text.inputType =
                    InputType.TYPE_NUMBER_VARIATION_PASSWORD or InputType.TYPE_CLASS_NUMBER
            }
        }
        text.typeface = typeface
        text.setSelection(selectionStart, selectionEnd)
    }
}
