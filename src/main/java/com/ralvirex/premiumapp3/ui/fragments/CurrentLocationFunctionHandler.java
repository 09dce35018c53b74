/*
 * Adapts seventeen static CurrentLocationFragment methods to Kotlin Function1 so each can be
 * handed out as a one-argument callback: the constructor fixes the fragment and an index, and
 * invoke casts its argument to the chosen method's parameter type, calls it with the fragment and
 * returns its result unchanged.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.models.WindowInsets;
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CurrentLocationFunctionHandler implements Function1 {
    public final int caseIndex;
    public final CurrentLocationFragment fragment;

    public CurrentLocationFunctionHandler(CurrentLocationFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast happens before the call, so a value of the wrong type throws ClassCastException
        // and the fragment method never runs.
        switch (caseIndex) {
            case 0:
                return CurrentLocationFragment.applyRecentAddresses(fragment, (CurrentLocationViewModel.RecentAddresses) obj);
            case 1:
                return CurrentLocationFragment.applyPopularUi(fragment, (CurrentLocationViewModel.PopularUi) obj);
            case 2:
                return CurrentLocationFragment.applyRippleColour(fragment, (Integer) obj);
            case 3:
                return CurrentLocationFragment.applySearching(fragment, (Boolean) obj);
            case 4:
                return CurrentLocationFragment.applyBottomSheetState(fragment, (Integer) obj);
            case 5:
                return CurrentLocationFragment.applyOnMapIconColour(fragment, (Integer) obj);
            case 6:
                return CurrentLocationFragment.applyWindowInsets(fragment, (WindowInsets) obj);
            case 7:
                // Pair here and in cases 10 and 15, like List in cases 12 and 14, is cast without
                // type arguments, so their contents are not checked at this point.
                return CurrentLocationFragment.applyGreeting(fragment, (Pair) obj);
            case 8:
                return CurrentLocationFragment.applyHailToAppVisibility(fragment, (Boolean) obj);
            case 9:
                return CurrentLocationFragment.applyHailToAppButtonUi(fragment, (CurrentLocationViewModel.HailToAppButtonUi) obj);
            case 10:
                return CurrentLocationFragment.applyLocationEnableBar(fragment, (Pair) obj);
            case 11:
                // Unit carries no data, so for cases 11 and 13 the call itself is the signal.
                return CurrentLocationFragment.hideKeyboardOnEvent(fragment, (Unit) obj);
            case 12:
                return CurrentLocationFragment.applyAutocompleteAddresses(fragment, (List) obj);
            case 13:
                return CurrentLocationFragment.refreshAddressManager(fragment, (Unit) obj);
            case 14:
                return CurrentLocationFragment.applyCustomAddressList(fragment, (List) obj);
            case 15:
                return CurrentLocationFragment.applyEditIconVisibility(fragment, (Pair) obj);
            // Index 16 and every value outside 0 to 15 land here.
            default:
                return CurrentLocationFragment.applyActiveBookingsUi(fragment, (CurrentLocationViewModel.ActiveBookingsUi) obj);
        }
    }
}
