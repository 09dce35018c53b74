/*
 * Dispatches clicks for PayAtEndFragment: a listener is built with the fragment and an index, and
 * onClick passes the fragment and the clicked view to the static handler that index selects.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class PayAtEndClickHandler implements View.OnClickListener {
    public final int caseIndex;
    /**
     * Bound at construction and final, so each listener stays tied to one fragment instance.
     */
    public final PayAtEndFragment fragment;

    public PayAtEndClickHandler(PayAtEndFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 to 8 each have their own handler; 9 and every other value, negative included,
        // go to handleCloseClick, so a mistyped index still runs a handler rather than failing.
        switch (caseIndex) {
            case 0:
                PayAtEndFragment.handleBackClick(fragment, view);
                return;
            case 1:
                PayAtEndFragment.handlePayClick(fragment, view);
                return;
            case 2:
                PayAtEndFragment.handleCardClick(fragment, view);
                return;
            case 3:
                PayAtEndFragment.handleAddCardClick(fragment, view);
                return;
            case 4:
                PayAtEndFragment.handleTipClick(fragment, view);
                return;
            case 5:
                PayAtEndFragment.handleRetryClick(fragment, view);
                return;
            case 6:
                PayAtEndFragment.handleCancelClick(fragment, view);
                return;
            case 7:
                PayAtEndFragment.handleReceiptClick(fragment, view);
                return;
            case 8:
                PayAtEndFragment.handleDoneClick(fragment, view);
                return;
            default:
                PayAtEndFragment.handleCloseClick(fragment, view);
                return;
        }
    }
}
