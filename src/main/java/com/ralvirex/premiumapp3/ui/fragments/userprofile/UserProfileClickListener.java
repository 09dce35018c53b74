/*
 * Sends clicks on the profile screen to one of eight static UserProfileFragment handlers, picked
 * by the selector supplied when the listener is built. The clicked view reaches the handler
 * unchanged. Nothing is stored beyond the fragment and the selector, so any view can share an
 * instance that has the right selector.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile;

import android.view.View;

public final class UserProfileClickListener implements View.OnClickListener {
    public final UserProfileFragment fragment;
    public final int selector;

    public UserProfileClickListener(UserProfileFragment userProfileFragment, int i) {
        this.selector = i;
        this.fragment = userProfileFragment;
    }

    @Override
    public final void onClick(View view) {
        // Values 0 to 6 name their handler directly; 7 and every value outside 0 to 6 go to the
        // verify handler, so an out-of-range selector still runs a handler instead of being
        // ignored.
        switch (this.selector) {
            case 0:
                UserProfileFragment.onEditClicked(this.fragment, view);
                return;
            case 1:
                UserProfileFragment.onSaveClicked(this.fragment, view);
                return;
            case 2:
                UserProfileFragment.onDeleteClicked(this.fragment, view);
                return;
            case 3:
                UserProfileFragment.onChangePasswordClicked(this.fragment, view);
                return;
            case 4:
                UserProfileFragment.onAddPhotoClicked(this.fragment, view);
                return;
            case 5:
                UserProfileFragment.onCancelClicked(this.fragment, view);
                return;
            case 6:
                UserProfileFragment.onSignOutClicked(this.fragment, view);
                return;
            default:
                UserProfileFragment.onVerifyClicked(this.fragment, view);
                return;
        }
    }
}
