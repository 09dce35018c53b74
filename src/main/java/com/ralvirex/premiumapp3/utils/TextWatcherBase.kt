package com.ralvirex.premiumapp3.utils

import android.text.Editable

/**
 * An android TextWatcher whose callbacks do nothing, so a watcher overrides only those it needs.
 */
interface TextWatcher : android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
