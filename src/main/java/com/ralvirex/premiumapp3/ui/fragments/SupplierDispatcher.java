/*
 * Provides thirty no-argument suppliers behind one Kotlin Function0 class, chosen only by the kind
 * code given at construction, with no other state. Kinds 0 and 1 read two layout measurements of
 * the as-directed home screen and box them as Integer. Kinds 8 to 10 and 13 to 15 call creation
 * methods for icons, icon entries, the bus, and a task client with its converter and service.
 * Every other kind returns a default flow name or screen name of a fragment, manager or dialog
 * view model.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.utils.RalvirexIcons;
import com.ralvirex.premiumapp3.utils.Bus;
import com.ralvirex.premiumapp3.utils.DrawerManager;
import com.ralvirex.premiumapp3.utils.TaskClientBuilder;
import com.ralvirex.premiumapp3.viewmodels.dialogs.CallBookingDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.dialogs.FavouriteReminderDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.dialogs.MissingCardDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.dialogs.PayAtEndDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.dialogs.ValidateVehicleErrorDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.AllDoneViewModel;
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.InTaxiViewModel;
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.PaymentSummaryViewModel;

import kotlin.jvm.functions.Function0;

public final class SupplierDispatcher implements Function0 {

    // Selects which supplier this instance forwards to.
    public final int kind;

    /**
     * No bounds check is made, so any int is accepted and values outside 0 to 28 resolve to the
     * payment-summary screen name.
     */
    public SupplierDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Only the default branch assigns this, and every listed case returns directly, so the
        // default's result has to be a String.
        String str;
        switch (this.kind) {
            case 0:
                // Boxed because invoke returns Object. Nothing is cached in this class, so each
                // invoke calls the reader again.
                return Integer.valueOf(AsDirectedHomeFragment.readAddressContainerHeight());
            case 1:
                return Integer.valueOf(AsDirectedHomeFragment.readExpandedAddressCardTopMargin());
            // Flow-name and screen-name kinds come in pairs for several classes, for example 2 and
            // 3 for booking confirmation and 16 and 17 for the call-booking dialog. Some classes
            // have only a screen-name kind, such as 4, 5, 18 and 19.
            case 2:
                return BookingConfirmationFragment.defaultFlowName();
            case 3:
                return BookingConfirmationFragment.defaultScreenName();
            case 4:
                return PlaceBookingFragment.defaultScreenName();
            case 5:
                return StageLocationPickerFragment.defaultScreenName();
            case 6:
                return UpdateAddressFragment.defaultFlowName();
            case 7:
                return UpdateAddressFragment.defaultScreenName();
            case 8:
                return RalvirexIcons.createInstance();
            case 9:
                return RalvirexIcons.Icon.createEntries();
            case 10:
                return Bus.createInstance();
            case 11:
                return DrawerManager.defaultFlowName();
            case 12:
                return DrawerManager.defaultScreenName();
            case 13:
                return TaskClientBuilder.createClient();
            case 14:
                return TaskClientBuilder.createConverter();
            case 15:
                return TaskClientBuilder.createService();
            case 16:
                return CallBookingDialogViewModel.defaultFlowName();
            case 17:
                return CallBookingDialogViewModel.defaultScreenName();
            case 18:
                return FavouriteReminderDialogViewModel.defaultScreenName();
            case 19:
                return MissingCardDialogViewModel.defaultScreenName();
            case 20:
                return PayAtEndDialogViewModel.defaultFlowName();
            case 21:
                return PayAtEndDialogViewModel.defaultScreenName();
            case 22:
                return ValidateVehicleErrorDialogViewModel.defaultFlowName();
            case 23:
                return ValidateVehicleErrorDialogViewModel.defaultScreenName();
            case 24:
                return AllDoneViewModel.defaultFlowName();
            case 25:
                return AllDoneViewModel.defaultScreenName();
            case 26:
                return InTaxiViewModel.defaultFlowName();
            case 27:
                return InTaxiViewModel.defaultScreenName();
            case 28:
                return PaymentSummaryViewModel.defaultFlowName();
            default:
                str = PaymentSummaryViewModel.defaultScreenName();
                break;
        }
        return str;
    }
}
