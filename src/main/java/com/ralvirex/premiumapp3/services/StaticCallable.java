/*
 * Holds no target at all: a no-argument callback whose variant picks one of thirty static helpers
 * across presentation, profile, booking, settings, registration and UI code. These helpers return
 * analytics flow or screen names, controller parameter sets, default listeners, an empty action or
 * a stored layout height. Because no state is captured, one instance per variant returns whatever
 * its helper yields at each call.
 */
package com.ralvirex.premiumapp3.services;

import com.ralvirex.premiumapp3.services.registration.EmailController;
import com.ralvirex.premiumapp3.services.registration.LoginController;
import com.ralvirex.premiumapp3.services.registration.PhoneController;
import com.ralvirex.premiumapp3.services.userprofile.UpdateProfileController;
import com.ralvirex.premiumapp3.services.userprofile.UserProfileController;
import com.ralvirex.premiumapp3.ui.controls.HighlightView;
import com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment;
import com.ralvirex.premiumapp3.ui.fragments.AsDirectedHomeFragment;

import kotlin.jvm.functions.Function0;

public final class StaticCallable implements Function0 {

    public final int variant;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            // Variants 0 and 26 both return an empty action or unit, usable where a callback is
            // required but nothing should happen.
            case 0: return PresentationController.emptyAction();
            case 1: return PresentationController$showAccountDeletedDialog$dialogScreenReporter$1.reportDialogShown();
            case 2: return PresentationController$showAccountDeletedDialog$dialogScreenReporter$1.reportDialogClosed();
            case 3: return PresentationController$showDefaultPaymentDialog$dialogScreenReporter$1.reportDialogShown();
            case 4: return ProfileController.getProfileFlow();
            case 5: return ProfileController.getProfileScreenName();
            case 6: return RebookController.getRebookFlow();
            case 7: return SettingsController.getSettingsFlow();
            case 8: return SettingsController.getSettingsScreenName();
            case 9: return StagesController.getStagesFlow();
            case 10: return TipAndRateController.getTipAndRateFlow();
            case 11: return TrackingController.getTrackingFlow();
            case 12: return VehicleController.getVehicleFlow();
            case 13: return EmailController.getEmailFlow();
            // Variants 14 to 16 and 19 to 21 return parameter objects for the email, phone and
            // OAuth sub-controllers, from either the login or the update-profile side.
            case 14: return LoginController.getEmailParameters();
            case 15: return LoginController.getPhoneParameters();
            case 16: return LoginController.getOAuthParameters();
            case 17: return LoginController.getLoginFlow();
            case 18: return PhoneController.getPhoneFlow();
            case 19: return UpdateProfileController.emailControllerParameters();
            case 20: return UpdateProfileController.phoneControllerParameters();
            case 21: return UpdateProfileController.oAuthControllerParameters();
            case 22: return UpdateProfileController.defaultFlowName();
            case 23: return UserProfileController.getUpdateProfileFlow();
            // Variants 24 and 25 supply the default target and dismiss listeners used by
            // HighlightView's builder.
            case 24: return HighlightView.Builder.defaultTargetListener();
            case 25: return HighlightView.Builder.defaultDismissListener();
            case 26: return ApplyRewardFragment.emptyUnit();
            case 27: return ApplyRewardFragment.getBookingFlowName();
            case 28: return ApplyRewardFragment.getRewardScreenName();
            // Variant 29 and any other unmatched value, including negatives, read the collapsed
            // pickup height in AsDirectedHomeFragment.
            default: return AsDirectedHomeFragment.readCollapsedPickupHeight();
        }
    }

    public StaticCallable(int variant) {
        this.variant = variant;
    }
}
