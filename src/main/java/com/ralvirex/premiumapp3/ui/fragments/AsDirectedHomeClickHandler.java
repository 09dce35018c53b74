/*
 * Routes clicks for AsDirectedHomeFragment through a single listener class: each instance carries
 * the fragment and a case index given at construction, and onClick forwards the clicked view to
 * the static fragment handler for that index. Instances differ only in the stored index, which
 * decides the handler for the whole life of the listener.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class AsDirectedHomeClickHandler implements View.OnClickListener {
    /**
     * Final, so a listener cannot be redirected to another handler after it is built.
     */
    public final int caseIndex;
    public final AsDirectedHomeFragment fragment;

    public AsDirectedHomeClickHandler(AsDirectedHomeFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 to 11 each name one handler; 12 and any value outside 0 to 11 call
        // handleTellDriverClick, so renumbering cases changes which handler existing listeners
        // reach.
        switch (caseIndex) {
            case 0:
                AsDirectedHomeFragment.handleCollapsedPickupClick(fragment, view);
                return;
            case 1:
                AsDirectedHomeFragment.handlePickupEditIconClick(fragment, view);
                return;
            case 2:
                AsDirectedHomeFragment.handleDestinationEditClick(fragment, view);
                return;
            case 3:
                AsDirectedHomeFragment.handleLocationPinClick(fragment, view);
                return;
            case 4:
                AsDirectedHomeFragment.handleAddViaClick(fragment, view);
                return;
            case 5:
                AsDirectedHomeFragment.handleLocationEnableBtnClick(fragment, view);
                return;
            case 6:
                AsDirectedHomeFragment.handleLocationEnabledClick(fragment, view);
                return;
            case 7:
                AsDirectedHomeFragment.handleConfirmClick(fragment, view);
                return;
            case 8:
                AsDirectedHomeFragment.handleCentreOnMeClick(fragment, view);
                return;
            case 9:
                AsDirectedHomeFragment.handleActiveBookingClick(fragment, view);
                return;
            case 10:
                AsDirectedHomeFragment.handlePickupEditTextClick(fragment, view);
                return;
            case 11:
                AsDirectedHomeFragment.handleHailToAppClick(fragment, view);
                return;
            default:
                AsDirectedHomeFragment.handleTellDriverClick(fragment, view);
                return;
        }
    }
}
