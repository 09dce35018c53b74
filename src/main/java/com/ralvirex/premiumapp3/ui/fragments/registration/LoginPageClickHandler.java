/*
 * Converts view clicks into calls to one of seven static LoginPageFragment handlers, with the
 * integer given to the constructor fixing which one runs. The clicked View and the fragment are
 * both forwarded. Each branch returns right after its call, so exactly one handler runs per click.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

public final class LoginPageClickHandler implements View.OnClickListener {
    /**
     * For example, 1 makes every click call onPhoneContinueClick and 2 calls onDialCodeClick.
     */
    public final int switching_field;
    public final LoginPageFragment wrapper;

    public LoginPageClickHandler(LoginPageFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switching_field) {
            case 0:
                LoginPageFragment.onEmailContinueClick(this.wrapper, view);
                return;
            case 1:
                LoginPageFragment.onPhoneContinueClick(this.wrapper, view);
                return;
            case 2:
                LoginPageFragment.onDialCodeClick(this.wrapper, view);
                return;
            case 3:
                LoginPageFragment.onGoogleClick(this.wrapper, view);
                return;
            case 4:
                LoginPageFragment.onFacebookClick(this.wrapper, view);
                return;
            case 5:
                LoginPageFragment.onAppleClick(this.wrapper, view);
                return;
            // Any number other than 0 to 5 runs onDataUsageClick, so unknown values never fail loudly.
            default:
                LoginPageFragment.onDataUsageClick(this.wrapper, view);
                return;
        }
    }
}
