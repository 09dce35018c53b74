package com.ralvirex.premiumapp3.ui.fragments.registration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The constructor int picks the fragment method and the type the argument is cast to.
 */
public final class PasswordLoginCallback implements Function1 {
    public final int switching_field;
    public final PasswordLoginFragment wrapper;

    public PasswordLoginCallback(PasswordLoginFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final Object invoke(Object it) {
        switch (this.switching_field) {
            case 0:
                return PasswordLoginFragment.d(this.wrapper, (Unit) it);
            case 1:
                return PasswordLoginFragment.j(this.wrapper, (String) it);
            case 2:
                return PasswordLoginFragment.k(this.wrapper, (Boolean) it);
            case 3:
                return PasswordLoginFragment.f(this.wrapper, (Boolean) it);
            case 4:
                return PasswordLoginFragment.g(this.wrapper, (Boolean) it);
            case 5:
                return PasswordLoginFragment.c(this.wrapper, (Boolean) it);
            // Numbers outside 0 to 5 land here and need a String, unlike the four Boolean branches
            // above.
            default:
                return PasswordLoginFragment.i(this.wrapper, (String) it);
        }
    }
}
