/*
 * Replays one of twenty composable calls, each taking three stored values, an int, a Composer and
 * a second int. The three values sit in the untyped fields c, d and e, and invoke casts them per
 * variant, so the constructor that filled them and the variant number must agree. The four
 * constructors place their arguments into those fields differently, which lets each branch read
 * them in its target's parameter order. Only the TextFieldValue constructor fixes the variant, at
 * 12; the others take it from the caller.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.foundation.text.selection.OffsetProvider;
import androidx.compose.material.AlertDialogKt;
import androidx.compose.material.BackdropScaffoldKt;
import androidx.compose.material.BackdropValue;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.NavBackStackEntryProviderKt;

import com.ralvirex.premiumapp3.composable.contents.booking.BookingFooterKt;
import com.ralvirex.premiumapp3.composable.contents.tipandrate.TipComposableKt;
import com.ralvirex.premiumapp3.composable.controls.CardTextFieldKt;
import com.ralvirex.premiumapp3.composable.controls.OutlineButtonKt;
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel;
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel;
import com.stripe.android.link.ui.LinkAppBarKt;
import com.stripe.android.link.ui.LinkAppBarState;
import com.stripe.android.paymentsheet.DisplayableSavedPaymentMethod;
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateButtonKt;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateButtonType;
import com.stripe.android.paymentsheet.ui.RemovePaymentMethodDialogUIKt;
import com.stripe.android.paymentsheet.ui.SavedPaymentMethodTabLayoutUIKt;
import com.stripe.android.paymentsheet.ui.SelectSavedPaymentMethodsInteractor;
import com.stripe.android.paymentsheet.ui.SepaMandateActivityKt;
import com.stripe.android.paymentsheet.ui.UpdatePaymentMethodUIKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

public final class t implements Function2 {

    // Selects which composable invoke() calls.
    public final int a;
    public final Object c;
    public final Object d;
    public final Object e;
    /**
     * Forwarded unchanged as the int just before the Composer in every branch.
     */
    public final int b;

    /**
     * Stores its arguments in c, d, e order, which suits branches that read them back in that
     * order, such as 1 through 11 and 14 through 16.
     */
    public t(int changed, int variant, Object first, Object second, Object third) {
        this.a = variant;
        this.c = first;
        this.d = second;
        this.e = third;
        this.b = changed;
    }

    /**
     * Puts the trailing Modifier in c. This fits branch 17 and the default branch: both pass d,
     * then e, then c, so the target receives the arguments in this constructor's order.
     */
    public t(Object second, Object third, Modifier modifier, int changed, int variant) {
        this.a = variant;
        this.d = second;
        this.e = third;
        this.c = modifier;
        this.b = changed;
    }

    /**
     * Puts the String in d and first in c. This matches branches 13 and 18, whose targets take the
     * text before the value held in c.
     */
    public t(String text, Object first, Function0 action, int changed, int variant) {
        this.a = variant;
        this.d = text;
        this.c = first;
        this.e = action;
        this.b = changed;
    }

    /**
     * Stores onValueChange in e and action in d, the reverse of the generic constructors. Branch
     * 12 then passes c, e, d, which restores the order textFieldValue, onValueChange, action.
     */
    public t(TextFieldValue textFieldValue, Function1 onValueChange, Function0 action, int changed) {
        this.a = 12;
        this.c = textFieldValue;
        this.e = onValueChange;
        this.d = action;
        this.b = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // All branches share this cast, so a first argument that is not a Composer fails with
        // ClassCastException before any call is made.
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        // Any variant of 19 or above, and any negative one, goes to the default branch, which
        // casts d and e to Integer.
        switch (a) {
            case 0:
                return CanvasKt.a((Modifier) this.c, (String) this.d, (Function1) this.e, this.b, composer, intValue);
            case 1:
                return DefaultTextContextMenuDropdownProvider_androidKt.d((TextContextMenuSession) this.c, (TextContextMenuDataProvider) this.d, (Function0) this.e, this.b, composer, intValue);
            case 2:
                return BasicTextContextMenuProviderKt.b((ProvidableCompositionLocal) this.c, (Function5) this.d, (Function2) this.e, this.b, composer, intValue);
            case 3:
                return AndroidSelectionHandles_androidKt.b((OffsetProvider) this.c, (Alignment) this.d, (Function2) this.e, this.b, composer, intValue);
            case 4:
                return AlertDialogKt.c((ColumnScope) this.c, (Function2) this.d, (Function2) this.e, this.b, composer, intValue);
            case 5:
                return BackdropScaffoldKt.a((BackdropValue) this.c, (Function2) this.d, (Function2) this.e, this.b, composer, intValue);
            case 6:
                // Branch 6 alone forwards d and e uncast, as plain Objects.
                return ComposableLambdaImpl.l((ComposableLambdaImpl) this.c, this.d, this.e, this.b, composer, intValue);
            case 7:
                return LifecycleEffectKt.m((LifecycleOwner) this.c, (LifecycleStartStopEffectScope) this.d, (Function1) this.e, this.b, composer, intValue);
            case 8:
                return LifecycleEffectKt.f((LifecycleOwner) this.c, (LifecycleResumePauseEffectScope) this.d, (Function1) this.e, this.b, composer, intValue);
            case 9:
                return NavBackStackEntryProviderKt.c((NavBackStackEntry) this.c, (SaveableStateHolder) this.d, (Function2) this.e, this.b, composer, intValue);
            case 10:
                // Branches 4 and 10 expect c to hold a ColumnScope receiver, so it must be
                // captured as such when the instance is built.
                return BookingFooterKt.e((ColumnScope) this.c, (BookingViewModel.PromoRewardState) this.d, (Function0) this.e, this.b, composer, intValue);
            case 11:
                return TipComposableKt.j((Modifier) this.c, (TipViewModel) this.d, (SoftwareKeyboardController) this.e, this.b, composer, intValue);
            case 12:
                return CardTextFieldKt.c((TextFieldValue) this.c, (Function1) this.e, (Function0) this.d, this.b, composer, intValue);
            case 13:
                return OutlineButtonKt.a((String) this.d, (Modifier) this.c, (Function0) this.e, this.b, composer, intValue);
            case 14:
                return LinkAppBarKt.b((LinkAppBarState) this.c, (Function0) this.d, (Function1) this.e, this.b, composer, intValue);
            case 15:
                return BacsMandateButtonKt.a((BacsMandateButtonType) this.c, (String) this.d, (Function0) this.e, this.b, composer, intValue);
            case 16:
                return RemovePaymentMethodDialogUIKt.a((DisplayableSavedPaymentMethod) this.c, (Function0) this.d, (Function0) this.e, this.b, composer, intValue);
            case 17:
                // Apart from 12, branches 13, 17, 18 and the default read d first; here the
                // Modifier in c goes last.
                return SavedPaymentMethodTabLayoutUIKt.g((SelectSavedPaymentMethodsInteractor) this.d, (PaymentSheetScreen.SelectSavedPaymentMethods.CvcRecollectionState) this.e, (Modifier) this.c, this.b, composer, intValue);
            case 18:
                return SepaMandateActivityKt.a((String) this.d, (Function0) this.c, (Function0) this.e, this.b, composer, intValue);
            default:
                // Casting null to Integer succeeds, so absent values in d or e reach the target as
                // null instead of failing here.
                return UpdatePaymentMethodUIKt.o((Integer) this.d, (Integer) this.e, (Modifier) this.c, this.b, composer, intValue);
        }
    }
}
