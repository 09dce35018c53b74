package com.ralvirex.premiumapp3.ui.controls

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class HyperlinkSpan(private val color: Int? = null, private val callback: () -> Unit) : ClickableSpan() {
    /**
     * Function when the hyperlink is clicked
     */
    override fun onClick(v: View) {
        callback.invoke()
    }

    /**
     * Function to update the style of the hyperlink
     */
    override fun updateDrawState(ts: TextPaint) {
        // With no color given, the paint keeps the link color the text view already set; underline
        // always applies.
        color?.let {
            ts.color = it
        }
        ts.isUnderlineText = true
    }
}
