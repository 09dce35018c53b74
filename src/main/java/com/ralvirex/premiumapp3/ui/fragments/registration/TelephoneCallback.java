package com.ralvirex.premiumapp3.ui.fragments.registration;

import com.ralvirex.premiumapp3.services.data.CountryEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One Function1 covers thirteen fragment callbacks; the constructor int chooses the method and the
 * argument type, so a number paired with the wrong source throws ClassCastException.
 */
public final class TelephoneCallback implements Function1 {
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
                return TelephoneFragment.l(this.wrapper, (Boolean) it);
            case 1:
                return TelephoneFragment.q(this.wrapper, (CountryEntry) it);
            case 2:
                return TelephoneFragment.i(this.wrapper, (Integer) it);
            case 3:
                return TelephoneFragment.p(this.wrapper, (Unit) it);
            case 4:
                return TelephoneFragment.m(this.wrapper, (Integer) it);
            case 5:
                return TelephoneFragment.d(this.wrapper, (Integer) it);
            case 6:
                return TelephoneFragment.j(this.wrapper, (String) it);
            case 7:
                // Cases 3 and 7 both take Unit but reach different methods, so swapping them
                // compiles yet changes behaviour.
                return TelephoneFragment.c(this.wrapper, (Unit) it);
            case 8:
                return TelephoneFragment.e(this.wrapper, (Integer) it);
            case 9:
                return TelephoneFragment.r(this.wrapper, (Boolean) it);
            case 10:
                return TelephoneFragment.g(this.wrapper, (Boolean) it);
            case 11:
                return TelephoneFragment.h(this.wrapper, (String) it);
            // Numbers outside 0 to 11 land here.
            default:
                return TelephoneFragment.n(this.wrapper, (String) it);
        }
    }
}
