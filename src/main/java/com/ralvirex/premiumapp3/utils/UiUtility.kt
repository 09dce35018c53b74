/*
 * Gathers UI helpers: contrast checks that pick readable colours, dp-to-pixel conversion, booking
 * text builders, profile picture file naming, enabled/disabled state lists, password visibility
 * toggling, and extensions for keyboards, views and lifecycle. Most UiUtility members read
 * resources through ApplicationInstance.context, so that context must be ready first. The private
 * format function walks a Spanned string with FORMAT_SEQUENCE, replacing one specifier at a time
 * so Spanned arguments keep their styling, and both getText overloads feed resource text through
 * it.
 */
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
import android.app.ActivityManager
import android.content.Context
import android.graphics.Point
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.LazyThreadSafetyMode

object UiUtility {

    const val DISABLED_ALPHA = 0.5f
    const val ENABLED_ALPHA = 1f
    /**
     * Contrast must be strictly above this ratio to count as legible; ratios run from 1 for
     * identical colours to 21 for black on white.
     */
    private const val MIN_CONTRAST_RATIO = 2
    const val MAP_ZOOM_DEFAULT = 14f
    const val MAP_ZOOM_LOCATION_PICKER = 18f
    private const val PROFILE_PICTURE_BASE_FILENAME = "profilePicture"
    /**
     * Matches one java.util.Formatter specifier: group 1 is an explicit index such as 2$, a < for
     * the previous argument, or empty; group 2 holds flags and width; group 3 is the conversion,
     * where t or T takes a second letter.
     */
    val FORMAT_SEQUENCE: Pattern = Pattern.compile("%(\\d+\\$|<?)([^a-zA-z%]*)([[a-zA-Z%]&&[^tT]]|[tT][a-zA-Z])")

    /**
     * Computed once when the object is first touched, so ApplicationInstance.context must be set
     * before any UiUtility access.
     */
    val NAVIGATION_FAB_HEIGHT_PX = getDPToPixels(50).toInt()
    val STANDARD_MARGIN_PX = getDPToPixels(15).toInt()
    val MARKER_HEIGHT_PX = getDPToPixels(40).toInt()

    /// region ColourLegibility

    fun isColourLegibleAgainstBackground(foregroundColour: Int): Boolean {
        val contrast = ColorUtils.calculateContrast(
            ContextCompat.getColor(ApplicationInstance.context, R.color.card_background),
            foregroundColour
        )
        return contrast > MIN_CONTRAST_RATIO
    }

    fun isColourLegible(foreGroundColour: Int, backgroundColour: Int): Boolean {
        val contrast = ColorUtils.calculateContrast(foreGroundColour, backgroundColour)
        return contrast > MIN_CONTRAST_RATIO
    }

    /**
     * True when white text would be readable on backgroundColour; contrastColour,
     * backgroundForWhiteText and colorStateList all branch on this.
     */
    fun isColourLegibleAgainstWhite(backgroundColour: Int): Boolean {
        val contrast = ColorUtils.calculateContrast(
            backgroundColour,
            ContextCompat.getColor(ApplicationInstance.context, R.color.white)
        )
        return contrast > MIN_CONTRAST_RATIO
    }

