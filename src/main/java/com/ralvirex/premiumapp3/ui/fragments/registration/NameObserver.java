/*
 * Receives androidx lifecycle Observer updates and passes each String value to NameFragment: to
 * setFirstNameError when the constructor's integer is 0, and to setLastNameError for any other
 * value.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import androidx.lifecycle.Observer;

public final class NameObserver implements Observer {
    public final int switching_field;
    public final NameFragment wrapper;

    public NameObserver(NameFragment fragment, int i1) {
        this.switching_field = i1;
        this.wrapper = fragment;
    }

    @Override
    public final void onChanged(Object it) {
        switch (this.switching_field) {
            case 0:
                NameFragment.setFirstNameError(this.wrapper, (String) it);
                return;
            default:
                NameFragment.setLastNameError(this.wrapper, (String) it);
                return;
        }
    }
}
