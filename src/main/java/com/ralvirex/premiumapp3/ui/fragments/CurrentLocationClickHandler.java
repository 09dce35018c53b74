/*
 * Forwards clicks on CurrentLocationFragment's views to static handlers on that fragment: the
 * listener keeps the fragment and an index passed to its constructor, and onClick uses the index
 * to pick the handler, handing it the fragment and the clicked view. Nothing is done here beyond
 * the dispatch; the effect is whatever the handler does.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class CurrentLocationClickHandler implements View.OnClickListener {
    public final int caseIndex;
    public final CurrentLocationFragment fragment;

    public CurrentLocationClickHandler(CurrentLocationFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 to 10 are matched explicitly; 11 and every other value, negative included, end
        // in handleCentreOnMeClick. Pickup and destination have separate icon and text handlers (3
        // and 0, 4 and 5).
        switch (caseIndex) {
            case 0:
                CurrentLocationFragment.handlePickupEditTextClick(fragment, view);
                return;
            case 1:
                CurrentLocationFragment.handleActiveBookingClick(fragment, view);
                return;
            case 2:
                CurrentLocationFragment.handleHailToAppClick(fragment, view);
                return;
            case 3:
                CurrentLocationFragment.handlePickupEditIconClick(fragment, view);
                return;
            case 4:
                CurrentLocationFragment.handleDestinationEditIconClick(fragment, view);
                return;
            case 5:
                CurrentLocationFragment.handleDestinationEditTextClick(fragment, view);
                return;
            case 6:
                CurrentLocationFragment.handleLocationPinClick(fragment, view);
                return;
            case 7:
                CurrentLocationFragment.handleAddViaClick(fragment, view);
                return;
            case 8:
                CurrentLocationFragment.handleLocationEnableClick(fragment, view);
                return;
            case 9:
                CurrentLocationFragment.handleLocationEnableBtnClick(fragment, view);
                return;
            case 10:
                CurrentLocationFragment.handleWhereContainerClick(fragment, view);
                return;
            default:
                CurrentLocationFragment.handleCentreOnMeClick(fragment, view);
                return;
        }
    }
}
