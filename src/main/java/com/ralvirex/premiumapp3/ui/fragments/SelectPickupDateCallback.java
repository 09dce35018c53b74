/*
 * Routes nine pickup-date view-model outputs to the matching fragment handler through one Kotlin
 * one-argument function type. Kind 0 and the default branch carry Unit events that open the date
 * and time pickers. The other kinds carry tint, colours, visibility, enabled state and text.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectPickupDateCallback implements Function1 {
    // Selects which callback this instance forwards to.
    public final int kind;
    public final SelectPickupDateFragment fragment;

    public SelectPickupDateCallback(SelectPickupDateFragment selectPickupDateFragment, int i) {
        this.kind = i;
        this.fragment = selectPickupDateFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return SelectPickupDateFragment.handleShowDatePicker(this.fragment, (Unit) obj);
            case 1:
                return SelectPickupDateFragment.handleTintList(this.fragment, (ColorStateList) obj);
            case 2:
                // Kinds 2 and 7 both take an Integer, so a mixed-up kind still casts and passes
                // the colour to the other handler instead of failing.
                return SelectPickupDateFragment.handleColourUpdate(this.fragment, (Integer) obj);
            case 3:
                return SelectPickupDateFragment.handleAsapVisibility(this.fragment, (Boolean) obj);
            case 4:
                return SelectPickupDateFragment.handleConfirmEnabled(this.fragment, (Boolean) obj);
            case 5:
                return SelectPickupDateFragment.handleDateText(this.fragment, (String) obj);
            case 6:
                return SelectPickupDateFragment.handleTimeText(this.fragment, (String) obj);
            case 7:
                return SelectPickupDateFragment.handleTextColourUpdate(this.fragment, (Integer) obj);
            // Kind 8 and any unlisted code open the time picker.
            default:
                return SelectPickupDateFragment.handleShowTimePicker(this.fragment, (Unit) obj);
        }
    }
}
