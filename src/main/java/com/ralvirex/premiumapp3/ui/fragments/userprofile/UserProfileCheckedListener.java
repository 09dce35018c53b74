/*
 * Forwards checked-state changes either to UserProfileFragment's preference handler or to Chip.a,
 * depending on the selector given at construction.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class UserProfileCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Held as Object because it must be a UserProfileFragment when the selector is 0 and a Chip
     * for every other value; a mismatch throws ClassCastException on the first change.
     */
    public final Object target;
    public final int selector;

    public UserProfileCheckedListener(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.selector) {
            case 0:
                UserProfileFragment.onPreferenceToggled((UserProfileFragment) this.target, compoundButton, z);
                return;
            default:
                Chip.a((Chip) this.target, compoundButton, z);
                return;
        }
    }
}
