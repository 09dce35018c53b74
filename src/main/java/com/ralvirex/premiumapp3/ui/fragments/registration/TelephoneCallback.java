/*
 * Connects observed values to TelephoneFragment through one Function1. The integer fixed at
 * construction selects one of thirteen static methods, and the argument is cast to that method's
 * parameter type: Boolean, CountryEntry, Integer, Unit or String. The fragment is always passed
 * first, and the method's result is returned from invoke.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import com.ralvirex.premiumapp3.services.data.CountryEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TelephoneCallback implements Function1 {
    /**
     * Cases 3 and 7 expect Unit, cases 2, 4, 5 and 8 expect Integer, and cases 6 and 11 and the
     * default branch expect String.
     */
    public final int switching_field;
    public final TelephoneFragment wrapper;

    public TelephoneCallback(TelephoneFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final Object invoke(Object it) {
        switch (this.switching_field) {
            case 0:
                return TelephoneFragment.setConfirmEnabled(this.wrapper, (Boolean) it);
            case 1:
                return TelephoneFragment.setCountry(this.wrapper, (CountryEntry) it);
            case 2:
                return TelephoneFragment.setButtonColour(this.wrapper, (Integer) it);
            case 3:
                return TelephoneFragment.onTelephoneRefused(this.wrapper, (Unit) it);
            case 4:
                return TelephoneFragment.setButtonTextColour(this.wrapper, (Integer) it);
            case 5:
                return TelephoneFragment.setDialCodeColour(this.wrapper, (Integer) it);
            case 6:
                return TelephoneFragment.setDialCode(this.wrapper, (String) it);
            case 7:
                return TelephoneFragment.onHideKeyboard(this.wrapper, (Unit) it);
            case 8:
                return TelephoneFragment.setTitleColour(this.wrapper, (Integer) it);
            case 9:
                return TelephoneFragment.setErrorVisible(this.wrapper, (Boolean) it);
            case 10:
                return TelephoneFragment.setDialCodeVisible(this.wrapper, (Boolean) it);
            case 11:
                return TelephoneFragment.setErrorText(this.wrapper, (String) it);
            default:
                // Every selector outside 0 to 11 treats its argument as the telephone String.
                return TelephoneFragment.setTelephone(this.wrapper, (String) it);
        }
    }
}
