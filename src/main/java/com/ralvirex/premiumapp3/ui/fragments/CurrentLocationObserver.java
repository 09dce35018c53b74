/*
 * Lets CurrentLocationFragment's static methods observe LiveData through one Observer class: the
 * constructor binds the fragment and an index, and each emitted value is cast and passed to the
 * method that index selects, with nothing returned.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel;

import kotlin.Pair;
import kotlin.Unit;

public final class CurrentLocationObserver implements Observer {
    public final int caseIndex;
    public final CurrentLocationFragment fragment;

    public CurrentLocationObserver(CurrentLocationFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (caseIndex) {
            case 0:
                CurrentLocationFragment.applyAddressTexts(fragment, (Pair) obj);
                return;
            case 1:
                // Unit carries no data; for cases 1, 2 and 7 the emission itself is the signal.
                CurrentLocationFragment.showViaHighlight(fragment, (Unit) obj);
                return;
            case 2:
                CurrentLocationFragment.clearSearchResults(fragment, (Unit) obj);
                return;
            case 3:
                // Cases 3, 5 and 6 unbox to a primitive, so a null emission throws
                // NullPointerException here, while the other cases pass null through to the
                // fragment method.
                CurrentLocationFragment.applyFooterAnimation(fragment, ((Integer) obj).intValue());
                return;
            case 4:
                CurrentLocationFragment.clearFocusForStage(fragment, (BookingContent.StageType) obj);
                return;
            case 5:
                CurrentLocationFragment.applyFooterHeight(fragment, ((Integer) obj).intValue());
                return;
            case 6:
                CurrentLocationFragment.applyMyLocationVisibility(fragment, ((Boolean) obj).booleanValue());
                return;
            case 7:
                CurrentLocationFragment.clearBottomSheetOnEvent(fragment, (Unit) obj);
                return;
            // Index 8 and any unmatched index expect a HighLightAddressUi.
            default:
                CurrentLocationFragment.applyHighlightAddress(fragment, (CurrentLocationViewModel.HighLightAddressUi) obj);
                return;
        }
    }
}