    /**
     * Returns contrastColourLight when colour is legible against white, otherwise
     * contrastColourDark.
     */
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
        // The default fallback is resolved at call time, and only when the caller omits it.
        return (if (isColourLegibleAgainstBackground(baseColour)) baseColour else fallbackColour)
    }

    /**
     * The disabled entry is the colour blended halfway toward white if white is legible on it,
     * else toward black; pure red passes the white check and blends to #FF8080.
     */
    fun colorStateList(colour: Int): ColorStateList {
        val disabled = ColorUtils.blendARGB(
            colour,
            ContextCompat.getColor(
                ApplicationInstance.context,
                if (isColourLegibleAgainstWhite(colour)) R.color.white else R.color.black
            ),
            0.5f
        )
        // ColorStateList uses the first state set that matches, so entry order decides precedence
        // and EMPTY_STATE_SET, which matches everything, has to stay last.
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
        // applyDimension multiplies by display density: 15 dp at density 2.0 gives 30.0 px, which
        // the pixel constants truncate with toInt().
        return applyDimension(
            COMPLEX_UNIT_DIP,
            dp.toFloat(),
            ApplicationInstance.context.resources.displayMetrics
        )
    }

    //region BookingUpdate

    fun getPickupEtaText(etaMins: Int?): String {
        return ApplicationInstance.context.run {

            // A null ETA gives booking_status_unknown. Otherwise the count, the lowercased minutes
            // word and the away string are joined by spaces; 5 uses mins_plural, while 1, 0 or a
            // negative count uses mins_singular.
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
                getString(R.string.booking_status_unknown)
            }
        }
    }

    /**
     * Joins non-blank colour, make and model with spaces, then joins that and the registration
     * with ", ": Red, Ford, a blank model and AB12 give "Red Ford, AB12". A null booking or
     * all-blank details give "".
     */
    fun getVehicleDetails(booking: BookingContent?): String {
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
        // Deletes every file in filesDir whose name starts with the base filename, numbered copies
        // included.
        imageDirectory?.listFiles()?.forEach { file ->
            if (file.name.startsWith(
                    PROFILE_PICTURE_BASE_FILENAME
                )
            ) file.delete()
        }

        // Use modifying file name (xxx001.jpg, xxx002.jpg, etc) if file already exists
        var profilePictureFile =
            File(imageDirectory, String.format("%s.jpg", PROFILE_PICTURE_BASE_FILENAME))
        // Numbered names from profilePicture001.jpg are tried only while the candidate exists but
        // is not writable; the Byte counter stops at 126 alternates, after which the last
        // candidate is returned.
        var profilePictureSaveCount: Byte = 1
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
        // FileProvider throws IllegalArgumentException if filesDir is not covered by the path
        // configuration of the provider with this authority.
        return FileProvider.getUriForFile(
            ApplicationInstance.context,
            "com.ztrip",
            profilePictureFile
        )
    }

    /**
     * Animates alpha to ENABLED_ALPHA in the enabled states and to DISABLED_ALPHA when disabled;
     * one enabled animator instance is shared by every enabled entry.
     */
    fun animatedStateList(view: View): StateListAnimator {
        val stateListAnimator = StateListAnimator()

        val enabledAnimation = ObjectAnimator.ofFloat(view, View.ALPHA, ENABLED_ALPHA)
        val disabledAnimation = ObjectAnimator.ofFloat(view, View.ALPHA, DISABLED_ALPHA)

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
    /**
     * A negative attribute id means the state must be absent, so this matches any view that is not
     * enabled.
     */
    private val DISABLED_STATE_SET = intArrayOf(-android.R.attr.state_enabled)
    private val EMPTY_STATE_SET = intArrayOf()

    /**
     * Typeface and selection are captured first because assigning inputType can reset both; they
     * are restored at the end.
     */
    fun togglePasswordCensure(text: EditText, passwordToggleButton: IconicsImageView) {
        val typeface = text.typeface
        val selectionStart = text.selectionStart
        val selectionEnd = text.selectionEnd
        // A text field whose inputType is exactly the text class plus password variation becomes
        // plain text with the eye-slash icon; any other text inputType, extra flags included, is
        // replaced by that pair and shows the eye icon.
        @Suppress("BitwiseOperationOnSmallPrimitives")
        if (text.inputType and InputType.TYPE_CLASS_TEXT == InputType.TYPE_CLASS_TEXT) {
            if (text.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT) {
                passwordToggleButton.icon?.icon = FontAwesome.Icon.faw_eye_slash
                text.inputType = InputType.TYPE_CLASS_TEXT
            } else {
                passwordToggleButton.icon?.icon = FontAwesome.Icon.faw_eye
                text.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
        } else if (text.inputType.and(InputType.TYPE_CLASS_NUMBER) == InputType.TYPE_CLASS_NUMBER) {
            // Number fields follow the same rule with the number password variation.
            if (text.inputType == InputType.TYPE_NUMBER_VARIATION_PASSWORD or InputType.TYPE_CLASS_NUMBER) {
                passwordToggleButton.icon?.icon = FontAwesome.Icon.faw_eye_slash
                text.inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                passwordToggleButton.icon?.icon = FontAwesome.Icon.faw_eye
                text.inputType =
                    InputType.TYPE_NUMBER_VARIATION_PASSWORD or InputType.TYPE_CLASS_NUMBER
            }
        }
        // For fields in neither class nothing changed, so this only reapplies the current values.
        text.typeface = typeface
        text.setSelection(selectionStart, selectionEnd)
    }
}

/**
 * A null binding or root does nothing.
 */
fun ViewBinding?.hideKeyboard() {
    this?.root?.hideKeyboard()
}

/**
 * JvmName avoids a clash, since this function and the extension above both compile to a static
 * hideKeyboard(ViewBinding).
 */
@JvmName("hideKeyboardOf")
fun hideKeyboard(binding: ViewBinding?) = binding.hideKeyboard()

fun View?.hideKeyboard() {
    if (this == null) return
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
        hideSoftInputFromWindow(this@hideKeyboard.windowToken, 0)
    }
}

