/*
 * Routes a view click to ProfileImageFragment: selector 0 calls onChooseClick, 1 calls
 * onDoneClick, and any other integer calls onSkipClick, each with the fragment and the clicked
 * View.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

public final class ProfileImageClickHandler implements View.OnClickListener {
    public final int switching_field;
    public final ProfileImageFragment wrapper;

    public ProfileImageClickHandler(ProfileImageFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switching_field) {
            case 0:
                ProfileImageFragment.onChooseClick(this.wrapper, view);
                return;
            case 1:
                ProfileImageFragment.onDoneClick(this.wrapper, view);
                return;
            // Values such as 2, -1 or 7 all reach onSkipClick, since only 0 and 1 are tested.
            default:
                ProfileImageFragment.onSkipClick(this.wrapper, view);
                return;
        }
    }
}
