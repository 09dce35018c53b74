package com.ralvirex.premiumapp3.utils

import android.text.Editable
import android.widget.EditText

/** Reports every change of a card detail as text. */
open class CreditCardTextWatcher(private val onChanged: (String) -> Unit) : TextWatcher {
    override fun afterTextChanged(s: Editable) = onChanged(s.toString())
}

/**
 * Keeps a card number as groups of four digits ("4111 1111 1111 1111") and reports the digits.
 */
class CreditCardNumberTextWatcher(private val onChanged: (String) -> Unit) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        val digits = s.filter { it.isDigit() }.toString()
        val formatted = digits.chunked(GROUP).joinToString(" ")
        // Replacing the text calls this watcher again, and that call finds it already formatted.
        if (s.toString() != formatted) s.replace(0, s.length, formatted) else onChanged(digits)
    }

    private companion object {
        const val GROUP = 4
    }
}

/**
 * Keeps a card date as "MM/YY" while it is typed and reports it.
 */
class CreditCardDateTextWatcher(
    private val editText: EditText,
    private val onChanged: (String) -> Unit
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        val digits = s.filter { it.isDigit() }.take(4).toString()
        val formatted = if (digits.length > 2) "${digits.take(2)}/${digits.drop(2)}" else digits
        if (s.toString() != formatted) {
            s.replace(0, s.length, formatted)
            editText.setSelection(formatted.length)
        } else {
            onChanged(formatted)
        }
    }
}

/**
 * Keeps a security code to digits and cuts it to the length [onChanged] returns for the card.
 */
class CreditCardCvvTextWatcher(
    private val editText: EditText,
    private val onChanged: (String) -> Int
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        val digits = s.filter { it.isDigit() }.toString()
        val maxLength = onChanged(digits)
        val allowed = if (maxLength > 0) digits.take(maxLength) else digits
        if (s.toString() != allowed) {
            s.replace(0, s.length, allowed)
            editText.setSelection(allowed.length)
        }
    }
}
