/*
 * Acts as the single Function1 bridge from observed values to LoginPageFragment. The integer fixed
 * in the constructor picks one of twelve static methods, and the argument is cast to that method's
 * parameter type before the call. The fragment is always the first argument, and whatever the
 * method returns becomes the result of invoke. Selectors 0 to 10 each name one method, and every
 * other value goes to the default branch.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.content.res.ColorStateList;

import com.ralvirex.premiumapp3.services.data.CountryEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoginPageCallback implements Function1 {
    /**
     * Chooses the target: for example, 3 with a String argument sends it to setDialCode, while 2
     * and 7 expect Unit.
     */
    public final int switching_field;
    public final LoginPageFragment wrapper;

    public LoginPageCallback(LoginPageFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final Object invoke(Object it) {
        switch (this.switching_field) {
            case 0:
                return LoginPageFragment.setCountry(this.wrapper, (CountryEntry) it);
            case 1:
                return LoginPageFragment.setButtonColour(this.wrapper, (Integer) it);
            case 2:
                return LoginPageFragment.onTelephoneRefused(this.wrapper, (Unit) it);
            case 3:
                return LoginPageFragment.setDialCode(this.wrapper, (String) it);
            case 4:
                return LoginPageFragment.setProviderOutline(this.wrapper, (ColorStateList) it);
            case 5:
                return LoginPageFragment.setButtonTextColour(this.wrapper, (Integer) it);
            case 6:
                return LoginPageFragment.setLinkColour(this.wrapper, (Integer) it);
            case 7:
                return LoginPageFragment.onHideKeyboard(this.wrapper, (Unit) it);
            case 8:
                return LoginPageFragment.setPhoneVisible(this.wrapper, (Boolean) it);
            case 9:
                return LoginPageFragment.setEmail(this.wrapper, (String) it);
            case 10:
                return LoginPageFragment.setTelephone(this.wrapper, (String) it);
            // Numbers outside 0 to 10 fall through to setProvidersVisible and require a Boolean;
            // anything else throws ClassCastException.
            default:
                return LoginPageFragment.setProvidersVisible(this.wrapper, (Boolean) it);
        }
    }
}
