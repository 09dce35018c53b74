package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

/**
 * One click listener for several views on the login page; the constructor int decides which
 * fragment handler runs.
 */
public final class LoginPageClickHandler implements View.OnClickListener {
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
                LoginPageFragment.e(this.wrapper, view);
                return;
            case 1:
                LoginPageFragment.t(this.wrapper, view);
                return;
            case 2:
                LoginPageFragment.v(this.wrapper, view);
                return;
            case 3:
                LoginPageFragment.f(this.wrapper, view);
                return;
            case 4:
                LoginPageFragment.w(this.wrapper, view);
                return;
            case 5:
                LoginPageFragment.l(this.wrapper, view);
                return;
            // Any number other than 0 to 5 runs q, so unknown values never fail loudly.
            default:
                LoginPageFragment.q(this.wrapper, view);
                return;
        }
    }
}
