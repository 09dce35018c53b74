/*
 * Packs any of thirty three-argument callbacks into one Function1 object. The constructor captures
 * two values and a case number. Later, invoke casts both captured values and its own argument to
 * the types that case expects, then passes them to a static helper in the Compose runtime,
 * navigation, a fragment or a payment view holder. The case number is final, so an instance always
 * takes the same branch. Callers must pair each case number with captured values of matching
 * types, because a mismatch only shows up at invoke time as a ClassCastException.
 */
package app.ui.callbacks;

import android.animation.Animator;
import android.content.Context;
import android.os.Parcel;

import androidx.collection.MutableScatterSet;
import androidx.compose.animation.core.AnimationScope;
import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.animation.core.InfiniteTransitionKt;
import androidx.compose.animation.core.SuspendAnimationKt;
import androidx.compose.animation.core.Transition;
import androidx.compose.animation.core.TransitionKt;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.foundation.contextmenu.ContextMenuArea_androidKt;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.changelist.Operations;
import androidx.compose.runtime.snapshots.SnapshotStateList$Companion$CREATOR$1;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.TypefaceRequest;
import androidx.compose.ui.text.font.TypefaceRequestCache;
import androidx.compose.ui.text.font.TypefaceResult;
import androidx.compose.ui.text.input.EditCommand;
import androidx.compose.ui.text.input.EditProcessor;
import androidx.compose.ui.unit.IntSize;
import androidx.compose.ui.viewinterop.AndroidViewBindingKt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavHostController;
import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.compose.ComposeNavigator;
import androidx.navigation.compose.NavHostKt;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.composable.contents.booking.BookingVehicleRowKt;
import com.ralvirex.premiumapp3.databinding.PasswordLoginBinding;
import com.ralvirex.premiumapp3.models.WindowInsets;
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.AsDirectedHomeFragment;
import com.ralvirex.premiumapp3.ui.fragments.CreditsListFragment;
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment;
import com.ralvirex.premiumapp3.ui.fragments.MinimumRequirementsFragment;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.PasswordLoginFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.AreYouSureFragment;
import com.ralvirex.premiumapp3.viewmodels.AddAddressViewModel;
import com.ralvirex.premiumapp3.viewmodels.AsDirectedHomeViewModel;
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel;
import com.ralvirex.premiumapp3.viewmodels.CreditsListViewModel;
import com.ralvirex.premiumapp3.viewmodels.MapViewModel;
import com.ralvirex.premiumapp3.viewmodels.MinimumRequirementsViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddCardViewModel;
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.AreYouSureViewModel;
import com.talrono.judo3ds2.api.ApiCallback;
import com.talrono.judo3ds2.ui.challenge.ChallengeEvent;
import com.talrono.judo3ds2.ui.challenge.ChallengePresenter;
import com.talrono.judokit.android.model.PaymentMethod;
import com.talrono.judokit.android.ui.paymentmethods.adapter.model.PaymentMethodSelectorItem;
import com.talrono.judokit.android.ui.paymentmethods.adapter.viewholder.MethodSelectorViewHolder;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

/**
 * Single-argument function that forwards to one of several lambda bodies, chosen by caseIndex,
 * passing the two captured values along with the argument.
 */
public final class MultiDispatchFunction implements Function1 {

  /**
   * Picks the branch in invoke. Values 0 through 28 select a named case, and any other value,
   * negatives included, falls to the ChallengePresenter default.
   */
  public final int caseIndex;
  /**
   * First captured value. Its type depends on caseIndex, for example a PaymentMethodSelectorItem
   * for case 0, a CoroutineScope for case 3 or a Transition for cases 4 to 6.
   */
  public final Object first;
  /**
   * Second captured value. In several cases it is the Function2 the target receives, and the
   * Function2 overload of the constructor always stores its function here.
   */
  public final Object second;

  /**
   * Takes the captured values in first, second order, then the case number. The later overload
   * orders its parameters differently.
   */
  public MultiDispatchFunction(Object first, Object second, int caseIndex) {
    this.caseIndex = caseIndex;
    this.first = first;
    this.second = second;
  }

