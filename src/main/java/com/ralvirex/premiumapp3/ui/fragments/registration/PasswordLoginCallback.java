/*
 * Routes each Function1 call to one of seven static PasswordLoginFragment methods. The integer
 * fixed in the constructor picks the method, and the argument is cast to the Unit, String or
 * Boolean it takes.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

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
                return PasswordLoginFragment.onHideKeyboard(this.wrapper, (Unit) it);
            case 1:
                return PasswordLoginFragment.setPassword(this.wrapper, (String) it);
            case 2:
                return PasswordLoginFragment.setConfirmEnabled(this.wrapper, (Boolean) it);
            case 3:
                return PasswordLoginFragment.setErrorVisible(this.wrapper, (Boolean) it);
            case 4:
                return PasswordLoginFragment.setForgotVisible(this.wrapper, (Boolean) it);
            case 5:
                return PasswordLoginFragment.setInputEnabled(this.wrapper, (Boolean) it);
            default:
                // Selector 6 and every value outside 0 to 5 land here, so the argument must be a
                // String; a Boolean arriving here throws ClassCastException.
                return PasswordLoginFragment.setErrorText(this.wrapper, (String) it);
        }
    }
}
