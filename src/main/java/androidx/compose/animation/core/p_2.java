/*
 * Stores two captured values, an int and a selector, so one two-argument function class can stand
 * in for many different calls. Each of those calls takes two values, the stored int, the Composer
 * and an incoming int. The general constructor sets all four fields. The second constructor serves
 * only selector 7, whose target takes its arguments in a different order. invoke casts its first
 * argument to Composer and unboxes its second as an Integer, then calls one static target chosen
 * by the selector and returns its result. Every field is final, so an instance always dispatches
 * the same way.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalContext;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.navigation.NavHostController;
import androidx.navigation.compose.DialogHostKt;
import androidx.navigation.compose.NavBackStackEntryProviderKt;

import com.ralvirex.premiumapp3.composable.contents.CommonComposableKt;
import com.ralvirex.premiumapp3.composable.contents.booking.AltVehicleComposableKt;
import com.ralvirex.premiumapp3.composable.contents.booking.BookingComposableKt;
import com.ralvirex.premiumapp3.composable.contents.booking.BookingDisclaimerKt;
import com.ralvirex.premiumapp3.composable.controls.BottomSheetScaffoldState;
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel;
import com.stripe.android.link.ui.signup.SignUpScreenKt;
import com.stripe.android.link.ui.signup.SignUpViewModel;
import com.stripe.android.model.CardBrand;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.paymentsheet.DisplayableSavedPaymentMethod;
import com.stripe.android.paymentsheet.addresselement.AutocompleteScreenKt;
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountEmittersKt;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormArguments;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormViewModel;
import com.stripe.android.paymentsheet.state.WalletsProcessingState;
import com.stripe.android.paymentsheet.ui.EditPaymentMethodKt;
import com.stripe.android.paymentsheet.ui.EditPaymentMethodViewState;
import com.stripe.android.paymentsheet.ui.PaymentSheetFlowType;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;
import com.stripe.android.paymentsheet.ui.PrimaryButtonKt;
import com.stripe.android.paymentsheet.ui.PrimaryButtonNewKt;
import com.stripe.android.paymentsheet.ui.UpdatePaymentMethodInteractor;
import com.stripe.android.paymentsheet.ui.UpdatePaymentMethodUIKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;
import com.stripe.android.ui.core.elements.StaticTextElement;
import com.stripe.android.ui.core.elements.StaticTextElementUIKt;

import java.util.Collection;
import java.util.List;

import javax.inject.Provider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class p_2 implements Function2 {
    /**
     * Selector: each value from 0 to 26 picks one listed case, and any other value, negatives
     * included, reaches the fallback at the end of invoke.
     */
    public final int a;
    /**
     * First captured value. Its expected type depends on the selector, for example a Modifier for
     * 1, a ProvidedValue array for 4 and an Object array for 7.
     */
    public final Object c;
    /**
     * Second captured value, cast according to the case. For selector 7 it must hold the
     * ComposableLambdaNImpl.
     */
    public final Object d;
    /**
     * Forwarded unchanged to every target as the third argument, except in case 7, where it comes
     * second.
     */
    public final int b;

    /**
     * Parameters come in the order (changed, kind, first, second), unlike the field order and
     * unlike the other constructor. Swapping the two ints silently changes the route instead of
     * failing.
     */
    public p_2(int changed, int kind, Object first, Object second) {
        this.a = kind;
        this.c = first;
        this.d = second;
        this.b = changed;
    }

    /**
     * Casts happen here, not at construction, so a captured value of the wrong type for the
     * selector fails with ClassCastException only when invoked. A null incoming second argument
     * fails on unboxing with NullPointerException. Casting a null captured value succeeds, so such
     * nulls reach the target.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        // a selects which composable restart function is called with the two captured values
        switch (this.a) {
            case 0: {
                // This is the only case that passes d without a cast, so any object is accepted as
                // the second value.
                return Transition.b((Transition)this.c, this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 1: {
                return CanvasKt.b((Modifier)this.c, (Function1)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 2: {
                return ContextMenuScope.a((ContextMenuScope)this.c, (ContextMenuColors)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 3: {
                return CompositionLocalKt.a((ProvidedValue)this.c, (Function2)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 4: {
                // Differs from case 3 only in expecting an array of ProvidedValue in c instead of
                // a single value.
                return CompositionLocalKt.c((ProvidedValue[])this.c, (Function2)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 5: {
                return CompositionLocalKt.b((CompositionLocalContext)this.c, (Function2)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 6: {
                return ComposableLambdaImpl.o((ComposableLambdaImpl)this.c, this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 7: {
                // Arguments go in the order (array, int, lambda), matching the constructor at the
                // end of the class that fixes the selector to 7.
                return ComposableLambdaNImpl.a((Object[])this.c, (int)this.b, (ComposableLambdaNImpl)this.d, (Composer)composer, (int)((Integer)changed));
            }
            case 8: {
                return DialogHostKt.e((List)this.c, (Collection)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 9: {
                return NavBackStackEntryProviderKt.b((SaveableStateHolder)this.c, (Function2)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 10: {
                return CommonComposableKt.invokeCollapseBottomSheet((MutableSharedFlow)this.c, (BottomSheetScaffoldState)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 11: {
                return AltVehicleComposableKt.restartBottomSheetStateUpdate((BottomSheetScaffoldState)this.c, (Function1)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 12: {
                return BookingComposableKt.restartUpdateNavigationFab((BottomSheetScaffoldState)this.c, (BookingViewModel)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 13: {
                return BookingDisclaimerKt.invokeInfoItem((Painter)this.c, (String)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 14: {
                return SignUpScreenKt.d((SignUpViewModel)this.c, (NavHostController)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 15: {
                return AutocompleteScreenKt.b((Provider)this.c, (String)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 16: {
                return USBankAccountEmittersKt.a((USBankAccountFormViewModel)this.c, (USBankAccountFormArguments)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 17: {
                return EditPaymentMethodKt.f((EditPaymentMethodViewState)this.c, (Function1)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 18: {
                // Cases 18 to 21 call four different functions of one class. For 18 and 21, c
                // holds a view model; for 19 and 20 it holds a BoxScope or a ScrollState.
                return PaymentSheetScreenKt.k((BaseSheetViewModel)this.c, (PaymentSheetFlowType)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 19: {
                return PaymentSheetScreenKt.f((BoxScope)this.c, (WalletsProcessingState)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 20: {
                return PaymentSheetScreenKt.a((ScrollState)this.c, (PaymentSheetScreen)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 21: {
                return PaymentSheetScreenKt.b((BaseSheetViewModel)this.c, (Function2)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 22: {
                // d is cast to Integer but not unboxed here, so a null second value is passed
                // through rather than thrown on.
                return PrimaryButtonKt.a((String)this.c, (Integer)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 23: {
                return PrimaryButtonNewKt.a((BoxScope)this.c, (Function0)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 24: {
                // Cases 24 to 26 share a target class, but each expects a different type in c: an
                // interactor, a saved payment method or a card brand.
                return UpdatePaymentMethodUIKt.k((UpdatePaymentMethodInteractor)this.c, (Modifier)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 25: {
                return UpdatePaymentMethodUIKt.d((DisplayableSavedPaymentMethod)this.c, (PaymentMethod.Card)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 26: {
                return UpdatePaymentMethodUIKt.e((CardBrand)this.c, (Modifier)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
            }
        }
        // Fallback for selector 27 or any value outside 0 to 26, such as -1; c must then be a
        // StaticTextElement and d a Modifier.
        return StaticTextElementUIKt.a((StaticTextElement)this.c, (Modifier)this.d, (int)this.b, (Composer)composer, (int)((Integer)changed));
    }

    /**
     * Fixes the selector at 7 and takes the int between the array and the lambda, so building this
     * case needs no selector argument.
     */
    public p_2(Object[] args, int changed, ComposableLambdaNImpl lambda) {
        this.a = 7;
        this.c = args;
        this.b = changed;
        this.d = lambda;
    }
}
