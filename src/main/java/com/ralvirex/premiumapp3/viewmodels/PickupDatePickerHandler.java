/*
 * Gives the pickup-date view model one four-argument callback type for both picker dialogs: index
 * 0 handles a time result and any other index handles a date result. The three trailing values
 * arrive boxed as Objects and are unboxed here before the view model call.
 */
package com.ralvirex.premiumapp3.viewmodels;

import com.ralvirex.materialdatetimepicker.date.DatePickerDialog;
import com.ralvirex.materialdatetimepicker.time.TimePickerDialog;

import kotlin.jvm.functions.Function4;

// Handles a time or date picked in a dialog, selected by index.
public final class PickupDatePickerHandler implements Function4 {
    public final int index;
    public final SelectPickupDateViewModel model;

    public PickupDatePickerHandler(SelectPickupDateViewModel selectPickupDateViewModel, int i) {
        this.index = i;
        this.model = selectPickupDateViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.index) {
            case 0:
                // Unboxing throws NullPointerException if any of the three values is null, and the
                // cast throws ClassCastException if the dialog is not the picker type this index
                // expects.
                return SelectPickupDateViewModel.onTimeSelected(this.model, (TimePickerDialog) obj, ((Integer) obj2).intValue(), ((Integer) obj3).intValue(), ((Integer) obj4).intValue());
            default:
                return SelectPickupDateViewModel.onDateSelected(this.model, (DatePickerDialog) obj, ((Integer) obj2).intValue(), ((Integer) obj3).intValue(), ((Integer) obj4).intValue());
        }
    }
}
