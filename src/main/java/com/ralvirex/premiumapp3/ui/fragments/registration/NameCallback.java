/*
 * Dispatches a Function1 call to one of seven static NameFragment methods, chosen by the integer
 * set at construction, and casts the argument to the Unit, String, Integer or Boolean that method
 * takes.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NameCallback implements Function1 {
    public final int switching_field;
    public final NameFragment wrapper;

    public NameCallback(NameFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final Object invoke(Object it) {
        switch (this.switching_field) {
            case 0:
                return NameFragment.onHideKeyboard(this.wrapper, (Unit) it);
            case 1:
                return NameFragment.setFirstName(this.wrapper, (String) it);
            case 2:
                return NameFragment.setLastName(this.wrapper, (String) it);
            case 3:
                return NameFragment.setButtonColour(this.wrapper, (Integer) it);
            case 4:
                return NameFragment.setButtonTextColour(this.wrapper, (Integer) it);
            case 5:
                return NameFragment.setFirstNameErrorVisible(this.wrapper, (Boolean) it);
            default:
                // Every selector outside 0 to 5 reaches this branch, so such an instance passes
                // its argument to setLastNameErrorVisible and needs a Boolean.
                return NameFragment.setLastNameErrorVisible(this.wrapper, (Boolean) it);
        }
    }
}
