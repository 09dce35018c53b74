/*
 * Turns a single object and a case number into a no-argument Kotlin function whose invoke calls
 * one static method and returns its result. One class covers thirty targets, from the app's
 * payment and registration view models to library classes for card entry, card ranges, storage,
 * Google Pay, bank accounts, 3DS2 and payment sheets. Each case number must be paired with a
 * target of the type its branch casts to; a mismatch fails only at invoke time, with
 * ClassCastException.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod;

import com.ralvirex.premiumapp3.viewmodels.registration.CaptchaViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.EmailViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.LoginPageViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.NameViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.PasswordLoginViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.PreviousLoginPageViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.TelephoneViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.ValidationCodeViewModel;
import com.ralvirex.premiumapp3.viewmodels.userprofile.UserVerifyViewModel;
import com.talrono.judokit.android.db.JudoRoomDatabase_Impl;
import com.talrono.judokit.android.service.RecommendationService;
import com.talrono.judokit.android.ui.cardentry.components.CardEntryFormView;
import com.talrono.judokit.android.ui.common.ProgressButton;
import com.stripe.android.cards.DefaultCardAccountRangeRepositoryFactory;
import com.stripe.android.cards.DefaultCardAccountRangeStore;
import com.stripe.android.core.storage.SharedPreferencesStorage;
import com.stripe.android.customersheet.injection.CustomerSheetViewModelModule;
import com.stripe.android.googlepaylauncher.DefaultGooglePayRepository;
import com.stripe.android.payments.bankaccount.di.CollectBankAccountModule;
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountContract;
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionContract;
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionViewModelFactory;
import com.stripe.android.paymentsheet.injection.PaymentSheetViewModelModule;
import com.stripe.android.paymentsheet.navigation.NavigationHandler;
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;

import kotlin.jvm.functions.Function0;

public final class ViewModelInvoker implements Function0 {
    public final int caseId;
    /**
     * Untyped so one field can hold any of the thirty target kinds; the branch chosen by caseId
     * decides how it is cast.
     */
    public final Object target;

    public ViewModelInvoker(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Cases 0 to 4 serve the payment-method view models in this package, 5 to 13 the
        // registration and user-verification view models, and 14 to 28 plus the default reach
        // library classes.
        switch (this.caseId) {
            case 0:
                return AddAccountViewModel.runAction((AddAccountViewModel) this.target);
            case 1:
                return AddMyPosCardViewModel.runAction((AddMyPosCardViewModel) this.target);
            case 2:
                return AddPayPalAccountViewModel.runAction((AddPayPalAccountViewModel) this.target);
            case 3:
                return AddStripeCardViewModel.runAction((AddStripeCardViewModel) this.target);
            case 4:
                return SelectPaymentViewModel.runAction((SelectPaymentViewModel) this.target);
            case 5:
                return CaptchaViewModel.runAction((CaptchaViewModel) this.target);
            case 6:
                return EmailViewModel.runAction((EmailViewModel) this.target);
            case 7:
                return LoginPageViewModel.runAction((LoginPageViewModel) this.target);
            case 8:
                return NameViewModel.runAction((NameViewModel) this.target);
            case 9:
                return PasswordLoginViewModel.runAction((PasswordLoginViewModel) this.target);
            case 10:
                // Unlike the other app view models, case 10 calls resolveFlowName rather than
                // runAction, so its result is whatever that method returns.
                return PreviousLoginPageViewModel.resolveFlowName((PreviousLoginPageViewModel) this.target);
            case 11:
                return TelephoneViewModel.runAction((TelephoneViewModel) this.target);
            case 12:
                return ValidationCodeViewModel.runAction((ValidationCodeViewModel) this.target);
            case 13:
                return UserVerifyViewModel.runAction((UserVerifyViewModel) this.target);
            case 14:
                // From here on the called methods are single-letter statics of library classes;
                // this switch only forwards the target and passes their return value back.
                return JudoRoomDatabase_Impl.g((JudoRoomDatabase_Impl) this.target);
            case 15:
                return RecommendationService.a((RecommendationService) this.target);
            case 16:
                return CardEntryFormView.a((CardEntryFormView) this.target);
            case 17:
                return ProgressButton.a((ProgressButton) this.target);
            case 18:
                return DefaultCardAccountRangeRepositoryFactory.b((DefaultCardAccountRangeRepositoryFactory) this.target);
            case 19:
                return DefaultCardAccountRangeStore.a((DefaultCardAccountRangeStore) this.target);
            case 20:
                return SharedPreferencesStorage.a((SharedPreferencesStorage) this.target);
            case 21:
                // Here the target is a boxed Integer handed to the companion's method, not an
                // instance of the class itself; cases 23 and 24 likewise pass Args objects instead
                // of an instance of the class they call.
                return CustomerSheetViewModelModule.Companion.b((Integer) this.target);
            case 22:
                return DefaultGooglePayRepository.a((DefaultGooglePayRepository) this.target);
            case 23:
                return CollectBankAccountModule.a((CollectBankAccountContract.Args) this.target);
            case 24:
                return Stripe3ds2TransactionViewModelFactory.a((Stripe3ds2TransactionContract.Args) this.target);
            case 25:
                return PaymentSheetViewModelModule.a((PaymentSheetViewModelModule) this.target);
            case 26:
                return NavigationHandler.c((NavigationHandler) this.target);
            case 27:
                return PaymentSheetScreen.ManageSavedPaymentMethods.b((PaymentSheetScreen.ManageSavedPaymentMethods) this.target);
            case 28:
                return PaymentSheetScreen.SelectSavedPaymentMethods.b((PaymentSheetScreen.SelectSavedPaymentMethods) this.target);
            // Every number outside 0 to 28, negative values included, lands here and casts the
            // target to BaseSheetViewModel.
            default:
                return BaseSheetViewModel.c((BaseSheetViewModel) this.target);
        }
    }
}
