/*
 * Exposes six Boolean handlers of UserVerifyFragment as one Kotlin one-argument function, chosen
 * by the selector from construction, and returns whatever the chosen handler returns.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile;

import kotlin.jvm.functions.Function1;

public final class UserVerifyValueCallback implements Function1 {
    public final UserVerifyFragment fragment;
    public final int selector;

    public UserVerifyValueCallback(UserVerifyFragment userVerifyFragment, int i) {
        this.selector = i;
        this.fragment = userVerifyFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch casts to Boolean, so the cast cannot catch a flag routed to the wrong
        // handler, though a value that is not a Boolean throws ClassCastException. Selectors
        // outside 0 to 4 land on the success handler.
        switch (this.selector) {
            case 0:
                return UserVerifyFragment.onVerifiedChanged(this.fragment, (Boolean) obj);
            case 1:
                return UserVerifyFragment.onLoadingVisibilityChanged(this.fragment, (Boolean) obj);
            case 2:
                return UserVerifyFragment.onEnabledChanged(this.fragment, (Boolean) obj);
            case 3:
                return UserVerifyFragment.onErrorVisibilityChanged(this.fragment, (Boolean) obj);
            case 4:
                return UserVerifyFragment.onResendEnabledChanged(this.fragment, (Boolean) obj);
            default:
                return UserVerifyFragment.onSuccessChanged(this.fragment, (Boolean) obj);
        }
    }
}
