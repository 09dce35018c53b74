/*
 * Supplies default flow and screen-name values for thirty lookups across many view models and
 * dialog reporters, using the index fixed at construction to pick which static getter invoke
 * calls. Nothing else is stored, so the result depends only on the index. Flows and screen names
 * alternate without a fixed order: index 0 yields a flow, but index 12 yields a screen name.
 * Callers therefore need the exact index rather than a pattern.
 */
package com.ralvirex.premiumapp3.viewmodels;

import kotlin.jvm.functions.Function0;

// Returns the default flow or screen name of a view model, selected by index.
public final class ViewModelCreator implements Function0 {
    /**
     * Set once in the constructor and never changed, so each instance always reaches the same
     * getter.
     */
    public final int index;

    public ViewModelCreator(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Index 29 and any value outside 0 to 28 return the promo choice default flow, so an
        // out-of-range index does not fail.
        switch (this.index) {
            case 0:
                return AboutViewModel.defaultFlow();
            case 1:
                return AboutViewModel.defaultScreenName();
            case 2:
                return AddFavouriteAddressViewModel.defaultFlow();
            case 3:
                return AddFavouriteAddressViewModel.defaultScreenName();
            case 4:
                return AddViaViewModel.defaultFlow();
            case 5:
                return AddViaViewModel.defaultScreenName();
            case 6:
                return AsDirectedHomeViewModel.defaultFlow();
            case 7:
                // This model's screen name comes from its showViaHighlight helper class rather
                // than from the view model itself, and case 11 does the same for current location.
                return AsDirectedHomeViewModel$showViaHighlight$1.defaultScreenName();
            case 8:
                return ConfirmFavouriteViewModel.defaultFlow();
            case 9:
                return ConfirmFavouriteViewModel.defaultScreenName();
            case 10:
                return CurrentLocationViewModel.defaultFlow();
            case 11:
                return CurrentLocationViewModel$showViaHighlight$1.defaultScreenName();
            case 12:
                return DriverNoteViewModel.defaultScreenName();
            case 13:
                return DriverNoteViewModel.defaultFlow();
            case 14:
                return EditFavouriteViewModel.defaultScreenName();
            case 15:
                return EditFavouriteViewModel.defaultFlow();
            case 16:
                return FavouriteLocationPickerViewModel.defaultFlow();
            case 17:
                return FavouriteLocationPickerViewModel.defaultScreenName();
            case 18:
                return FavouriteSavedViewModel.defaultScreenName();
            case 19:
                return FavouriteSavedViewModel.defaultFlow();
            case 20:
                return FavouritesListViewModel.defaultFlow();
            case 21:
                return FavouritesListViewModel.defaultScreenName();
            case 22:
                return PayAtEndViewModel.defaultFlow();
            case 23:
                return PayAtEndViewModel.defaultScreenName();
            case 24:
                // Cases 24 and 25 read screen names from the two payment dialog reporter classes,
                // which are separate getters from the PayAtEnd screen name at case 23.
                return PayAtEndViewModel$onPaymentFailed$dialogScreenReporter$1.defaultScreenName();
            case 25:
                return PayAtEndViewModel$onPaymentSuccessful$dialogScreenReporter$1.defaultScreenName();
            case 26:
                return PickupChoiceViewModel.defaultFlow();
            case 27:
                return PickupChoiceViewModel.defaultScreenName();
            case 28:
                return PromoChoiceViewModel.defaultScreenName();
            default:
                return PromoChoiceViewModel.defaultFlow();
        }
    }
}
