/*
 * Bridges the picker library's date and time listener interfaces to one Function4, so a single
 * instance can be registered on either dialog. Each callback forwards the dialog and its three int
 * values through a static helper.
 */
package com.ralvirex.premiumapp3.viewmodels;

import com.ralvirex.materialdatetimepicker.date.DatePickerDialog;
import com.ralvirex.materialdatetimepicker.time.TimePickerDialog;

import kotlin.jvm.functions.Function4;

// Passes date and time picker results on to the given action.
public final class PickupDateTimeSetListener implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Shared by both callbacks, so one instance serves whichever dialog fires.
     */
    public final Function4 action;

    public PickupDateTimeSetListener(Function4 function4) {
        this.action = function4;
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int i, int i2, int i3) {
        SelectPickupDateViewModel$onDateClicked$1.invokeAction(this.action, datePickerDialog, i, i2, i3);
    }

    @Override
    public void onTimeSet(TimePickerDialog timePickerDialog, int i, int i2, int i3) {
        SelectPickupDateViewModel$onTimeClicked$1.invokeAction(this.action, timePickerDialog, i, i2, i3);
    }
}
