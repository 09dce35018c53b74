/*
 * Supplies a no-argument callback whose body is fixed when the object is built. The constructor
 * stores an int, and each invoke maps it through a switch to one static call on a Compose,
 * lifecycle, navigation, Room, saved-state, SQLite or app class, then returns that call's result
 * as is. One class thus covers thirty branches. The index is the only state an instance carries,
 * so instances share nothing with each other.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.content.internal.ReceiveContentConfigurationKt;
import androidx.compose.foundation.contextmenu.ContextMenuArea_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProviderKt;
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviors_androidKt;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.foundation.text.selection.SelectionRegistrarKt;
import androidx.compose.foundation.text.selection.TextSelectionColorsKt;
import androidx.compose.material.ripple.RippleThemeKt;
import androidx.compose.runtime.tooling.CompositionErrorContextKt;
import androidx.compose.runtime.tooling.InspectionTablesKt;
import androidx.compose.ui.text.SpanStyleKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.compose.LocalLifecycleOwnerKt;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.navigation.internal.NavBackStackEntryImpl;
import androidx.room.TriggerBasedInvalidationTracker;
import androidx.savedstate.internal.SavedStateRegistryImpl;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.ralvirex.premiumapp3.composable.contents.booking.BookingAddressMarkerKt;
import com.ralvirex.premiumapp3.composable.contents.favourites.ConfirmFavouriteComposableKt;
import com.ralvirex.premiumapp3.composable.contents.favourites.FavouriteSavedComposableKt;

import kotlin.jvm.functions.Function0;

/** Runs one of several no-argument lambda bodies, chosen by {@link #index}. */
public final class u implements Function0 {
    /**
     * Final, so every invoke on one instance runs the same branch. Values 0 to 28 select a
     * numbered case, and any other value, negative or above 28, reaches the default.
     */
    public final int index;

    /**
     * Accepts any int without a check. An out-of-range value fails neither here nor in invoke; it
     * quietly picks the default branch.
     */
    public u(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // The delegate's return value comes back typed only as Object, so a caller has to know
        // from the index what it gets. For example, new u(19).invoke() returns whatever
        // TriggerBasedInvalidationTracker.b() returns.
        switch (this.index) {
            case 0:
                return TransitionKt.d();
            case 1:
                return ReceiveContentConfigurationKt.a();
            case 2:
                return ContextMenuArea_androidKt.a();
            case 3:
                return TextContextMenuProviderKt.a();
            case 4:
                return TextContextMenuProviderKt.b();
            case 5:
                return PlatformSelectionBehaviors_androidKt.b();
            case 6:
                return SelectionContainerKt.b();
            case 7:
                return SelectionRegistrarKt.a();
            case 8:
                return TextSelectionColorsKt.a();
            case 9:
                return RippleThemeKt.a();
            case 10:
                return CompositionErrorContextKt.a();
            case 11:
                return InspectionTablesKt.a();
            case 12:
                return SpanStyleKt.a();
            case 13:
                return ViewModelLazy.a();
            case 14:
                return LocalLifecycleOwnerKt.a();
            case 15:
                return LocalViewModelStoreOwner.a();
            case 16:
                return NavBackStackEntryImpl.c();
            case 17:
                return NavBackStackEntryImpl.b();
            // Indexes 18 to 22 all go to TriggerBasedInvalidationTracker, but each goes to a
            // different static method, so neighbouring indexes are not interchangeable.
            case 18:
                return TriggerBasedInvalidationTracker.e();
            case 19:
                return TriggerBasedInvalidationTracker.b();
            case 20:
                return TriggerBasedInvalidationTracker.a();
            case 21:
                return TriggerBasedInvalidationTracker.f();
            case 22:
                return TriggerBasedInvalidationTracker.d();
            case 23:
                return SavedStateRegistryImpl.b();
            case 24:
                return FrameworkSQLiteDatabase.d();
            case 25:
                return FrameworkSQLiteDatabase.a();
            case 26:
                return BookingAddressMarkerKt.doNothing();
            case 27:
                return ConfirmFavouriteComposableKt.noOpCustomTextAction();
            case 28:
                return ConfirmFavouriteComposableKt.noOpContentAction();
            // Serves index 29 and every unlisted value alike: new u(29), new u(-1) and new u(100)
            // all call FavouriteSavedComposableKt.returnUnitNoOp().
            default:
                return FavouriteSavedComposableKt.returnUnitNoOp();
        }
    }
}
