/*
 * Adapts eighteen static handlers of the as-directed home fragment to one Kotlin one-argument
 * function type, so a single class can stand in for many observers or callbacks. Each instance
 * pairs a fragment with a kind code that is fixed at construction. invoke switches on that code,
 * casts the incoming value to the type the chosen handler expects, and returns the handler's
 * result unchanged. One fragment can be wrapped by many instances, each with a different kind.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.ui.controls.LoadingButton;
import com.ralvirex.premiumapp3.viewmodels.AsDirectedHomeViewModel;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AsDirectedHomeCallback implements Function1 {
    // Selects which callback this instance forwards to.
    public final int kind;
    /**
     * Fragment passed as the first argument to every handler, held for the whole life of this
     * instance.
     */
    public final AsDirectedHomeFragment fragment;

    /**
     * No bounds check is made here, so any kind outside 0 to 16 is accepted and later routed to
     * the default branch.
     */
    public AsDirectedHomeCallback(AsDirectedHomeFragment asDirectedHomeFragment, int i) {
        this.kind = i;
        this.fragment = asDirectedHomeFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        AsDirectedHomeFragment asDirectedHomeFragment = this.fragment;
        // Each cast must match what the caller feeds in. For example, kind 7 expects an Integer,
        // so passing a Boolean there throws ClassCastException before any handler runs.
        switch (this.kind) {
            case 0:
                return AsDirectedHomeFragment.handleHideKeyboard(asDirectedHomeFragment, (Unit) obj);
            case 1:
                return AsDirectedHomeFragment.handleAutocompleteAddresses(asDirectedHomeFragment, (List) obj);
            case 2:
                return AsDirectedHomeFragment.handleAddressManagerUpdated(asDirectedHomeFragment, (Unit) obj);
            case 3:
                return AsDirectedHomeFragment.handleCustomAddressList(asDirectedHomeFragment, (List) obj);
            case 4:
                return AsDirectedHomeFragment.handlePickupEditIconVisibility(asDirectedHomeFragment, (Pair) obj);
            case 5:
                return AsDirectedHomeFragment.handleActiveBookingsUi(asDirectedHomeFragment, (AsDirectedHomeViewModel.ActiveBookingsUi) obj);
            case 6:
                return AsDirectedHomeFragment.handlePopularUi(asDirectedHomeFragment, (AsDirectedHomeViewModel.PopularUi) obj);
            case 7:
                return AsDirectedHomeFragment.handleRippleColour(asDirectedHomeFragment, (Integer) obj);
            case 8:
                return AsDirectedHomeFragment.handleSearchingState(asDirectedHomeFragment, (Boolean) obj);
            case 9:
                return AsDirectedHomeFragment.handleBottomSheetState(asDirectedHomeFragment, (Integer) obj);
            case 10:
                return AsDirectedHomeFragment.handleCollapsedPickupText(asDirectedHomeFragment, (String) obj);
            case 11:
                return AsDirectedHomeFragment.handleConfirmButtonState(asDirectedHomeFragment, (LoadingButton.State) obj);
            case 12:
                return AsDirectedHomeFragment.handleTellDriverEnabled(asDirectedHomeFragment, (Boolean) obj);
            case 13:
                return AsDirectedHomeFragment.handleMapIconColour(asDirectedHomeFragment, (Integer) obj);
            case 14:
                return AsDirectedHomeFragment.handleGreetingUpdate(asDirectedHomeFragment, (Pair) obj);
            case 15:
                return AsDirectedHomeFragment.handleHailToAppVisibility(asDirectedHomeFragment, (Boolean) obj);
            case 16:
                return AsDirectedHomeFragment.handleHailToAppUi(asDirectedHomeFragment, (AsDirectedHomeViewModel.HailToAppButtonUi) obj);
            // Reached for kind 17 and for every value not listed above, including negative
            // numbers, so a mistyped kind lands on the location-bar handler without any error.
            default:
                return AsDirectedHomeFragment.handleLocationEnableBarVisibility(asDirectedHomeFragment, (Boolean) obj);
        }
    }
}
