/*
 * Forwards a Function1 call to ProfileImageFragment. It sends an Integer to setButtonColour when
 * the constructor's integer is 0, and a Bitmap to setImage for every other value.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function1;

public final class ProfileImageCallback implements Function1 {
    public final int switching_field;
    public final ProfileImageFragment wrapper;

    public ProfileImageCallback(ProfileImageFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final Object invoke(Object it) {
        switch (this.switching_field) {
            case 0:
                return ProfileImageFragment.setButtonColour(this.wrapper, (Integer) it);
            default:
                // Every selector other than 0 needs a Bitmap argument here, or the cast fails.
                return ProfileImageFragment.setImage(this.wrapper, (Bitmap) it);
        }
    }
}
