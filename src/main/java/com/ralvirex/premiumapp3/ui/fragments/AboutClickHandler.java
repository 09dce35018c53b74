/*
 * Serves as the click listener for AboutFragment: each instance stores the fragment and an index,
 * and a click calls the static AboutFragment handler that index selects, passing the fragment and
 * the clicked view.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class AboutClickHandler implements View.OnClickListener {
    public final int caseIndex;
    public final AboutFragment fragment;

    public AboutClickHandler(AboutFragment aboutFragment, int i) {
        this.caseIndex = i;
        this.fragment = aboutFragment;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 to 7 map one-to-one onto handlers in the order listed; 8 and every index
        // outside 0 to 7 go to the feedback handler, so a new handler needs its own case added
        // before the default.
        switch (caseIndex) {
            case 0:
                AboutFragment.handleTermsClick(fragment, view);
                return;
            case 1:
                AboutFragment.handlePrivacyClick(fragment, view);
                return;
            case 2:
                AboutFragment.handleLicencesClick(fragment, view);
                return;
            case 3:
                AboutFragment.handleRateClick(fragment, view);
                return;
            case 4:
                AboutFragment.handleShareClick(fragment, view);
                return;
            case 5:
                AboutFragment.handleContactClick(fragment, view);
                return;
            case 6:
                AboutFragment.handleVersionClick(fragment, view);
                return;
            case 7:
                AboutFragment.handleDebugClick(fragment, view);
                return;
            default:
                AboutFragment.handleFeedbackClick(fragment, view);
                return;
        }
    }
}
