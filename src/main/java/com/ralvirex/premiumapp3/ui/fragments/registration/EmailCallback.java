/*
 * Forwards a Function1 call to one of seven static EmailFragment methods, selected by the
 * constructor's integer, after casting the argument to the String, Integer, Unit or Boolean that
 * method requires.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EmailCallback implements Function1 {
    public final int switching_field;
    public final EmailFragment wrapper;

    public EmailCallback(EmailFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final Object invoke(Object it) {
        switch (this.switching_field) {
            case 0:
                return EmailFragment.setEmail(this.wrapper, (String) it);
            case 1:
                // Unlike the other Integer cases, this one unboxes with intValue(), so a null
                // argument throws NullPointerException here and never reaches setButtonColour.
                return EmailFragment.setButtonColour(this.wrapper, ((Integer) it).intValue());
            case 2:
                return EmailFragment.onEmailRefused(this.wrapper, (Unit) it);
            case 3:
                return EmailFragment.setErrorText(this.wrapper, (String) it);
            case 4:
                return EmailFragment.setButtonTextColour(this.wrapper, (Integer) it);
            case 5:
                return EmailFragment.setTitleColour(this.wrapper, (Integer) it);
            default:
                return EmailFragment.setConfirmEnabled(this.wrapper, (Boolean) it);
        }
    }
}
