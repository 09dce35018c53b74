/*
 * Packs many two-argument functions into one Kotlin Function2 class. The selector given at
 * construction picks the target, and invoke casts both arguments to the types that target takes
 * before calling it. Selectors 0 to 7 call Bootstrap factory methods that take a Koin Scope and
 * ParametersHolder, the shape of a Koin definition lambda. Selectors 8 to 22 forward to Stripe
 * payment-sheet and UI-core methods, 23 to the Koin fragment extension, 24 to 27 to
 * coroutine-context methods, and 28 and the default to ConcurrentWeakMap. There is no state beyond
 * the selector, so each instance can be shared.
 */
package com.ralvirex.premiumapp3.utils;

import androidx.compose.ui.unit.IntRect;

import com.stripe.android.model.CardBrand;
import com.stripe.android.paymentsheet.SavedPaymentMethodMutator;
import com.stripe.android.paymentsheet.forms.FormViewModel;
import com.stripe.android.paymentsheet.forms.PlaceholderHelper;
import com.stripe.android.paymentsheet.utils.TestMetadataKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;
import com.stripe.android.ui.core.elements.CvcController;
import com.stripe.android.ui.core.elements.DefaultCardNumberController;
import com.stripe.android.ui.core.elements.FormItemSpec;
import com.stripe.android.ui.core.elements.SaveForFutureUseController;
import com.stripe.android.ui.core.elements.menu.DropdownMenuPositionProvider;
import com.stripe.android.uicore.elements.TextFieldState;

import java.util.List;
import java.util.Set;

import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.debug.internal.ConcurrentWeakMap;

import org.koin.androidx.fragment.koin.KoinApplicationExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class KoinFunctionDispatcher implements Function2 {
    /**
     * Set at construction and never changed, it alone decides which of the thirty branches runs.
     */
    public final int selector;

    public KoinFunctionDispatcher(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each Bootstrap case returns the factory's result directly, so the caller gets whatever
        // the factory built from the scope and the parameters.
        switch (this.selector) {
            case 0:
                return Bootstrap.createUserProfileActionController((Scope) obj, (ParametersHolder) obj2);
            case 1:
                return Bootstrap.createTipBooking((Scope) obj, (ParametersHolder) obj2);
            case 2:
                return Bootstrap.createRateJourney((Scope) obj, (ParametersHolder) obj2);
            case 3:
                return Bootstrap.createTipAndRateController((Scope) obj, (ParametersHolder) obj2);
            case 4:
                return Bootstrap.createVerifyActionController((Scope) obj, (ParametersHolder) obj2);
            case 5:
                return Bootstrap.createLoginActionController((Scope) obj, (ParametersHolder) obj2);
            case 6:
                return Bootstrap.createEmailController((Scope) obj, (ParametersHolder) obj2);
            case 7:
                return Bootstrap.createOAuthProviders((Scope) obj, (ParametersHolder) obj2);
            case 8:
                // Cases 8 to 14, 17, 20 and 22 pass their cast arguments on in the order given.
                return SavedPaymentMethodMutator.b((Boolean) obj, (List) obj2);
            case 9:
                return FormViewModel.a((Set) obj, (Set) obj2);
            case 10:
                return FormViewModel.b((Set) obj, (List) obj2);
            case 11:
                return PlaceholderHelper.b((FormItemSpec) obj, (FormItemSpec) obj2);
            case 12:
                return TestMetadataKt.a((String) obj, (String) obj2);
            case 13:
                return BaseSheetViewModel.e((Boolean) obj, (Boolean) obj2);
            case 14:
                return CvcController.h((TextFieldState) obj, (Boolean) obj2);
            case 15:
                // Here, and in cases 16, 18, 19 and 21, the order is swapped: the second argument
                // is cast and passed first, and the first is unboxed from Boolean, so a null first
                // argument throws NullPointerException before the target runs.
                return CvcController.g((TextFieldState) obj2, ((Boolean) obj).booleanValue());
            case 16:
                return CvcController.f((String) obj2, ((Boolean) obj).booleanValue());
            case 17:
                return DefaultCardNumberController.h((TextFieldState) obj, (Boolean) obj2);
            case 18:
                return DefaultCardNumberController.i((TextFieldState) obj2, ((Boolean) obj).booleanValue());
            case 19:
                return DefaultCardNumberController.l((String) obj2, ((Boolean) obj).booleanValue());
            case 20:
                // The first argument is cast to a raw List, so its element types are not checked
                // here.
                return DefaultCardNumberController.d((List) obj, (CardBrand) obj2);
            case 21:
                return SaveForFutureUseController.a((String) obj2, ((Boolean) obj).booleanValue());
            case 22:
                return DropdownMenuPositionProvider.a((IntRect) obj, (IntRect) obj2);
            case 23:
                return KoinApplicationExtKt.b((Scope) obj, (ParametersHolder) obj2);
            case 24:
                return CombinedContext.a((String) obj, (CoroutineContext.Element) obj2);
            case 25:
                return CoroutineContext.DefaultImpls.a((CoroutineContext) obj, (CoroutineContext.Element) obj2);
            case 26:
                return CoroutineContextKt.c((Boolean) obj, (CoroutineContext.Element) obj2);
            case 27:
                return CoroutineContextKt.b((CoroutineContext) obj, (CoroutineContext.Element) obj2);
            case 28:
                // Both arguments go through as plain Objects with no cast, so any types reach
                // ConcurrentWeakMap.a; 29 and every other value take the same route to
                // ConcurrentWeakMap.b.
                return ConcurrentWeakMap.a(obj, obj2);
            default:
                return ConcurrentWeakMap.b(obj, obj2);
        }
    }
}
