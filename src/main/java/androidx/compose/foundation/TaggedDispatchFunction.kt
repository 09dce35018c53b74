/*
 * Packs three object slots and an integer selector into a one-argument function. Its invoke picks
 * one of 28 callees by selector, casts the stored slots and the call argument to that callee's
 * parameter types, and returns the callee's result unchanged. The slots are read-only after
 * construction, so the selector fixed when the instance is built decides the route for every call.
 * Most branches pass first, third, second, then the argument, so the slot named second fills the
 * callee's third parameter. A stored value of the wrong type fails its cast only when invoke runs.
 */
package androidx.compose.foundation

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.EditText
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureContext
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.LiveDataAdapterKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.viewinterop.AndroidViewBindingKt
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.compose.LifecycleEffectKt
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ralvirex.premiumapp3.composable.contents.booking.AltVehicleComposableKt
import com.ralvirex.premiumapp3.composable.controls.ActionLoadingButtonKt
import com.ralvirex.premiumapp3.composable.controls.BottomSheetState
import com.ralvirex.premiumapp3.composable.controls.NewBottomSheetKt
import com.ralvirex.premiumapp3.databinding.PaymentMethodListItemBinding
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.PresentationControllerDialogScreenReporter
import com.ralvirex.premiumapp3.ui.adapters.PaymentMethodListRecyclerAdapter
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardFragment
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddCardViewModel
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModelRemovePayAtEndDialogScreenReporter
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModelValidRemoveDialogScreenReporter
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import com.stripe.android.core.Logger
import com.stripe.android.googlepaylauncher.GooglePayEnvironment
import com.stripe.android.googlepaylauncher.injection.GooglePayLauncherModule
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata
import com.stripe.android.payments.core.analytics.ErrorReporter
import com.stripe.android.paymentsheet.CustomerStateHolder
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountEmittersKt
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormArguments
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormViewModel
import com.stripe.android.paymentsheet.verticalmode.DefaultPaymentMethodVerticalLayoutInteractor
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel
import com.stripe.android.ui.core.elements.menu.MenuKt
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.tasks.TasksKt

/**
 * The primary constructor takes selector second and takes third before second, so positional
 * callers must follow this order rather than the field names.
 */
