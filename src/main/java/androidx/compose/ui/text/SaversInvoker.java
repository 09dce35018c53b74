/*
 * A single Function1 class covering thirty one-argument callbacks, picked by the selector set at
 * construction. Cases 0 to 12 pass the value to text saver routines, 13 to 15 to font resolution,
 * 16 to a text field routine, and 17 to 19 to view binding helpers. The rest go to navigation
 * routines that take a Context, a builder, creation extras or a destination. Where a routine names
 * a parameter type the value is cast to it, and a mismatch throws ClassCastException.
 */
package androidx.compose.ui.text;

import android.content.Context;

import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.FontListFontFamilyTypefaceAdapter;
import androidx.compose.ui.text.font.TypefaceRequest;
import androidx.compose.ui.text.font.TypefaceResult;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.viewinterop.AndroidViewBindingKt;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.navigation.ActivityNavigator;
import androidx.navigation.AnimBuilder;
import androidx.navigation.NavController;
import androidx.navigation.NavControllerViewModelKt;
import androidx.navigation.NavDeepLinkBuilder;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphBuilder;
import androidx.navigation.PopUpToBuilder;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;

public final class SaversInvoker implements kotlin.jvm.functions.Function1 {
    /**
     * Any selector outside 0 to 28 reaches the default NavGraphBuilder branch.
     */
    public final int selector;

    public SaversInvoker(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.selector) {
            case 0:
                // Cases 0 to 12, and 16 below, hand over the value uncast, so the routine itself
                // decides which types it accepts.
                return SaversKt.h(value);
            case 1:
                return SaversKt.r(value);
            case 2:
                return SaversKt.x(value);
            case 3:
                return SaversKt.t(value);
            case 4:
                return SaversKt.s(value);
            case 5:
                return SaversKt.R(value);
            case 6:
                return SaversKt.z(value);
            case 7:
                return SaversKt.H(value);
            case 8:
                return SaversKt.f(value);
            case 9:
                return SaversKt.q(value);
            case 10:
                return Savers_androidKt.e(value);
            case 11:
                return Savers_androidKt.c(value);
            case 12:
                return Savers_androidKt.a(value);
            case 13:
                // Cases 13 and 14 take the same immutable typeface result but call different
                // routines.
                return FontFamilyResolverImpl.c((TypefaceResult.Immutable) value);
            case 14:
                return FontFamilyResolverImpl.b((TypefaceResult.Immutable) value);
            case 15:
                return FontListFontFamilyTypefaceAdapter.a((TypefaceRequest) value);
            case 16:
                return TextFieldValue.b(value);
            case 17:
                return AndroidViewBindingKt.g((ViewBinding) value);
            case 18:
                return AndroidViewBindingKt.a((ViewBinding) value);
            case 19:
                return AndroidViewBindingKt.b((ViewBinding) value);
            case 20:
                // The branches that take a Context are 20, 23, 25 and 26, and each needs a Context
                // argument.
                return ActivityNavigator.c((Context) value);
            case 21:
                return NavController.f((AnimBuilder) value);
            case 22:
                return NavController.d((PopUpToBuilder) value);
            case 23:
                return NavController.a((Context) value);
            case 24:
                return NavControllerViewModelKt.a((CreationExtras) value);
            case 25:
                return NavDeepLinkBuilder.b((Context) value);
            case 26:
                return NavDeepLinkBuilder.a((Context) value);
            case 27:
                return ((NavDestination.Companion) null).a((NavDestination) value);
            case 28:
                return ((NavGraph.Companion) null).a((NavDestination) value);
            // Selector 29 and every out-of-range value end up here, with the value cast to
            // NavDestination.
            default:
                return NavGraphBuilder.a((NavDestination) value);
        }
    }
}
