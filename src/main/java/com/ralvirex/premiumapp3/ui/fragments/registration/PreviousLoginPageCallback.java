/*
 * Dispatches a Function1 call to PreviousLoginPageFragment. Selector 0 passes a String to
 * setDescription, 1 passes a String to setExtra, and any other value passes a
 * PreviousLoginPageViewModel.Type to showLoginType.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import com.ralvirex.premiumapp3.viewmodels.registration.PreviousLoginPageViewModel;

import kotlin.jvm.functions.Function1;

public final class PreviousLoginPageCallback implements Function1 {
    public final int switching_field;
    public final PreviousLoginPageFragment wrapper;

    public PreviousLoginPageCallback(PreviousLoginPageFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final Object invoke(Object it) {
        switch (this.switching_field) {
            case 0:
                return PreviousLoginPageFragment.setDescription(this.wrapper, (String) it);
            case 1:
                return PreviousLoginPageFragment.setExtra(this.wrapper, (String) it);
            default:
                // A selector such as 2 requires the argument to be that nested Type; an object of
                // any other type throws ClassCastException.
                return PreviousLoginPageFragment.showLoginType(this.wrapper, (PreviousLoginPageViewModel.Type) it);
        }
    }
}
