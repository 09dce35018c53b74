/*
 * A framed EditText that takes its hint and input type from layout attributes. For password input
 * it adds an eye icon that switches the text between masked and shown. init reads the attributes
 * and shows the eye only for the text-password variation. It hooks the eye to a click listener
 * built with this view and index 0; handleClick performs the switch. Callers reach the inner field
 * through editText or text and can mark an entry valid with showTick.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.ralvirex.premiumapp3.databinding.CardViewEditTextBinding

/**
 * An EditText on a card. For password input the eye icon shows or hides the text; the tick icon
 * marks a valid entry.
 */
class CardViewEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * The eye's alpha while the text is masked; full alpha means the text is shown.
         */
        private const val HIDDEN_ICON_ALPHA = 0.5f

        /** The eye icon was tapped: shows a hidden password or hides a shown one. */
        @JvmStatic
        fun handleClick(layout: CardViewEditText, view: View) {
            val editText = layout.binding.editText
            // The caret position is saved because swapping the transformation method can move it;
            // -1 (no selection) is not restored.
            val selection = editText.selectionEnd
            // If the text is masked, clearing the method shows it and the eye goes to full alpha;
            // otherwise masking returns and the eye dims.
            val hidden = editText.transformationMethod is PasswordTransformationMethod
            editText.transformationMethod = if (hidden) null else PasswordTransformationMethod.getInstance()
            view.alpha = if (hidden) 1f else HIDDEN_ICON_ALPHA
            if (selection >= 0) editText.setSelection(selection)
        }
    }

    private val binding = CardViewEditTextBinding.inflate(LayoutInflater.from(context), this, true)

    val editText: EditText
        get() = binding.editText

    var text: String
        get() = binding.editText.text.toString()
        set(value) = binding.editText.setText(value)

    init {
        attrs?.let {
            // Index 0 is the hint and index 1 the input type, following the order of this array.
            val values = context.obtainStyledAttributes(it, intArrayOf(android.R.attr.hint, android.R.attr.inputType))
            values.getText(0)?.let { hint -> binding.editText.hint = hint }
            val inputType = values.getInt(1, InputType.TYPE_NULL)
            // With no inputType attribute, the EditText keeps the input type from its own inflated
            // layout.
            if (inputType != InputType.TYPE_NULL) binding.editText.inputType = inputType
            values.recycle()
        }
        // Only the variation bits are compared, so a text password counts. Number, web and
        // visible-password variations have other values and get no eye.
        val password = binding.editText.inputType and InputType.TYPE_MASK_VARIATION == InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.passwordIcon.visibility = if (password) View.VISIBLE else View.GONE
        // The eye starts dimmed to match the masked state that a password input begins in.
        binding.passwordIcon.alpha = HIDDEN_ICON_ALPHA
        binding.passwordIcon.setOnClickListener(ControlsClickListener(this, 0))
    }

    fun setHint(hint: CharSequence?) {
        binding.editText.hint = hint
    }

    /** Shows the tick that marks the entry as valid. */
    fun showTick(show: Boolean) {
        binding.tickIcon.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setCustomTextWatcher(watcher: TextWatcher) {
        // This adds rather than replaces, so each call stacks one more watcher.
        binding.editText.addTextChangedListener(watcher)
    }

    fun setCustomEditorAction(listener: TextView.OnEditorActionListener) {
        binding.editText.setOnEditorActionListener(listener)
    }
}
