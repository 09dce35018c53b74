package com.ralvirex.premiumapp3.ui.fragments.registration;

import kotlin.jvm.functions.Function1;

/**
 * The constructor int picks both the fragment method and the argument type; String, Boolean and
 * Integer branches are interleaved, so numbers and casts must stay paired.
 */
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
                return SetPasswordFragment.l(this.wrapper, (String) it);
            case 1:
                return SetPasswordFragment.c(this.wrapper, (String) it);
            case 2:
                return SetPasswordFragment.k(this.wrapper, (Boolean) it);
            case 3:
                return SetPasswordFragment.e(this.wrapper, (Boolean) it);
            case 4:
                return SetPasswordFragment.f(this.wrapper, (Boolean) it);
            case 5:
                return SetPasswordFragment.h(this.wrapper, (String) it);
            case 6:
                return SetPasswordFragment.d(this.wrapper, (Integer) it);
            case 7:
                return SetPasswordFragment.j(this.wrapper, (Integer) it);
            // Numbers outside 0 to 7 land here and need a String.
            default:
                return SetPasswordFragment.g(this.wrapper, (String) it);
        }
    }
}