class TaggedDispatchFunction(
    val first: Any?,
    val selector: Int,
    val third: Any?,
    val second: Any?
) : Function1<Any?, Any?> {

    // Constructor for BottomSheetState (first) + Function1 (second) + CoroutineScope (third)
    constructor(
        first: BottomSheetState,
        second: Function1<*, *>,
        third: CoroutineScope
    ) : this(first, 17, third, second)

    /**
     * The result is whatever the chosen callee returns, with no wrapping. Casts to generic types
     * such as List<*> or State<*> check only the class, not the type argument.
     */
    override fun invoke(argument: Any?): Any? {
        // Selectors 0 to 26 each have a branch. Every other value, negative values included,
        // reaches the TasksKt branch at the end.
        return when (selector) {
            0 -> {
                // Needs a String, a CoroutineScope and a BasicTooltipState. None is cast nullably,
                // so a null in any slot fails.
                BasicTooltipKt.c(
                    first as String,
                    third as CoroutineScope,
                    second as BasicTooltipState,
                    argument as SemanticsPropertyReceiver
                )
            }

            1 -> {
                // Here first holds the List and third the measure context. Branch 2 calls the same
                // class with those two roles swapped.
                LazyStaggeredGridMeasureKt.c(
                    first as List<*>,
                    third as LazyStaggeredGridMeasureContext,
                    second as LazyLayoutMeasureScope,
                    argument as Placeable.PlacementScope
                )
            }

            2 -> {
                // Third must be a java.util.ArrayList, not just any List, or the cast fails.
                LazyStaggeredGridMeasureKt.a(
                    first as LazyStaggeredGridMeasureContext,
                    third as ArrayList<*>,
                    second as LazyLayoutMeasureScope,
                    argument as Placeable.PlacementScope
                )
            }

            3 -> {
                // Two Function0 values sit on either side of the selection state. The argument
                // must be an Offset.
                TextFieldSelectionState.k(
                    first as Function0<*>,
                    third as TextFieldSelectionState,
                    second as Function0<*>,
                    argument as Offset
                )
            }

            4 -> {
                // First and second are separate LongRef holders. Swapping them when building the
                // instance would swap the order in which the callee receives them.
                TextFieldSelectionState.a(
                    first as Ref.LongRef,
                    third as TextFieldSelectionState,
                    second as Ref.LongRef,
                    argument as Offset
                )
            }

            5 -> {
                // The Context comes from second and the CoroutineScope from third.
                TextFieldSelectionState_androidKt.b(
                    first as TextFieldSelectionState,
                    third as CoroutineScope,
                    second as Context,
                    argument as TextContextMenuBuilderScope
                )
            }

            6 -> {
                // Takes a LiveData, a LifecycleOwner and a MutableState, with the
                // DisposableEffectScope as the argument.
                LiveDataAdapterKt.a(
                    first as LiveData<*>,
                    third as LifecycleOwner,
                    second as MutableState<*>,
                    argument as DisposableEffectScope
                )
            }

            7 -> {
                // The argument must be a View, second must be a Context and third a Fragment.
                AndroidViewBindingKt.d(
                    first as Function1<*, *>,
                    third as Fragment,
                    second as Context,
                    argument as View
                )
            }

            8 -> {
                // This is the only branch that passes the argument without a cast, so any value,
                // null included, reaches the callee.
                Transformations.e(
                    first as Function1<*, *>,
                    third as Ref.ObjectRef<*>,
                    second as MediatorLiveData<*>,
                    argument
                )
            }

            9 -> {
                // Third must be a Lifecycle.Event rather than an effect scope, unlike branches 10
                // and 11.
                LifecycleEffectKt.c(
                    first as LifecycleOwner,
                    third as Lifecycle.Event,
                    second as State<*>,
                    argument as DisposableEffectScope
                )
            }

            10 -> {
                // Same shape as branch 11, except that third must be a
                // LifecycleStartStopEffectScope.
                LifecycleEffectKt.e(
                    first as LifecycleOwner,
                    third as LifecycleStartStopEffectScope,
                    second as Function1<*, *>,
                    argument as DisposableEffectScope
                )
            }

            11 -> {
                // Third must be a LifecycleResumePauseEffectScope. Passing the start/stop scope
                // from branch 10 fails the cast.
                LifecycleEffectKt.s(
                    first as LifecycleOwner,
                    third as LifecycleResumePauseEffectScope,
                    second as Function1<*, *>,
                    argument as DisposableEffectScope
                )
            }

            12 -> {
                // NavOptions and Navigator.Extras are cast nullably, so a null third and second
                // are accepted. First and the NavBackStackEntry argument must be present.
                Navigator.b(
                    first as Navigator<*>,
                    third as NavOptions?,
                    second as Navigator.Extras?,
                    argument as NavBackStackEntry
                )
            }

            13 -> {
                // The LifecycleOwner argument is nullable here, so a null argument passes through.
                FragmentNavigator.e(
                    first as FragmentNavigator,
                    third as Fragment,
                    second as NavBackStackEntry,
                    argument as LifecycleOwner?
                )
            }

            14 -> {
                // First must be a non-null String. The String in third and the Array<Any?> in
                // second may both be null.
                AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.e(
                    first as String,
                    third as String?,
                    second as Array<Any?>?,
                    argument as SupportSQLiteDatabase
                )
            }

            15 -> {
                // Third must be a one-argument function and second a two-argument function. The
                // argument is the LazyListScope.
                AltVehicleComposableKt.populateVehicleItems(
                    first as List<*>,
                    third as Function1<*, *>,
                    second as Function2<*, *, *>,
                    argument as LazyListScope
                )
            }

            16 -> {
                // A LoadingButton.State goes in third and a Function0 in second, with the Context
                // arriving as the argument.
                ActionLoadingButtonKt.createLoadingButton(
                    first as Typeface,
                    third as LoadingButton.State,
                    second as Function0<*>,
                    argument as Context
                )
            }

            17 -> {
                // Unlike the other branches, this one passes second before third, matching the
                // order in which the secondary constructor stores them.
                NewBottomSheetKt.onBottomSheetDisposableEffect(
                    first as BottomSheetState,
                    second as Function1<*, *>,
                    third as CoroutineScope,
                    argument as DisposableEffectScope
                )
            }

            18 -> {
                // Branches 18, 21 and 22 share one shape: a dialog reporter, its owner, a
                // PaymentMethod and a String argument. Only the reporter and owner types differ.
                PresentationController.onDefaultPaymentDialogAction(
                    first as PresentationControllerDialogScreenReporter,
                    third as PresentationController,
                    second as PaymentMethod,
                    argument as String
                )
            }

            19 -> {
                // The argument must be a boxed Int. A null or another number type fails the cast.
                PaymentMethodListRecyclerAdapter.ViewHolder.onSwipeAction(
                    first as PaymentMethodListRecyclerAdapter,
                    third as GetPaymentMethodsContent,
                    second as PaymentMethodListItemBinding,
                    argument as Int
                )
            }

            20 -> {
                // Needs the fragment itself in first, a CardDetail in third and the EditText in
                // second.
                AddCardFragment.onDetailTextChanged(
                    first as AddCardFragment,
                    third as AddCardViewModel.CardDetail,
                    second as EditText,
                    argument as String
                )
            }

            21 -> {
                // The owner is a SelectPaymentViewModel. First must be
                // SelectPaymentViewModelValidRemoveDialogScreenReporter, not the reporter type
                // used in branch 22.
                SelectPaymentViewModel.onValidRemoveDialogAction(
                    first as SelectPaymentViewModelValidRemoveDialogScreenReporter,
                    third as SelectPaymentViewModel,
                    second as PaymentMethod,
                    argument as String
                )
            }

            22 -> {
                // Uses the same owner and PaymentMethod slots as branch 21, but first must be
                // SelectPaymentViewModelRemovePayAtEndDialogScreenReporter.
                SelectPaymentViewModel.onRemovePayAtEndDialogAction(
                    first as SelectPaymentViewModelRemovePayAtEndDialogScreenReporter,
                    third as SelectPaymentViewModel,
                    second as PaymentMethod,
                    argument as String
                )
            }

            23 -> {
                // The GooglePayEnvironment comes from the argument, after a Context, an
                // ErrorReporter and a Logger taken from the slots.
                GooglePayLauncherModule.a(
                    first as Context,
                    third as ErrorReporter,
                    second as Logger,
                    argument as GooglePayEnvironment
                )
            }

            24 -> {
                // Takes the form view model, an ActivityResultRegistryOwner and the form
                // arguments, with a DisposableEffectScope as the call argument.
                USBankAccountEmittersKt.b(
                    first as USBankAccountFormViewModel,
                    third as ActivityResultRegistryOwner,
                    second as USBankAccountFormArguments,
                    argument as DisposableEffectScope
                )
            }

            25 -> {
                // Called through the Companion object. The argument must be a non-null String.
                DefaultPaymentMethodVerticalLayoutInteractor.Companion.c(
                    first as BaseSheetViewModel,
                    third as PaymentMethodMetadata,
                    second as CustomerStateHolder,
                    argument as String
                )
            }

            26 -> {
                // First must be a MutableState, while third and second only need to be State. The
                // argument is a GraphicsLayerScope.
                MenuKt.b(
                    first as MutableState<*>,
                    third as State<*>,
                    second as State<*>,
                    argument as GraphicsLayerScope
                )
            }

            else -> {
                // This is the fallback for every unmatched selector. The Throwable argument is
                // nullable, so invoking with null reaches the callee.
                TasksKt.a(
                    first as CancellationTokenSource,
                    third as Deferred<*>,
                    second as TaskCompletionSource<*>,
                    argument as Throwable?
                )
            }
        }
    }
}
