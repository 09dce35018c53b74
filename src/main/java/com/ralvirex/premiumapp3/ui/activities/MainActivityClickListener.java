/*
 * Lets one click listener class serve two MainActivity controls: selector 0 goes to the primary
 * click handler and any other selector to the secondary one, with the activity and clicked view
 * passed through unchanged.
 */
package com.ralvirex.premiumapp3.ui.activities;

import android.view.View;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int selector;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (selector) {
            case 0:
                MainActivity.onPrimaryClick(activity, view);
                break;
            default:
                MainActivity.onSecondaryClick(activity, view);
                break;
        }
    }
}
