/*
 * Bridges LiveData updates to static handlers of the as-directed home fragment, so one Observer
 * class stands in for eleven separate observer bodies. The kind code fixed at construction picks
 * the handler in onChanged. The new value is cast to that handler's type and passed along with the
 * stored fragment, and nothing is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.viewmodels.AsDirectedHomeViewModel;

import kotlin.Pair;
import kotlin.Unit;

public final class AsDirectedHomeObserver implements Observer {
    // Selects which observer callback this instance forwards to.
    public final int kind;
    /**
     * Fragment handed to every handler call. It stays referenced for as long as this observer is
     * held by the LiveData it is registered with.
     */
    public final AsDirectedHomeFragment fragment;

    public AsDirectedHomeObserver(AsDirectedHomeFragment asDirectedHomeFragment, int i) {
        this.kind = i;
        this.fragment = asDirectedHomeFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        AsDirectedHomeFragment asDirectedHomeFragment = this.fragment;
        switch (this.kind) {
            case 0:
                AsDirectedHomeFragment.handleClearBottomSheet(asDirectedHomeFragment, (Unit) obj);
                return;
            case 1:
                AsDirectedHomeFragment.handleHighLightAddressUi(asDirectedHomeFragment, (AsDirectedHomeViewModel.HighLightAddressUi) obj);
                return;
            case 2:
                AsDirectedHomeFragment.handleAddressTexts(asDirectedHomeFragment, (Pair) obj);
                return;
            case 3:
                AsDirectedHomeFragment.showViaHighlight(asDirectedHomeFragment, (Unit) obj);
                return;
            case 4:
                AsDirectedHomeFragment.handleClearSearchResults(asDirectedHomeFragment, (Unit) obj);
                return;
            case 5:
                // The Integer is unboxed here, so a null value arriving for kind 5 throws
                // NullPointerException instead of reaching the handler. The default branch unboxes
                // a Boolean in the same way.
                AsDirectedHomeFragment.handleFooterAnimationColour(asDirectedHomeFragment, ((Integer) obj).intValue());
                return;
            case 6:
                AsDirectedHomeFragment.handleStageFocusClear(asDirectedHomeFragment, (BookingContent.StageType) obj);
                return;
            case 7:
                AsDirectedHomeFragment.handlePinAnimationState(asDirectedHomeFragment, (AsDirectedHomeViewModel.PinAnimationState) obj);
                return;
            case 8:
                AsDirectedHomeFragment.handlePickupTextChange(asDirectedHomeFragment, (String) obj);
                return;
            case 9:
                AsDirectedHomeFragment.handleFooterHeightUpdate(asDirectedHomeFragment, (Unit) obj);
                return;
            // Catches kind 10 and any unlisted value.
            default:
                AsDirectedHomeFragment.handleMyLocationVisibility(asDirectedHomeFragment, ((Boolean) obj).booleanValue());
                return;
        }
    }
}