fun ViewBinding?.showKeyboard() {
    this?.root?.showKeyboard()
}

/**
 * Focus comes first because the input method is shown for the focused view; SHOW_IMPLICIT marks
 * the request as implicit, so the system may ignore it.
 */
fun View?.showKeyboard() {
    if (this == null) return
    this.requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
        showSoftInput(this@showKeyboard, InputMethodManager.SHOW_IMPLICIT)
    }
}

/**
 * Rounds only the top corners and squares the bottom ones; a null radius uses
 * R.dimen.small_corner_radius.
 */
fun MaterialCardView.setTopCornersRounded(cornerRadiusPx: Float? = null) {
    val cornerRadius = cornerRadiusPx ?: resources.getDimension(R.dimen.small_corner_radius)
    shapeAppearanceModel =
        shapeAppearanceModel.toBuilder()
            .setTopLeftCornerSize(cornerRadius)
            .setTopRightCornerSize(cornerRadius)
            .setBottomLeftCornerSize(0f)
            .setBottomRightCornerSize(0f)
            .build()
}

/**
 * Narrows a wrapped TextView to its widest line plus padding and 5 dp. It needs a laid-out view
 * with two or more lines, and only reassigns layoutParams when the width differs, avoiding a new
 * layout request each call.
 */
fun TextView.setMultilineWidth() {
    if (layout == null || text.isNullOrEmpty() || lineCount < 2) return
    val maxWidth = (0 until lineCount).maxOf { layout.getLineWidth(it) }
    val newParams = layoutParams
    // A widest line of 200 px, 16 px padding per side and 5 dp at density 2.0 give 242.
    val newWidth = (maxWidth + paddingStart + paddingEnd + 5.dpToPx).toInt()
    if (newParams.width != newWidth) {
        newParams.width = newWidth
        layoutParams = newParams
    }
}

/**
 * True when the device is flagged low-RAM or the system currently reports low memory.
 */
fun Context.isLowMemoryDevice(): Boolean {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val memoryInfo = ActivityManager.MemoryInfo()
    activityManager.getMemoryInfo(memoryInfo)

    return activityManager.isLowRamDevice || memoryInfo.lowMemory
}

/**
 * Bolds from the first occurrence of startChar to the end, or everything when it is null; a
 * missing startChar leaves the text unchanged. For "Total: 5" with ':' the span covers ": 5".
 */
fun SpannableString.bold(startChar: Char? = null): SpannableString {
    if (startChar != null) {
        if (startChar !in this) return this
        this.setSpan(StyleSpan(Typeface.BOLD), this.indexOf(startChar), this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    } else {
        this.setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    return this
}

/**
 * Creates the fragment-scoped view model on first access; LazyThreadSafetyMode.NONE skips locking,
 * so access must stay on one thread.
 */
inline fun <reified T : BaseViewModel> Fragment.getViewModel(): Lazy<T> =
        lazy(LazyThreadSafetyMode.NONE) {
            ViewModelProvider(this).get(T::class.java)
        }

/**
 * Two nulls compare equal; a null and any Point do not, because null differs from an Int
 * coordinate.
 */
fun Point?.isSame(other: Point?): Boolean {
    return this?.x == other?.x && this?.y == other?.y
}

fun View.onClick(l: View.OnClickListener) {
    this.setOnClickListener(l)
}
/**
 * Converts a DP value to pixels using [UiUtility.getDPToPixels].
 */
val Int.dpToPx: Int get() = UiUtility.getDPToPixels(this).toInt()
/**
 * Forwards each dx and dy in pixels; RecyclerView can also report 0, 0 after a layout change.
 */
fun RecyclerView.doOnScrolled(listener: (Int, Int) -> Unit) {
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            listener(dx, dy)
        }
    })
}
/**
 * Shows or hides the button.
 *
 * @param show Whether to show the button or not
 */
