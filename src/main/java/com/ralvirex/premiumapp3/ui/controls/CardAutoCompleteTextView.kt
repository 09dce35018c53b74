package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

/**
 * An auto-complete field for card forms: it lists every choice as soon as it gets focus or is
 * tapped, and hides the keyboard once a choice is picked.
 */
class CardAutoCompleteTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.autoCompleteTextViewStyle
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {

    companion object {
        @JvmStatic
        fun supplyValue(view: CardAutoCompleteTextView): InputMethodManager? =
            view.context.getSystemService(InputMethodManager::class.java)
    }

    @Suppress("UNCHECKED_CAST")
    private val inputMethodManager: InputMethodManager? by lazy(ControlsSupplier(this, 1) as () -> InputMethodManager?)

    init {
        setOnClickListener { if (adapter != null) showDropDown() }
        setOnItemClickListener { _, _, _, _ -> inputMethodManager?.hideSoftInputFromWindow(windowToken, 0) }
    }

    override fun enoughToFilter(): Boolean = true

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (focused && adapter != null && windowVisibility == VISIBLE) showDropDown()
    }
}
