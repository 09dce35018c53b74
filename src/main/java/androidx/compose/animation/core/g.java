/*
 * Packs one captured object, an int and a selector into a two-argument function object, so that
 * one class can stand in for many different restart calls. Its invoke treats the first argument as
 * the Composer and the second as a boxed Integer. It passes both, with the captured object and the
 * stored int, to the single static function chosen by the selector, and returns that function's
 * result as it is. All fields are final and set only in the constructor, so an instance always
 * dispatches the same way.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.navigation.compose.DialogHostKt;
import androidx.navigation.compose.DialogNavigator;

import com.ralvirex.premiumapp3.composable.contents.favourites.ConfirmFavouriteComposableKt;
import com.ralvirex.premiumapp3.composable.contents.vehicledetails.VehicleDetailsComposableKt;
import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel;
import com.ralvirex.premiumapp3.viewmodels.VehicleDetailsViewModel;
import com.stripe.android.link.ui.LinkButtonKt;
import com.stripe.android.link.ui.verification.VerificationScreenKt;
import com.stripe.android.link.ui.verification.VerificationViewModel;
import com.stripe.android.paymentelement.EmbeddedPaymentElement;
import com.stripe.android.paymentsheet.PaymentOptionsViewModel;
import com.stripe.android.paymentsheet.PaymentSheetViewModel;
import com.stripe.android.paymentsheet.addresselement.AutocompleteScreenKt;
import com.stripe.android.paymentsheet.addresselement.AutocompleteViewModel;
import com.stripe.android.paymentsheet.addresselement.InputAddressScreenKt;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationFormKt;
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionInteractor;
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionScreenKt;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;
import com.stripe.android.paymentsheet.ui.UpdatePaymentMethodInteractor;
import com.stripe.android.paymentsheet.ui.UpdatePaymentMethodUIKt;
import com.stripe.android.paymentsheet.verticalmode.ManageOneSavedPaymentMethodInteractor;
import com.stripe.android.paymentsheet.verticalmode.ManageOneSavedPaymentMethodUIKt;
import com.stripe.android.paymentsheet.verticalmode.ManageScreenInteractor;
import com.stripe.android.paymentsheet.verticalmode.ManageScreenUIKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;

import javax.inject.Provider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Each case casts the same Object field to a different type, so the selector and the captured
 * object's type must agree, or invoke fails with ClassCastException.
 */
public final class g implements Function2 {
    /**
     * Selector: each value from 0 to 18 picks one listed case, and any other value, negatives
     * included, reaches the fallback at the end of invoke.
     */
    public final int a;
    /**
     * Stored as Object and cast only inside invoke, so a mismatched type is not caught when the
     * instance is built and fails only when it is called.
     */
    public final Object c;
    /**
     * Forwarded unchanged as the second argument of every target, ahead of the Composer and the
     * incoming int.
     */
    public final int b;

    /**
     * Parameters come in the order (target, changed, kind), not the field order. Swapping the two
     * ints would not fail at construction; it would send calls to another case or to the fallback.
     */
    public g(Object target, int changed, int kind) {
        this.a = kind;
        this.c = target;
        this.b = changed;
    }

    /**
     * The incoming second argument is unboxed with (int)((Integer)changed), so null throws
     * NullPointerException and a non-Integer throws ClassCastException before any target runs.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        // a selects which composable restart function is called with the captured target
        switch (this.a) {
            case 0: {
                return InfiniteTransition.a((InfiniteTransition)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 1: {
                return BoxKt.a((Modifier)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 2: {
                return CoreTextFieldKt.d((TextFieldSelectionManager)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 3: {
                return TextLinkScope.l((TextLinkScope)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 4: {
                return DialogHostKt.b((DialogNavigator)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 5: {
                // Example: with selector 5 and a ConfirmFavouriteViewModel captured,
                // invoke(composer, 3) calls recomposeAddressLines(viewModel, b, composer, 3) and
                // returns its result.
                return ConfirmFavouriteComposableKt.recomposeAddressLines((ConfirmFavouriteViewModel)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 6: {
                return VehicleDetailsComposableKt.updateContent((VehicleDetailsViewModel)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 7: {
                return LinkButtonKt.i((RowScope)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 8: {
                return VerificationScreenKt.b((VerificationViewModel)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 9: {
                return AutocompleteScreenKt.c((AutocompleteViewModel)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 10: {
                return InputAddressScreenKt.d((Provider)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 11: {
                return BacsMandateConfirmationFormKt.g((Function1)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 12: {
                return CvcRecollectionScreenKt.i((CvcRecollectionInteractor)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 13: {
                // Cases 13, 14 and 15 call three different functions of the same class, and each
                // expects its own view-model type in c.
                return PaymentSheetScreenKt.c((PaymentOptionsViewModel)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 14: {
                return PaymentSheetScreenKt.l((PaymentSheetViewModel)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 15: {
                return PaymentSheetScreenKt.e((BaseSheetViewModel)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 16: {
                return UpdatePaymentMethodUIKt.a((UpdatePaymentMethodInteractor)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 17: {
                return ManageOneSavedPaymentMethodUIKt.a((ManageOneSavedPaymentMethodInteractor)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
            case 18: {
                return ManageScreenUIKt.c((ManageScreenInteractor)this.c, this.b, (Composer)composer, (int)((Integer)changed));
            }
        }
        // Fallback reached for selector 19 or any value outside 0 to 18, such as -1; c must then
        // be an EmbeddedPaymentElement.
        return EmbeddedPaymentElement.a((EmbeddedPaymentElement)this.c, this.b, (Composer)composer, (int)((Integer)changed));
    }
}
