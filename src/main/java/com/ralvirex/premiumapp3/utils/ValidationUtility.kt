package com.ralvirex.premiumapp3.utils

import android.util.Patterns

object ValidationUtility {

    /** Digits with an optional leading +, 6 to 15 digits in all. */
    private val TELEPHONE = Regex("^\\+?[0-9]{6,15}$")

    fun isTelephoneNumber(text: String?): Boolean = text != null && TELEPHONE.matches(text)

    fun isValidEmail(text: String?): Boolean =
        !text.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(text).matches()
}
