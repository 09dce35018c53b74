/*
 * Bridges observed values to ValidationCodeFragment through one Function1. The integer chosen at
 * construction selects one of thirteen static methods, and the argument is cast to that method's
 * type: String, CharSequence, Unit, Boolean, Typeface or Integer. The fragment is always the first
 * argument, and the method's result is returned from invoke.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.graphics.Typeface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ValidationCodeCallback implements Function1 {
    /**
     * For example, 4 and 8 take Unit, and 13 or any other value not listed goes to setErrorText.
     */
    public final int switching_field;
    public final ValidationCodeFragment wrapper;

    public ValidationCodeCallback(ValidationCodeFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final Object invoke(Object it) {
        switch (this.switching_field) {
            case 0:
                return ValidationCodeFragment.setTitle(this.wrapper, (String) it);
            case 1:
                // The message here and the error text in the default branch are cast to
                // CharSequence, so a String or a SpannableString is accepted. setTitle, setCode,
                // setResendText and setCodeHint need a String.
                return ValidationCodeFragment.setMessage(this.wrapper, (CharSequence) it);
            case 2:
                return ValidationCodeFragment.setCode(this.wrapper, (String) it);
            case 3:
                return ValidationCodeFragment.setResendText(this.wrapper, (String) it);
            case 4:
                return ValidationCodeFragment.onCodeRefused(this.wrapper, (Unit) it);
            case 5:
                return ValidationCodeFragment.setErrorVisible(this.wrapper, (Boolean) it);
            case 6:
                return ValidationCodeFragment.setCodeTypeface(this.wrapper, (Typeface) it);
            case 7:
                return ValidationCodeFragment.setResendEnabled(this.wrapper, (Boolean) it);
            case 8:
                return ValidationCodeFragment.onHideKeyboard(this.wrapper, (Unit) it);
            case 9:
                return ValidationCodeFragment.setCodeHint(this.wrapper, (String) it);
            case 10:
                return ValidationCodeFragment.setButtonColour(this.wrapper, (Integer) it);
            case 11:
                return ValidationCodeFragment.setUsePasswordVisible(this.wrapper, (Boolean) it);
            default:
                return ValidationCodeFragment.setErrorText(this.wrapper, (CharSequence) it);
        }
    }
}
