package com.ralvirex.premiumapp3.utils

import android.animation.Animator
import android.content.Context
import androidx.annotation.StringRes
import com.airbnb.lottie.LottieAnimationView

/** Converts dp to whole pixels, as [dpToPx]. */
fun getDpToPx(dp: Int): Int = dp.dpToPx

@JvmName("intDpToPx")
fun Int.getDpToPx(): Int = dpToPx

/** The list with [item] replaced by what [transform] makes of it. */
fun <T> List<T>.update(item: T, transform: (T) -> T): List<T> =
    map { if (it == item) transform(it) else it }

/** The resource text with the format arguments put in, Spanned arguments keeping their style. */
fun getText(context: Context, @StringRes resId: Int, vararg formatArgs: Any): CharSequence =
    context.getText(resId, *formatArgs)

fun LottieAnimationView.doOnEnd(action: () -> Unit) {
    addAnimatorListener(object : AnimatorListener() {
        override fun onAnimationEnd(animation: Animator) = action()
    })
}

fun LottieAnimationView.doOnRepeat(action: () -> Unit) {
    addAnimatorListener(object : AnimatorListener() {
        override fun onAnimationRepeat(animation: Animator) = action()
    })
}
