/*
 * Receives androidx lifecycle Observer updates for ValidationCodeFragment. With selector 0, each
 * Unit change goes to onCodeComplete; with any other selector, each change is cast to Intent and
 * passed to startRequestedActivity.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.content.Intent;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class ValidationCodeObserver implements Observer {
    public final int switching_field;
    public final ValidationCodeFragment wrapper;

    public ValidationCodeObserver(ValidationCodeFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final void onChanged(Object it) {
        switch (this.switching_field) {
            case 0:
                ValidationCodeFragment.onCodeComplete(this.wrapper, (Unit) it);
                return;
            // A value here that is not an Intent throws ClassCastException.
            default:
                ValidationCodeFragment.startRequestedActivity(this.wrapper, (Intent) it);
                return;
        }
    }
}