  /**
   * Each branch returns the target's result unchanged, and no branch catches exceptions from the
   * casts or the call.
   */
  @Override public final Object invoke(Object value) {
    switch (caseIndex) {
      case 0:
        // Case 0 passes the captured item, then the function, then the argument cast to
        // PaymentMethod.
        return MethodSelectorViewHolder.a((PaymentMethodSelectorItem) first, (Function2) second, (PaymentMethod) value);
      case 1:
        return InfiniteTransitionKt.a((InfiniteTransition) first, (InfiniteTransition.TransitionAnimationState) second,
            (DisposableEffectScope) value);
      case 2:
        // The order is swapped here: second goes before first, so callers must capture the
        // TwoWayConverter as first and the Function2 as second.
        return SuspendAnimationKt.f((Function2) second, (TwoWayConverter) first, (AnimationScope) value);
      case 3:
        return Transition.d((CoroutineScope) first, (Transition) second, (DisposableEffectScope) value);
      case 4:
        return TransitionKt.b((Transition) first, (Transition) second, (DisposableEffectScope) value);
      case 5:
        return TransitionKt.a((Transition) first, (Transition.DeferredAnimation) second, (DisposableEffectScope) value);
      case 6:
        return TransitionKt.e((Transition) first, (Transition.TransitionAnimationState) second,
            (DisposableEffectScope) value);
      case 7:
        return ContextMenuArea_androidKt.d((Function0) first, (ContextMenuState) second, (Offset) value);
      case 8:
        // Case 8 casts both the second captured value and the argument to Throwable, so value must
        // be a Throwable or null.
        return Recomposer.c((Recomposer) first, (Throwable) second, (Throwable) value);
      case 9:
        // Cases 9 and 10 pass value on without a cast, so an argument of any type reaches the
        // target.
        return Recomposer.f((ControlledComposition) first, (MutableScatterSet) second, value);
      case 10:
        return Operations.a((Operations) first, (String) second, value);
      case 11:
        // value must be an Integer here, and another boxed number such as a Long fails the cast.
        return SnapshotStateList$Companion$CREATOR$1.a((Parcel) first, (ClassLoader) second, (Integer) value);
      case 12:
        // In this case the argument is itself a Function1, which is forwarded as the third
        // parameter.
        return FontFamilyResolverImpl.a((FontFamilyResolverImpl) first, (TypefaceRequest) second, (Function1) value);
      case 13:
        return TypefaceRequestCache.a((TypefaceRequestCache) first, (TypefaceRequest) second, (TypefaceResult) value);
      case 14:
        return EditProcessor.a((EditCommand) first, (EditProcessor) second, (EditCommand) value);
      case 15:
        return AndroidViewBindingKt.j((Fragment) first, (Function3) second, (Context) value);
      case 16:
        return NavController.c((NavDestination) first, (NavController) second, (NavOptionsBuilder) value);
      case 17:
        return NavHostKt.r((State) first, (ComposeNavigator) second, (DisposableEffectScope) value);
      case 18:
        return NavHostKt.x((NavHostController) first, (LifecycleOwner) second, (DisposableEffectScope) value);
      case 19:
        // Like case 2, this call takes second before first: first must hold the UiVehicleSpecState
        // and second the Function2.
        return BookingVehicleRowKt.onSizeChanged((Function2) second, (BookingViewModel.UiVehicleSpecState) first,
            (IntSize) value);
      case 20:
        // Cases 20 to 28 pass observed values back into fragments. Every case except 25 puts the
        // fragment first, and case 25 captures a LottieAnimationView first and the fragment
        // second.
        return AddAddressFragment.onIntegerObserved((AddAddressFragment) first, (AddAddressViewModel) second,
            (Integer) value);
      case 21:
        return AsDirectedHomeFragment.onWindowInsetsObserved((AsDirectedHomeFragment) first,
            (AsDirectedHomeViewModel) second, (WindowInsets) value);
      case 22:
        return CreditsListFragment.onListObserved((CreditsListFragment) first, (CreditsListViewModel) second,
            (List) value);
      case 23:
        return MapViewFragment.onPaddingObserved((MapViewFragment) first, (MapViewModel) second,
            (MapViewModel.Padding) value);
      case 24:
        return MinimumRequirementsFragment.onIntegerObserved((MinimumRequirementsFragment) first,
            (MinimumRequirementsViewModel) second, (Integer) value);
      case 25:
        return PlaceBookingFragment.onAnimatorEvent((LottieAnimationView) first, (PlaceBookingFragment) second,
            (Animator) value);
      case 26:
        return AddCardFragment.onStateObserved((AddCardFragment) first, (AddCardViewModel.CardDetail) second,
            (AddCardViewModel.State) value);
      case 27:
        return PasswordLoginFragment.onIntegerObserved((PasswordLoginFragment) first, (PasswordLoginBinding) second,
            (Integer) value);
      case 28:
        return AreYouSureFragment.onIntegerObserved((AreYouSureFragment) first, (AreYouSureViewModel) second,
            (Integer) value);
      default:
        // Reached for any caseIndex outside 0 to 28. A wrong case number therefore fails on these
        // casts unless the captured values happen to be a ChallengePresenter and a ChallengeEvent.
        return ChallengePresenter.a((ChallengePresenter) first, (ChallengeEvent) second, (ApiCallback) value);
    }
  }

  /**
   * Overload for callers holding a Function2. It always stores the function in second and the
   * trailing object in first, the reverse of the parameter order. For example, new
   * MultiDispatchFunction(f, 19, state) gives second = f and first = state, which matches what
   * case 19 expects.
   */
  public MultiDispatchFunction(Function2 function, int caseIndex, Object first) {
    this.caseIndex = caseIndex;
    this.second = function;
    this.first = first;
  }
}
