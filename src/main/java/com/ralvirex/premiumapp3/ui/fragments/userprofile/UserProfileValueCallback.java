/*
 * Wraps UserProfileFragment's value handlers as a Kotlin one-argument function, so observers of an
 * image, a logout signal, three text fields and three flags can share one class. The selector
 * fixed at construction chooses the handler, the value is cast to the type that handler expects,
 * and the handler's result becomes the function's return value.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UserProfileValueCallback implements Function1 {
    public final UserProfileFragment fragment;
    public final int selector;

    public UserProfileValueCallback(UserProfileFragment userProfileFragment, int i) {
        this.selector = i;
        this.fragment = userProfileFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Cases 5 and 6 and the default all take a Boolean, so a flag sent with the wrong selector
        // passes the cast and drives the wrong control. Any selector above 6 or below 0 reaches
        // setLoading.
        switch (this.selector) {
            case 0:
                return UserProfileFragment.onProfileImageLoaded(this.fragment, (RoundedBitmapDrawable) obj);
            case 1:
                return UserProfileFragment.onLogoutRequested(this.fragment, (Unit) obj);
            case 2:
                return UserProfileFragment.onFirstNameChanged(this.fragment, (String) obj);
            case 3:
                return UserProfileFragment.onLastNameChanged(this.fragment, (String) obj);
            case 4:
                return UserProfileFragment.onEmailChanged(this.fragment, (String) obj);
            case 5:
                return UserProfileFragment.setSaveButtonEnabled(this.fragment, (Boolean) obj);
            case 6:
                return UserProfileFragment.setEditMode(this.fragment, (Boolean) obj);
            default:
                return UserProfileFragment.setLoading(this.fragment, (Boolean) obj);
        }
    }
}
