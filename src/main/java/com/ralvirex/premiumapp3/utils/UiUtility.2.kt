package com.ralvirex.premiumapp3.utils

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
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Locale
import kotlin.LazyThreadSafetyMode

fun ViewBinding?.hideKeyboard() {
    this?.root?.hideKeyboard()
}

fun View?.hideKeyboard() {
    if (this == null) return
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
        hideSoftInputFromWindow(this@hideKeyboard.windowToken, 0)
    }
}

fun ViewBinding?.showKeyboard() {
    this?.root?.showKeyboard()
}

fun View?.showKeyboard() {
    if (this == null) return
    // The soft keyboard only shows for the focused view, so focus is taken first.
    this.requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
        showSoftInput(this@showKeyboard, InputMethodManager.SHOW_IMPLICIT)
    }
}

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

fun TextView.setMultilineWidth() {
    // No layout exists before the first measure, and single-line text already wraps to its
    // content.
    if (layout == null || text.isNullOrEmpty() || lineCount < 2) return
    val maxWidth = (0 until lineCount).maxOf { layout.getLineWidth(it) }
    val newParams = layoutParams
    // Widest line plus padding plus 5dp slack, e.g. 200.4 + 16 + 16 + 10 (5dp at density 2)
    // truncates to 242.
    val newWidth = (maxWidth + paddingStart + paddingEnd + 5.dpToPx).toInt()
    // Reassigning layoutParams requests a new layout, so it is done only when the width changes.
    if (newParams.width != newWidth) {
        newParams.width = newWidth
        layoutParams = newParams
    }
}

fun Context.isLowMemoryDevice(): Boolean {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val memoryInfo = ActivityManager.MemoryInfo()
    activityManager.getMemoryInfo(memoryInfo)

    return activityManager.isLowRamDevice || memoryInfo.lowMemory
}

fun SpannableString.bold(startChar: Char? = null): SpannableString {
    if (startChar != null) {
        // Text without startChar is returned unstyled; otherwise bold runs from its first
        // occurrence to the end.
        if (startChar !in this) return this
        this.setSpan(StyleSpan(Typeface.BOLD), this.indexOf(startChar), this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    } else {
        this.setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    return this
}

inline fun <reified T : BaseViewModel> Fragment.getViewModel(): Lazy<T> =
        lazy(LazyThreadSafetyMode.NONE) {
            ViewModelProvider(this).get(T::class.java)
        }

fun Point?.isSame(other: Point?): Boolean {
    // Two nulls count as the same; a null and a non-null point never do.
    return this?.x == other?.x && this?.y == other?.y
}

fun View.onClick(l: View.OnClickListener) {
    this.setOnClickListener(l)
}
/**
 * Converts a DP value to pixels using [UiUtility.getDPToPixels].
 */
val Int.dpToPx: Int get() = UiUtility.getDPToPixels(this).toInt()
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
    val builder = SpannableStringBuilder(source)
    var cursor = 0
    // Starts at -1 so the first implicit sequence takes args[0]; a "<" before any argument gives
    // position -1 and args[-1] throws.
    var argument = -1
    while (cursor < builder.length) {
        // A fresh matcher each pass, because replace() changes the builder's length and content.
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
                    val argument = args[position]
                    when {
                        // A Spanned argument for %s is inserted as is to keep its styling; every
                        // other case goes through String.format, which returns a plain String.
                        format == "s" && argument is Spanned -> argument
                        else -> {
                            val formatted = "%$flags$format"
                            String.format(locale, formatted, argument)
                        }
                    }
                }
            }

        builder.replace(start, end, substitution)
        // Resume scanning after the inserted text so that a substituted value containing "%" is
        // never parsed as a format sequence.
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
    // The locale parameter sits before the vararg, so the arguments must be passed by name.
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
