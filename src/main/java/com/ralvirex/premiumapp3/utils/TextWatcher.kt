/*
 * Turns lambdas into listeners: each onAfterTextChanged wraps its callback in a TextWatcher that
 * hands over the edited text, and onEditorAction forwards only the action id, dropping the view
 * and key event and returning the listener's Boolean.
 */
package com.ralvirex.premiumapp3.utils

import android.text.Editable
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView

import com.ralvirex.premiumapp3.ui.controls.CardViewEditText

fun EditText.onAfterTextChanged(listener: (CharSequence) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) = listener(s)
    })
}

fun CardViewEditText.onAfterTextChanged(listener: (CharSequence) -> Unit) {
    // Goes through CardViewEditText's own setter rather than addTextChangedListener.
    setCustomTextWatcher(object : TextWatcher {
        override fun afterTextChanged(s: Editable) = listener(s)
    })
}

fun CardViewEditText.onEditorAction(listener: (Int) -> Boolean) {
    setCustomEditorAction { _, actionId, _ -> listener(actionId) }
}

/** An editor action handed to a listener set with [onEditorAction]: the listener gets its id. */
fun invokeEditorAction(listener: (Int) -> Boolean, view: TextView, actionId: Int, event: KeyEvent?): Boolean = listener(actionId)
