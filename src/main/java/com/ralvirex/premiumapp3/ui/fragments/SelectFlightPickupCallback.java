/*
 * Adapts twelve flight-pickup fragment handlers to one Kotlin one-argument function. The kind
 * chosen at construction selects the handler, and the argument is cast to the type that handler
 * takes. Lists carry flights and suggestions, and Unit carries one-off events such as showing the
 * date picker, hiding the keyboard or closing. String, Integer, ColorStateList, SelectDate or
 * FlightDetails carry state.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import com.ralvirex.premiumapp3.feeddata.FlightDetails;
import com.ralvirex.premiumapp3.services.SelectDate;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectFlightPickupCallback implements Function1 {
    // Selects which callback this instance forwards to.
    public final int kind;
    public final SelectFlightPickupFragment fragment;

    public SelectFlightPickupCallback(SelectFlightPickupFragment selectFlightPickupFragment, int i) {
        this.kind = i;
        this.fragment = selectFlightPickupFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 10 both take a List, so swapping them still casts without error but
                // sends suggestions to the flights handler and flights to the suggestions handler.
                return SelectFlightPickupFragment.handleFlights(this.fragment, (List) obj);
            case 1:
                return SelectFlightPickupFragment.handleSelectDate(this.fragment, (SelectDate) obj);
            case 2:
                return SelectFlightPickupFragment.handleShowDatePicker(this.fragment, (Unit) obj);
            case 3:
                return SelectFlightPickupFragment.handleFlightNumberText(this.fragment, (String) obj);
            case 4:
                return SelectFlightPickupFragment.handleDateText(this.fragment, (String) obj);
            case 5:
                return SelectFlightPickupFragment.handleTintList(this.fragment, (ColorStateList) obj);
            case 6:
                return SelectFlightPickupFragment.handleHideKeyboard(this.fragment, (Unit) obj);
            case 7:
                return SelectFlightPickupFragment.handleColourUpdate(this.fragment, (Integer) obj);
            case 8:
                return SelectFlightPickupFragment.handleTextColourUpdate(this.fragment, (Integer) obj);
            case 9:
                return SelectFlightPickupFragment.handleClose(this.fragment, (Unit) obj);
            case 10:
                return SelectFlightPickupFragment.handleSuggestions(this.fragment, (List) obj);
            // Kind 11 and every unlisted code expect FlightDetails.
            default:
                return SelectFlightPickupFragment.handleFlightDetails(this.fragment, (FlightDetails) obj);
        }
    }
}
