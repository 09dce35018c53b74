/*
 * Routes a single Kotlin Function1 call to one of five static handlers on
 * AddPaymentRegisterFragment, chosen by the integer given at construction, and always passes the
 * fragment first. Because both fields are final, each instance stays bound to one handler for its
 * whole life.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AddPaymentRegisterCallback implements Function1 {
    public final int switching_field;
    public final AddPaymentRegisterFragment wrapper;

    public AddPaymentRegisterCallback(AddPaymentRegisterFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final Object invoke(Object it) {
        // Selector 2 with Boolean.TRUE calls setPayPalVisible(wrapper, TRUE); the cast throws
        // ClassCastException if the argument has any other type.
        switch (this.switching_field) {
            case 0:
                return AddPaymentRegisterFragment.onDefaultPaymentError(this.wrapper, (Unit) it);
            case 1:
                return AddPaymentRegisterFragment.setGooglePayVisible(this.wrapper, (Boolean) it);
            case 2:
                return AddPaymentRegisterFragment.setPayPalVisible(this.wrapper, (Boolean) it);
            case 3:
                return AddPaymentRegisterFragment.setMobilePayVisible(this.wrapper, (Boolean) it);
            default:
                return AddPaymentRegisterFragment.setBancontactVisible(this.wrapper, (Boolean) it);
        }
    }
}
