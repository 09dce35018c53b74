/*
 * Runs one of ten view model or reporter operations as a Function0. The constructor stores an
 * untyped target and an index, and invoke casts the target to the type that index's operation
 * expects before calling it. Whether a call works therefore depends on the caller pairing the
 * right target with the index.
 */
package com.ralvirex.premiumapp3.viewmodels;

import kotlin.jvm.functions.Function0;

// Runs an action on the captured view model or reporter, selected by index.
public final class ViewModelActionRunner implements Function0 {
    public final int index;
    /**
     * Typed as Object because its runtime class varies by index: for example, case 1 needs a
     * PayAtEndViewModel, while case 6 needs a payment-failed dialog reporter.
     */
    public final Object target;

    public ViewModelActionRunner(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        // Index 9 and any value outside 0 to 8 resolve the travel program screen name. A target of
        // the wrong class throws ClassCastException only once invoke runs.
        switch (this.index) {
            case 0:
                return EditFavouriteViewModel$onAddressLayoutClicked$1.onAddressLayoutClicked$runActions((EditFavouriteViewModel) this.target);
            case 1:
                return PayAtEndViewModel$handle$2.TO_GIVE_A_TIP((PayAtEndViewModel) this.target);
            case 2:
                return AsDirectedHomeViewModel.resolveScreenName((AsDirectedHomeViewModel) this.target);
            case 3:
                return BadNetworkViewModel.resolveScreenName((BadNetworkViewModel) this.target);
            case 4:
                return BookingViewModel.fetchVehicleSpecs((BookingViewModel) this.target);
            case 5:
                return CurrentLocationViewModel.resolveScreenName((CurrentLocationViewModel) this.target);
            case 6:
                return PayAtEndViewModel.TO_HOMESCREEN((PayAtEndViewModel$onPaymentFailed$dialogScreenReporter$1) this.target);
            case 7:
                return StripeTakePaymentViewModel.resolveScreenName((StripeTakePaymentViewModel) this.target);
            case 8:
                return TravelProgramQuestionsViewModel.resolveScreenName((TravelProgramQuestionsViewModel) this.target);
            default:
                return TravelProgramViewModel.resolveScreenName((TravelProgramViewModel) this.target);
        }
    }
}
