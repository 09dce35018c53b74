/*
 * Serves as the Function1 bridge to SetPasswordFragment. The integer given at construction picks
 * one of nine static methods, and the argument is cast to the String, Boolean or Integer that
 * method takes. The method's return value is handed back from invoke.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import kotlin.jvm.functions.Function1;

public final class SetPasswordCallback implements Function1 {
    public final int switching_field;
    public final SetPasswordFragment wrapper;

    public SetPasswordCallback(SetPasswordFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final Object invoke(Object it) {
        switch (this.switching_field) {
            case 0:
                return SetPasswordFragment.setTitle(this.wrapper, (String) it);
            case 1:
                return SetPasswordFragment.setPassword(this.wrapper, (String) it);
            case 2:
                return SetPasswordFragment.setConfirmEnabled(this.wrapper, (Boolean) it);
            case 3:
                return SetPasswordFragment.setErrorVisible(this.wrapper, (Boolean) it);
            case 4:
                return SetPasswordFragment.setConfirmationVisible(this.wrapper, (Boolean) it);
            case 5:
                return SetPasswordFragment.setErrorText(this.wrapper, (String) it);
            case 6:
                return SetPasswordFragment.setButtonColour(this.wrapper, (Integer) it);
            case 7:
                return SetPasswordFragment.setButtonTextColour(this.wrapper, (Integer) it);
            default:
                // Selector 8 and every value outside 0 to 7 arrive here, so the argument must be a
                // String; for example, 8 with "abc" calls setConfirmation(wrapper, "abc").
                return SetPasswordFragment.setConfirmation(this.wrapper, (String) it);
        }
    }
}
