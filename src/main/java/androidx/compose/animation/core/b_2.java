/*
 * Zero-argument callback that captures two objects and a selector tag, then forwards the pair to
 * one of thirty static targets when invoked. The tag is fixed at construction, so a given instance
 * always calls the same target. Each case casts b and c to the types its target expects, so the
 * pair passed to the constructor must match the tag. Cases 0 to 8 reach animation, layout,
 * text-selection, runtime and navigation helpers; 9 to 16 reach app screens and view models; 17
 * onward reach card-entry and payment-sheet classes.
 */
package androidx.compose.animation.core;

import android.content.Context;

import androidx.collection.MutableScatterSet;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemProviderKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.text.Handle;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.MovableContentStateReference;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.tooling.CompositionErrorContextImpl;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.compose.DialogHostKt;
import androidx.navigation.compose.DialogNavigator;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.composable.contents.favourites.ConfirmFavouriteComposableKt;
import com.ralvirex.premiumapp3.databinding.FragmentPayAtEndDialogBinding;
import com.ralvirex.premiumapp3.databinding.MissingCardsDialogBinding;
import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress;
import com.ralvirex.premiumapp3.ui.dialogs.MissingCardsDialogFragment;
import com.ralvirex.premiumapp3.ui.dialogs.PayAtEndDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment$driverFoundAnimations$2$1;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;
import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel;
import com.ralvirex.premiumapp3.viewmodels.dialogs.TermsUpdateDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel;
import com.talrono.judokit.android.ui.cardentry.CardEntryFragment;
import com.talrono.judokit.android.ui.cardentry.components.CardEntryFormView;
import com.talrono.judokit.android.ui.common.ProgressButton;
import com.stripe.android.core.networking.DefaultStripeNetworkClient;
import com.stripe.android.core.networking.StripeRequest;
import com.stripe.android.link.ui.inline.UserInput;
import com.stripe.android.link.ui.signup.SignUpScreenKt;
import com.stripe.android.payments.core.authentication.DefaultPaymentNextActionHandlerRegistry;
import com.stripe.android.paymentsheet.LinkInlineHandler;
import com.stripe.android.paymentsheet.PaymentOptionsViewModel;
import com.stripe.android.paymentsheet.PaymentSheetViewModel;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.paymentsheet.navigation.NavigationHandler;
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen;
import com.stripe.android.paymentsheet.paymentdatacollection.FormArguments;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormArguments;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormKt;
import com.stripe.android.ui.core.StripeCardScanProxy;
import com.stripe.android.ui.core.elements.AfterpayClearpayElementUIKt;
import com.stripe.android.ui.core.elements.AfterpayClearpayHeaderElement;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.Channel;

public final class b_2 implements Function0 {
    /**
     * Selector tag; it decides which case invoke runs and never changes after construction.
     */
    public final int a;
    /**
     * First captured argument; its required runtime type depends on a.
     */
    public final Object b;
    public final Object c;

    /**
     * The tag is the last parameter, after the two captured objects.
     */
    public b_2(Object obj, Object obj2, int i) {
        this.a = i;
        b = obj;
        c = obj2;
    }

    @Override
    public final Object invoke() {
        // Whatever the selected target returns is handed back unchanged as the callback's result.
        switch (a) {
            case 0:
                // c is passed without a cast, so any object is accepted here and in case 6.
                return AnimateAsStateKt.a((Channel) b, c);
            case 1:
                return LazyStaggeredGridItemProviderKt.b((State) b, (LazyStaggeredGridState) c);
            case 2:
                return TextFieldSelectionState.b((TextFieldSelectionState) b, (Handle) c);
            case 3:
                return TextFieldSelectionState_androidKt.c((CoroutineScope) b, (Function1) c);
            case 4:
                return ComposerImpl.a((ComposerImpl) b, (MovableContentStateReference) c);
            case 5:
                return Recomposer.b((MutableScatterSet) b, (ControlledComposition) c);
            case 6:
                return CompositionErrorContextImpl.a((CompositionErrorContextImpl) b, c);
            case 7:
                return NavController.NavControllerNavigatorState.a((NavController.NavControllerNavigatorState) b, (NavBackStackEntry) c);
            case 8:
                return DialogHostKt.d((DialogNavigator) b, (NavBackStackEntry) c);
            case 9:
                return ConfirmFavouriteComposableKt.onFavouriteClicked((ConfirmFavouriteViewModel) b, (FavouriteAddress.Category) c);
            case 10:
                return MissingCardsDialogFragment.runBindingAction((MissingCardsDialogBinding) b, (MissingCardsDialogFragment) c);
            case 11:
                return PayAtEndDialogFragment.runBindingAction((FragmentPayAtEndDialogBinding) b, (PayAtEndDialogFragment) c);
            case 12:
                // b is cast to Integer, so a boxed int (possibly a status or counter value from
                // the caller) must be captured as the first object.
                return BookingConfirmationFragment.processBookingStatusTick((Integer) b, (BookingConfirmationFragment) c);
            case 13:
                return BookingConfirmationFragment$driverFoundAnimations$2$1.showBookingAfterDelay((BookingConfirmationFragment) b, (BookingContent) c);
            case 14:
                return PlaceBookingFragment.runAnimationAction((LottieAnimationView) b, (PlaceBookingFragment) c);
            case 15:
                return TermsUpdateDialogViewModel.runTextAction((TermsUpdateDialogViewModel) b, (String) c);
            case 16:
                return SelectPaymentViewModel.runTextAction((SelectPaymentViewModel) b, (String) c);
            case 17:
                return CardEntryFragment.i((CardEntryFormView) b, (CardEntryFragment) c);
            case 18:
                return ProgressButton.b((Context) b, (ProgressButton) c);
            case 19:
                return DefaultStripeNetworkClient.b((DefaultStripeNetworkClient) b, (StripeRequest) c);
            case 20:
                return SignUpScreenKt.h((Function0) b, (SoftwareKeyboardController) c);
            case 21:
                return DefaultPaymentNextActionHandlerRegistry.a((DefaultPaymentNextActionHandlerRegistry) b, (Context) c);
            case 22:
                return LinkInlineHandler.a((LinkInlineHandler) b, (UserInput) c);
            case 23:
                return PaymentOptionsViewModel.i((EventReporter) b, (PaymentOptionsViewModel) c);
            case 24:
                return PaymentSheetViewModel.g((EventReporter) b, (PaymentSheetViewModel) c);
            case 25:
                return NavigationHandler.b((NavigationHandler) b, (PaymentSheetScreen) c);
            case 26:
                return USBankAccountFormKt.e((USBankAccountFormArguments) b, (FormArguments) c);
            case 27:
                // The arguments go out in the reverse order, c before b, unlike every other case.
                return USBankAccountFormKt.c((MutableState) c, (Function0) b);
            case 28:
                // Only the Fragment is cast from b; the Function1 in c is the callback handed to
                // the target.
                return StripeCardScanProxy.Companion.b((Fragment) b, (Function1) c);
            default:
                // Every tag not matched above, including negative values and values above 28,
                // reaches this target; a mismatched pair then fails with ClassCastException.
                return AfterpayClearpayElementUIKt.b((AfterpayClearpayHeaderElement) b, (Context) c);
        }
    }
}
