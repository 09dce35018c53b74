/*
 * Packs seven arguments for one of four composable-style functions into a single Function2,
 * reusing three Object slots and four primitive slots across unrelated call sites. Each
 * constructor fixes kind and decides what primary, secondary and tertiary hold. invoke casts those
 * slots back to the types that kind expects, then calls the target with the Composer and int it
 * receives. The constructor used therefore decides both the target and how the stored objects are
 * read.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.ralvirex.premiumapp3.composable.contents.favourites.ConfirmFavouriteComposableKt;
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress;
import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel;
import com.stripe.android.paymentsheet.verticalmode.NewPaymentMethodVerticalLayoutUIKt;
import com.stripe.android.ui.core.FormUIKt;
import com.stripe.android.uicore.elements.FormElement;
import com.stripe.android.uicore.elements.IdentifierSpec;
import com.stripe.android.uicore.image.StripeImageLoader;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BookingSectionLambda implements Function2 {
    public final int kind;
    /**
     * Holds a Modifier for kinds 0 and 2, a FavouriteAddress.Category for kind 1 and a FormElement
     * for kind 3.
     */
    public final Object primary;
    /**
     * Holds a String for kinds 0 and 1, a List for kind 2 and a Set for kind 3.
     */
    public final Object secondary;
    public final int intArg;
    public final boolean boolArg;
    /**
     * Holds a Function0 for kind 0, a ConfirmFavouriteViewModel for kind 1, a StripeImageLoader
     * for kind 2 and an IdentifierSpec for kind 3.
     */
    public final Object tertiary;
    public final int padding;
    public final int extra;

    public BookingSectionLambda(Modifier modifier, String str, int intArg, boolean boolArg, Function0 function0, int padding, int extra) {
        this.kind = 0;
        this.primary = modifier;
        this.secondary = str;
        this.intArg = intArg;
        this.boolArg = boolArg;
        this.tertiary = function0;
        this.padding = padding;
        this.extra = extra;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // kind is only ever 0 to 3, because each constructor assigns it a constant. The casts in
        // each case therefore match the slot types that the same constructor stored.
        switch (this.kind) {
            case 0:
                return BookingInfoButtonKt.a((Modifier) this.primary, (String) this.secondary, this.intArg, this.boolArg, (Function0) this.tertiary, this.padding, this.extra, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 1:
                return ConfirmFavouriteComposableKt.a((String) this.secondary, this.intArg, this.boolArg, (FavouriteAddress.Category) this.primary, (ConfirmFavouriteViewModel) this.tertiary, this.padding, this.extra, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 2:
                return NewPaymentMethodVerticalLayoutUIKt.a((List) this.secondary, this.intArg, this.boolArg, (StripeImageLoader) this.tertiary, (Modifier) this.primary, this.padding, this.extra, (Composer) composerArg, ((Integer) changedArg).intValue());
            default:
                // Kind 3 passes intArg before padding and puts boolArg after both, following its
                // constructor's parameter order rather than the order the other kinds use.
                return FormUIKt.a((FormElement) this.primary, this.intArg, this.padding, this.boolArg, (Set) this.secondary, (IdentifierSpec) this.tertiary, this.extra, (Composer) composerArg, ((Integer) changedArg).intValue());
        }
    }

    public BookingSectionLambda(List list, int intArg, boolean boolArg, StripeImageLoader stripeImageLoader, Modifier modifier, int padding, int extra) {
        this.kind = 2;
        this.secondary = list;
        this.intArg = intArg;
        this.boolArg = boolArg;
        this.tertiary = stripeImageLoader;
        this.primary = modifier;
        this.padding = padding;
        this.extra = extra;
    }

    public BookingSectionLambda(FormElement formElement, int intArg, int padding, boolean boolArg, Set set, IdentifierSpec identifierSpec, int extra) {
        this.kind = 3;
        this.primary = formElement;
        this.intArg = intArg;
        this.padding = padding;
        this.boolArg = boolArg;
        this.secondary = set;
        this.tertiary = identifierSpec;
        this.extra = extra;
    }

    public BookingSectionLambda(String str, int intArg, boolean boolArg, FavouriteAddress.Category category, ConfirmFavouriteViewModel confirmFavouriteViewModel, int padding, int extra) {
        this.kind = 1;
        this.secondary = str;
        this.intArg = intArg;
        this.boolArg = boolArg;
        this.primary = category;
        this.tertiary = confirmFavouriteViewModel;
        this.padding = padding;
        this.extra = extra;
    }
}
