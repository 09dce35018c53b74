/*
 * Gives the pickup-date screen one click-listener class for four buttons: kind 0 is date, 1 is
 * time, 2 is ASAP, and any other kind is confirm. Each click passes the fragment and the clicked
 * view to the chosen static handler, and nothing is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class PickupDateClickListener implements View.OnClickListener {
    // Selects which click handler this instance forwards to.
    public final int kind;
    public final SelectPickupDateFragment fragment;

    public PickupDateClickListener(SelectPickupDateFragment selectPickupDateFragment, int i) {
        this.kind = i;
        this.fragment = selectPickupDateFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SelectPickupDateFragment.onDateClick(this.fragment, view);
                return;
            case 1:
                SelectPickupDateFragment.onTimeClick(this.fragment, view);
                return;
            case 2:
                SelectPickupDateFragment.onAsapClick(this.fragment, view);
                return;
            default:
                SelectPickupDateFragment.onConfirmClick(this.fragment, view);
                return;
        }
    }
}
