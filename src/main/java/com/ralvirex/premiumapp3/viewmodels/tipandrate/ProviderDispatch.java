/*
 * Acts as a no-argument Kotlin Function0 that makes one fixed static factory call, chosen by an
 * index given at construction. Each invoke() repeats the same call and returns its result, so one
 * class can stand in for many distinct providers.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate;

import com.ralvirex.premiumapp3.viewmodels.userprofile.UserProfileViewModel;
import com.ralvirex.premiumapp3.viewmodels.userprofile.UserVerifyViewModel;
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.AreYouSureViewModel;
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.DeleteAccountViewModel;
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.ReasonForLeavingViewModel;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.talrono.judokit.android.ui.cardentry.components.BillingDetailsFormView;
import com.stripe.android.EphemeralKeyManager;
import com.stripe.android.core.frauddetection.FraudDetectionDataRepositoryKt;
import com.stripe.android.customersheet.injection.CustomerSheetDataCommonModule;
import com.stripe.android.link.theme.ThemeKt;
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodRegistry;
import com.stripe.android.model.parsers.ElementsSessionJsonParser;
import com.stripe.android.payments.StripeBrowserLauncherActivity;
import com.stripe.android.paymentsheet.FlowControllerComposeKt;
import com.stripe.android.paymentsheet.LinkInlineHandler;
import com.stripe.android.paymentsheet.PaymentSheetComposeKt;
import com.stripe.android.paymentsheet.flowcontroller.DefaultFlowController;

import kotlin.jvm.functions.Function0;

public final class ProviderDispatch implements Function0 {
    /**
     * Chooses the branch in invoke(). It is final, so one instance always dispatches to the same
     * call.
     */
    public final int $$delegateFactoryIndex;

    public ProviderDispatch(int i) {
        $$delegateFactoryIndex = i;
    }

    @Override
    public final Object invoke() {
        // For example, new ProviderDispatch(17).invoke() returns EphemeralKeyManager.a() and index
        // 0 returns TipAndRateSummaryViewModel.b(). Adding a case requires a new index that no
        // other case already uses.
        return switch ($$delegateFactoryIndex) {
            case 0 -> TipAndRateSummaryViewModel.b();
            case 1 -> TipAndRateSummaryViewModel.a();
            case 2 -> TipViewModel.b();
            case 3 -> TipViewModel.a();
            case 4 -> UserProfileViewModel.b();
            case 5 -> UserProfileViewModel.a();
            case 6 -> UserVerifyViewModel.b();
            case 7 -> AreYouSureViewModel.b();
            case 8 -> AreYouSureViewModel.a();
            case 9 -> DeleteAccountViewModel.b();
            case 10 -> DeleteAccountViewModel.a();
            case 11 -> ReasonForLeavingViewModel.a();
            case 12 -> ReasonForLeavingViewModel.b();
            case 13 -> CrashlyticsWorkers.Companion.c();
            case 14 -> CrashlyticsWorkers.Companion.a();
            case 15 -> CrashlyticsWorkers.Companion.b();
            case 16 -> BillingDetailsFormView.d();
            case 17 -> EphemeralKeyManager.a();
            case 18 -> EphemeralKeyManager.Factory.Default.a();
            case 19 -> FraudDetectionDataRepositoryKt.a();
            case 20 -> CustomerSheetDataCommonModule.Companion.b();
            case 21 -> ThemeKt.a();
            case 22 -> PaymentMethodRegistry.a();
            case 23 -> ElementsSessionJsonParser.a();
            case 24 -> StripeBrowserLauncherActivity.l();
            case 25 -> FlowControllerComposeKt.b();
            case 26 -> FlowControllerComposeKt.f();
            case 27 -> LinkInlineHandler.b();
            case 28 -> PaymentSheetComposeKt.b();
            // Every index outside 0 to 28, negatives included, reaches this call. An unknown index
            // therefore never throws; it quietly returns DefaultFlowController.b().
            default -> DefaultFlowController.b();
        };
    }
}
