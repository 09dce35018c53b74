/*
 * Supplies default flow and screen-name values for vehicle validation, payment method,
 * registration and tip-and-rate view models through one Function0 type. The index fixed at
 * construction selects which static getter invoke calls, so one class covers thirty lookups, and
 * the result depends only on that index. Several view models appear with only one of the two
 * values: index 2 yields the add-account screen name, while index 3 yields the add-card flow.
 * Callers therefore cannot assume flows and screen names come in pairs.
 */
package com.ralvirex.premiumapp3.viewmodels.hailtoapp;

import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddAccountViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddCardViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddMyPosCardViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddPayPalAccountViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddStripeCardViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel$onSwipeRemovePayAtEnd$dialogScreenReporter$1;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel$onSwipeValidRemove$dialogScreenReporter$1;
import com.ralvirex.premiumapp3.viewmodels.registration.AddPaymentRegisterCardViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.CaptchaViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.DataUsageViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.EmailViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.LoginPageViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.NameViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.PasswordLoginViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.PreviousLoginPageViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.ProfileImageViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.TelephoneViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.ValidationCodeViewModel;
import com.ralvirex.premiumapp3.viewmodels.tipandrate.RateViewModel;
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateCompleteViewModel;
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel;

import kotlin.jvm.functions.Function0;

// Returns the default flow or screen name of a view model, selected by index.
public final class PaymentViewModelCreator implements Function0 {
    /**
     * Set once in the constructor and never changed, so an instance always returns the same
     * getter's result. Indices 0 to 28 have their own cases, and every other value reaches the
     * default branch.
     */
    public final int index;

    public PaymentViewModelCreator(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Cases are grouped by package. Cases 0 and 1 cover vehicle validation in this package, 2
        // to 9 cover payment methods, 10 to 23 cover registration, and 24 onward cover tip and
        // rate.
        switch (this.index) {
            case 0:
                return ValidateVehicleViewModel.defaultFlow();
            case 1:
                return ValidateVehicleViewModel.defaultScreenName();
            case 2:
                return AddAccountViewModel.defaultScreenName();
            case 3:
                return AddCardViewModel.defaultFlow();
            case 4:
                return AddMyPosCardViewModel.defaultFlow();
            case 5:
                return AddPayPalAccountViewModel.defaultFlow();
            case 6:
                return AddStripeCardViewModel.defaultFlow();
            case 7:
                return SelectPaymentViewModel.defaultFlow();
            case 8:
                // Cases 8 and 9 read screen names from two dialog reporter classes rather than
                // from SelectPaymentViewModel itself.
                return SelectPaymentViewModel$onSwipeRemovePayAtEnd$dialogScreenReporter$1.defaultScreenName();
            case 9:
                return SelectPaymentViewModel$onSwipeValidRemove$dialogScreenReporter$1.defaultScreenName();
            case 10:
                // Cases 10 and 11 use getFlowNameValue and getScreenNameValue instead of the
                // defaultFlow and defaultScreenName getters used elsewhere. Cases 26 and 27
                // likewise use their own tip-and-rate getters.
                return AddPaymentRegisterCardViewModel.getFlowNameValue();
            case 11:
                return AddPaymentRegisterCardViewModel.getScreenNameValue();
            case 12:
                return CaptchaViewModel.defaultFlow();
            case 13:
                return DataUsageViewModel.defaultFlow();
            case 14:
                return DataUsageViewModel.defaultScreenName();
            case 15:
                return EmailViewModel.defaultScreenName();
            case 16:
                return LoginPageViewModel.defaultFlow();
            case 17:
                return NameViewModel.defaultScreenName();
            case 18:
                return PasswordLoginViewModel.defaultFlow();
            case 19:
                return PreviousLoginPageViewModel.defaultScreenName();
            case 20:
                return ProfileImageViewModel.defaultFlow();
            case 21:
                return ProfileImageViewModel.defaultScreenName();
            case 22:
                return TelephoneViewModel.defaultFlow();
            case 23:
                return ValidationCodeViewModel.defaultFlow();
            case 24:
                return RateViewModel.defaultFlow();
            case 25:
                return RateViewModel.defaultScreenName();
            case 26:
                return TipAndRateCompleteViewModel.getTipAndRateFlow();
            case 27:
                return TipAndRateCompleteViewModel.getTipAndRateScreenName();
            case 28:
                return TipAndRateDialogViewModel.defaultScreenName();
            // Reached for index 29 and for any index outside 0 to 28, so an out-of-range index
            // quietly yields the tip-and-rate dialog flow instead of failing.
            default:
                return TipAndRateDialogViewModel.defaultFlow();
        }
    }
}