fun FloatingActionButton.show(show: Boolean) {
    if (show) show() else hide()
}
/**
 * @param source The spanned instance
 * @param args The optional format arguments to include in the spanned
 * instance
 * @return A spanned instance with any payload arguments properly
 * formatted
 */
private fun format(source: Spanned, locale: Locale = Locale.getDefault(), vararg args: Any): Spanned {
    // Works on a copy so source is not changed; each pass replaces one specifier.
    val builder = SpannableStringBuilder(source)
    var cursor = 0
    // Index of the last argument used: an unindexed specifier takes argument + 1, and < reuses it.
    var argument = -1
    while (cursor < builder.length) {
        // A fresh matcher each pass, since replace changes the builder's length.
        val matcher = UiUtility.FORMAT_SEQUENCE.matcher(builder)
        if (!matcher.find(cursor)) break
        val start = matcher.start()
        val end = matcher.end()
        val argumentIndex = matcher.group(1)
        val flags = matcher.group(2)
        val format = matcher.group(3)

        val substitution: CharSequence =
            when {
                "%" == format -> "%"
                "n" == format -> "\n"
                else -> {
                    // "" takes the next argument, "<" reuses the previous one, "n$" picks an explicit one
                    val position =
                        when (argumentIndex) {
                            "" -> ++argument
                            "<" -> argument
                            else -> Integer.parseInt(argumentIndex!!.dropLast(1)) - 1
                        }
                    // For "%s and %<s" both positions are 0; "%2$d" reads args[1]; a position
                    // outside args throws.
                    val argument = args[position]
                    when {
                        // A Spanned argument for %s is inserted as is so its spans survive; others
                        // go through String.format with the same flags and conversion and become
                        // plain text.
                        format == "s" && argument is Spanned -> argument
                        else -> {
                            val formatted = "%$flags$format"
                            String.format(locale, formatted, argument)
                        }
                    }
                }
            }

        builder.replace(start, end, substitution)
        // Skipping past the inserted text keeps a % inside a substituted value from being read as
        // a new specifier.
        cursor = start + substitution.length
    }

    return SpannedString(builder)
}
/**
 * Returns the text associated with a particular resource ID, substituting
 * the format arguments as defined in {@link java.util.Formatter} and
 * {@link java.lang.String#format}. Spanned arguments used with %s keep
 * their styling.
 *
 * @param id The desired resource identifier.
 * @param formatArgs The format arguments that will be used for
 * substitution.
 * @throws Resources.NotFoundException Throws NotFoundException if the given
 * ID does not exist.
 * @return The formatted text associated with the resource.
 */
fun Context.getText(@StringRes id: Int, vararg formatArgs: Any): CharSequence {
    // getText(id) resolves to Context's own member, which keeps resource styling; args is named
    // because locale precedes the vararg, so the default locale applies.
    return format(SpannedString.valueOf(getText(id)), args = *formatArgs)
}
/**
 * Returns the text associated with a resource ID of this fragment,
 * substituting the format arguments as defined in {@link java.util.Formatter}
 * and
 * {@link java.lang.String#format}. Spanned arguments used with %s keep
 * their styling.
 *
 * @param id The desired resource identifier.
 * @param formatArgs The format arguments that will be used for
 * substitution.
 * @return The formatted text associated with the resource.
 * @throws Exception Throws NotFoundException if the given ID does not
 * exist.
 */
fun Fragment.getText(@StringRes id: Int, vararg formatArgs: Any): CharSequence {
    return format(SpannedString.valueOf(getText(id)), args = *formatArgs)
}
