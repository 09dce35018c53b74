/*
 * Drives screen navigation for MainActivity, which registers itself through attach and is held
 * only weakly; with no activity, every call does nothing. Full screens replace the content of
 * fragmentContainer through present, each added to the back stack under its tag, so the pop
 * functions can find it by name. Dialogs replace the single fragment in dialogFragmentFrame
 * without a back-stack entry, and Stripe screens go into stripeContainer. All FragmentManager work
 * passes through withFragmentManager on the main thread, using commits that tolerate state loss.
 * The companion holds static forms that Java dispatchers call, each returning Unit as Any.
 */
package com.ralvirex.premiumapp3.services

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.tasks.Task
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.models.WindowInsets
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.CameraBottomSheetDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.CancelBookingDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.CustomDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.CV2RequestDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.FavouriteReminderDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.MissingCardsDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.PayAtEndDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.RateBookingDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.RewardAppliedDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.RideOnUsDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.TermsUpdateDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.ValidateVehicleErrorDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.AddFavouriteAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.AltVehicleFragment
import com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment
import com.ralvirex.premiumapp3.ui.fragments.AwaitingDriverFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingDisclaimerFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment
import com.ralvirex.premiumapp3.ui.fragments.ConfirmFavouriteFragment
import com.ralvirex.premiumapp3.ui.fragments.ConfirmPickupFragment
import com.ralvirex.premiumapp3.ui.fragments.CreditsListFragment
import com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment
import com.ralvirex.premiumapp3.ui.fragments.FavouritesListFragment
import com.ralvirex.premiumapp3.ui.fragments.LocationPickerFragment
import com.ralvirex.premiumapp3.ui.fragments.MeetingPointFragment
import com.ralvirex.premiumapp3.ui.fragments.PayAtEndFragment
import com.ralvirex.premiumapp3.ui.fragments.PickupChoiceFragment
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment
import com.ralvirex.premiumapp3.ui.fragments.PromoChoiceFragment
import com.ralvirex.premiumapp3.ui.fragments.PromotionFragment
import com.ralvirex.premiumapp3.ui.fragments.RewardsFragment
import com.ralvirex.premiumapp3.ui.fragments.SelectFlightPickupFragment
import com.ralvirex.premiumapp3.ui.fragments.SelectPickupDateFragment
import com.ralvirex.premiumapp3.ui.fragments.StageLocationPickerFragment
import com.ralvirex.premiumapp3.ui.fragments.TrackingFragment
import com.ralvirex.premiumapp3.ui.fragments.TravelProgramFragment
import com.ralvirex.premiumapp3.ui.fragments.TravelProgramQuestionsFragment
import com.ralvirex.premiumapp3.ui.fragments.UpdateAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.VehicleDetailsFragment
import com.ralvirex.premiumapp3.ui.fragments.VersionUpdateFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.AllDoneFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.InTaxiFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.PaymentSummaryFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.ValidateVehicleFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddAccountFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddMyPosCardFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddPayPalAccountFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.SelectPaymentFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.StripeAddCardFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.StripeTakePaymentFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.AddPaymentRegisterFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.CountryPickerFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.DataUsageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.PasswordLoginFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.EmailFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.NameFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.PreviousLoginPageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ProfileImageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.SetPasswordFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.TelephoneFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.RateFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateCompleteFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserVerifyFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.AccountDeletedDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.AreYouSureFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.DeleteAccountFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.ReasonForLeavingFragment
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatform
import org.koin.core.component.inject
import org.koin.core.qualifier.StringQualifier
import java.lang.ref.WeakReference

/** Reports the "set as default payment method" dialog in the flow of the screen that added the method. */
class PresentationControllerDialogScreenReporter(flow: AnalyticsController.FLOW) : AnalyticsScreenReporter {
    /**
     * The flow is fixed when the reporter is built, so the dialog and its button actions are
     * logged under the adding screen's flow.
     */
    override val flowName: () -> AnalyticsController.FLOW = { flow }
    override val screenName: () -> String = { "DefaultPayment" }
    override val className: String = "PresentationController"
}

/**
 * The app's navigation: opens and closes the screens and dialogs in MainActivity's containers
 * through its FragmentManager. Screens go into `fragmentContainer` on the back stack under their
 * tag; the first screen (home) is the root, under no back-stack entry.
 */
class PresentationController : KoinComponent {

    /** Why a screen is opened; screens read it from their arguments under [USE_CASE]. */
    enum class UseCase {
        /**
         * The default for screens opened outside a particular flow; its scope is Koin's root.
         */
        None,
        Login, Email, Phone, OAuth, UserForgotPassword, SetPassword, ChangePhone, ChangeName, ChangeEmail, ChangePassword,
        RegisterCard, RegisterPayPal, StripeRegisterCard,
        AddCardSideMenu, AddCardPayAtEnd, AddCardHailToApp, AddAccountSideMenu, AddAccountHailToApp,
        AddPayPalSideMenu, AddPayPalPayAtEnd, AddPaypalHailToApp,
        ExpiredCardSideMenu, ExpiredCardPayAtEnd, ExpiredCardHailToApp,
        StripeAddCardSideMenu, StripeAddCardPayAtEnd, StripeAddCardHailToApp,
        StripeExpiredCardSideMenu, StripeExpiredCardPayAtEnd, StripeExpiredCardHailToApp,
        StripeTakePayment, StripeTakePaymentPayAtEnd, StripeTakePaymentHailToApp,
        TravelProgramBooking, TravelProgramHailToApp, TravelCard, TravelCardHailToApp,
        SelectPickupFromHome, SelectPickupFromBooking,
        AddWorkHomeFavourite, AddCustomFavourite, EditWorkHomeFavourite, EditCustomFavourite, ConfirmFavouriteFromApp,
        Tip, Rate, TipAndRate;

        /**
         * Decided by name prefix alone, e.g. StripeTakePayment is true and RegisterCard is false.
         */
        val isStripe get() = name.startsWith("Stripe")

        /** This use case's Stripe form (StripeAddCardSideMenu for AddCardSideMenu ...), or itself when it has none. */
        val stripe get() = entries.firstOrNull { it.name == "Stripe$name" } ?: this

        /**
         * The Koin scope (utils.Bootstrap) whose controllers serve this use case's screens. The
         * forgotten-password screens are served by the flow they were opened from: the phone flow's
         * controller while that flow is open, else the e-mail flow's. None has the root scope
         * (Koin's id "_root_").
         */
        val scope: StringQualifier
            get() = when (this) {
                // The root scope's id, so None resolves controllers from Koin's root.
                None -> StringQualifier("_root_")
                Login -> Bootstrap.LOGIN_SCOPE
                // getScopeOrNull is non-null only while the phone flow's scope is open, so an open
                // phone flow takes precedence over e-mail.
                UserForgotPassword -> if (KoinPlatform.getKoin().getScopeOrNull(Bootstrap.PHONE_SCOPE.value) != null)
                    Bootstrap.PHONE_SCOPE else Bootstrap.EMAIL_SCOPE
                Email -> Bootstrap.EMAIL_SCOPE
                Phone -> Bootstrap.PHONE_SCOPE
                OAuth -> Bootstrap.OAUTH_SCOPE
                SetPassword, ChangePhone, ChangeName, ChangeEmail, ChangePassword -> Bootstrap.UPDATE_PROFILE_SCOPE
                // Card and PayPal additions from every entry point share one scope; their Stripe
                // forms are mapped separately below.
                RegisterCard, RegisterPayPal, AddCardSideMenu, AddCardPayAtEnd, AddCardHailToApp, AddAccountSideMenu,
                AddAccountHailToApp, AddPayPalSideMenu, AddPayPalPayAtEnd, AddPaypalHailToApp -> Bootstrap.ADD_CARD_SCOPE
                ExpiredCardSideMenu, ExpiredCardPayAtEnd, ExpiredCardHailToApp -> Bootstrap.EXPIRED_CARD_SCOPE
                // Every Stripe use case, from registration to taking a payment, shares
                // STRIPE_SCOPE.
                StripeRegisterCard, StripeAddCardSideMenu, StripeAddCardPayAtEnd, StripeAddCardHailToApp,
                StripeExpiredCardSideMenu, StripeExpiredCardPayAtEnd, StripeExpiredCardHailToApp,
                StripeTakePayment, StripeTakePaymentPayAtEnd, StripeTakePaymentHailToApp -> Bootstrap.STRIPE_SCOPE
                TravelProgramBooking, TravelCard -> Bootstrap.TRAVEL_PROGRAM_BOOKING_SCOPE
                TravelProgramHailToApp, TravelCardHailToApp -> Bootstrap.TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE
                SelectPickupFromHome, SelectPickupFromBooking -> Bootstrap.ADDRESS_SCOPE
                AddWorkHomeFavourite, AddCustomFavourite, EditWorkHomeFavourite, EditCustomFavourite,
                ConfirmFavouriteFromApp -> Bootstrap.ADD_FAVOURITE_SCOPE
                // All three tip-and-rate cases share one scope, so
                // showBookingCompleteRatingDialogs can read the same controller the screens use.
                Tip, Rate, TipAndRate -> Bootstrap.TIP_AND_RATE_SCOPE
            }
    }

    /**
     * Static forms for Java dispatchers; each returns Unit typed as Any so the callers receive an
     * object.
     */
    companion object {
        private const val TAG = "PresentationController"

        /**
         * Argument keys shared with the screens, which read their arguments under these names.
         */
        const val BOOKING_ID = "BOOKING_ID"
        const val USE_CASE = "USE_CASE"
        const val FROM_BOOKING_LIST = "FROM_BOOKING_LIST"
        const val POP_TO_TAG = "POP_TO_TAG"
        const val CLEAR_ON_BACK = "CLEAR_ON_BACK"
        const val STAGE_TYPE = "STAGE_TYPE"
        const val VEHICLE_SPEC_ID = "VEHICLE_SPEC_ID"

        /**
         * The booking screen's tag differs from its class name; destinationSelected and
         * popToBookingFragment both rely on this exact tag.
         */
        private const val BOOKING_TAG = "NewBookingFragment"

        /**
         * Each button form logs its label, e.g. "Confirm", and then closes the dialog held in
         * dialogFragmentFrame.
         */
        @JvmStatic fun onDialogConfirm(controller: PresentationController): Any = controller.closeDialog("Confirm")
        @JvmStatic fun onDialogDismiss(controller: PresentationController): Any = controller.closeDialog("Dismiss")
        @JvmStatic fun onDialogCancel(controller: PresentationController): Any = controller.closeDialog("Cancel")
        @JvmStatic fun onDialogRetry(controller: PresentationController): Any = controller.closeDialog("Retry")
        @JvmStatic fun onDialogClose(controller: PresentationController): Any = controller.closeDialog("Close")
        @JvmStatic fun onDialogAccept(controller: PresentationController): Any = controller.closeDialog("Accept")
        @JvmStatic fun onDialogDecline(controller: PresentationController): Any = controller.closeDialog("Decline")
        @JvmStatic fun onDialogContinue(controller: PresentationController): Any = controller.closeDialog("Continue")
        @JvmStatic fun onDialogBack(controller: PresentationController): Any = controller.closeDialog("Back")
        @JvmStatic fun onDialogOk(controller: PresentationController): Any = controller.closeDialog("Ok")
        @JvmStatic fun onDialogSkip(controller: PresentationController): Any = controller.closeDialog("Skip")
        @JvmStatic fun onDialogLater(controller: PresentationController): Any = controller.closeDialog("Later")
        @JvmStatic fun onDialogUpdate(controller: PresentationController): Any = controller.closeDialog("Update")
        @JvmStatic fun onDialogSettings(controller: PresentationController): Any = controller.closeDialog("Settings")
        @JvmStatic fun onDialogLogout(controller: PresentationController): Any = controller.closeDialog("Logout")
        @JvmStatic fun onDialogRestart(controller: PresentationController): Any = controller.closeDialog("Restart")
        @JvmStatic fun onDialogHelp(controller: PresentationController): Any = controller.closeDialog("Help")
        @JvmStatic fun onDialogContact(controller: PresentationController): Any = controller.closeDialog("Contact")
        /**
         * Only logs the display; it closes nothing.
         */
        @JvmStatic fun onDialogShown(controller: PresentationController): Any = controller.logDialogAction("Shown")

        /**
         * The message text is logged with the button, e.g. "Retry: No connection", and the message
         * dialog is closed through its event.
         */
        @JvmStatic fun onMessageDialogConfirm(controller: PresentationController, message: String?): Any =
            controller.closeMessageDialog("Confirm", message)
        @JvmStatic fun onMessageDialogDismiss(controller: PresentationController, message: String?): Any =
            controller.closeMessageDialog("Dismiss", message)
        @JvmStatic fun onMessageDialogRetry(controller: PresentationController, message: String?): Any =
            controller.closeMessageDialog("Retry", message)
        @JvmStatic fun onMessageDialogClose(controller: PresentationController, message: String?): Any =
            controller.closeMessageDialog("Close", message)

        /** The text entered in a dialog (the CV2 request) goes to the waiting callback. */
        @JvmStatic
        fun onTextInput(controller: PresentationController, text: String): Any {
            // Cleared before the call, so the callback runs at most once and a new request made
            // inside it is not wiped.
            val callback = controller.textInputCallback
            controller.textInputCallback = null
            callback?.invoke(text)
            return Unit
        }

        /**
         * Logged as "Toggle: true" or "Toggle: false".
         */
        @JvmStatic
        fun onToggleChanged(controller: PresentationController, checked: Boolean): Any =
            controller.logDialogAction("Toggle", checked.toString())

        /** A use case's dialog: confirming closes the dialog, dismissing also leaves its screen. */
        @JvmStatic
        fun onUseCaseConfirm(useCase: UseCase, controller: PresentationController): Any =
            controller.closeDialog("Confirm " + useCase.name)

        @JvmStatic
        fun onUseCaseDismiss(useCase: UseCase, controller: PresentationController): Any {
            // The dialog is closed first, then the screen behind it is popped; on the main thread
            // both run in this order.
            controller.closeDialog("Dismiss " + useCase.name)
            controller.popBackStack()
            return Unit
        }

        /**
         * Cancellations are only logged with their code.
         */
        @JvmStatic fun onTaskCanceled(controller: PresentationController, code: Int) { Log.i(TAG, "task $code cancelled") }
        @JvmStatic fun onRequestCanceled(controller: PresentationController, code: Int) { Log.i(TAG, "request $code cancelled") }
        @JvmStatic fun onTaskFailed(controller: PresentationController, code: Int, exception: Exception) {
            // Failures are handed to CrashlyticsController along with the exception.
            CrashlyticsController.recordException(exception)
        }
        @JvmStatic fun onRequestFailed(controller: PresentationController, code: Int, exception: Exception) {
            CrashlyticsController.recordException(exception)
        }
        @JvmStatic fun onTaskComplete(controller: PresentationController, code: Int, task: Task<*>) {
            Log.i(TAG, "task $code complete: ${task.isSuccessful}")
        }

        @JvmStatic
        fun presentBooking(controller: PresentationController, booking: BookingContent): Any {
            // Same as showBookingScreen with fromBookingList false.
            controller.showBookingScreen(booking)
            return Unit
        }

        @JvmStatic
        fun showCameraSheet(sheet: CameraBottomSheetDialogFragment, controller: PresentationController): Any {
            // The sheet is shown as a dialog under this tag, outside the back stack.
            controller.withFragmentManager { sheet.show(it, "CameraBottomSheetDialogFragment") }
            return Unit
        }

        @JvmStatic
        fun invokeWithText(text: String, callback: (String) -> Unit): Any {
            callback(text)
            return Unit
        }

        /** The dialog's "set as default" button ([text]: the dialog's text entry, unused). */
        @JvmStatic
        fun onDefaultPaymentDialogAction(
            reporter: PresentationControllerDialogScreenReporter, controller: PresentationController, method: PaymentMethod, text: String
        ): Any = onDefaultPaymentConfirm(reporter, controller, method)

        /** The new payment method becomes the default. */
        @JvmStatic
        fun onDefaultPaymentConfirm(reporter: AnalyticsScreenReporter, controller: PresentationController, method: PaymentMethod): Any {
            // The action is logged before the wallet call, in the flow captured by the reporter.
            AnalyticsController.logAction(reporter, AnalyticsController.ACTION.DEFAULT)
            controller.walletController.sendSetDefaultPaymentMethod(method)
            return Unit
        }

        /** The new payment method is kept without becoming the default. */
        @JvmStatic
        fun onDefaultPaymentCancel(reporter: AnalyticsScreenReporter, controller: PresentationController, method: PaymentMethod): Any {
            AnalyticsController.logAction(reporter, AnalyticsController.ACTION.CANCEL)
            // Finishes the wallet's setup for the method without changing the default.
            controller.walletController.paymentSetupComplete(method)
            return Unit
        }

        @JvmStatic fun emptyAction(): Any = Unit

        /**
         * A null title or message becomes an empty string for the dialog's text views.
         */
        @JvmStatic fun mapMessageText(text: String?): String = text ?: ""

        @JvmStatic fun mapTitleText(text: String?): String = text ?: ""
    }

    /**
     * Both are injected lazily by Koin on first use.
     */
    private val bookingListController: BookingListController by inject()
    private val walletController: WalletController by inject()

    /**
     * A weak reference, so this controller does not keep a destroyed activity alive; once it is
     * collected, the UI calls here do nothing until attach is called again.
     */
    private var activityReference: WeakReference<MainActivity>? = null

    /** MainActivity hands itself over when it is created. */
    fun attach(activity: MainActivity) {
        activityReference = WeakReference(activity)
    }

    private val activity: MainActivity? get() = activityReference?.get()

    private val fragmentManager: FragmentManager? get() = activity?.supportFragmentManager

    /** Runs [block] with the activity's FragmentManager on the main thread (at once when on it). */
    private fun withFragmentManager(block: (FragmentManager) -> Unit) {
        // runOnUiThread runs block at once on the main thread and posts it from any other thread.
        val activity = activity ?: return
        activity.runOnUiThread { block(activity.supportFragmentManager) }
    }

    /** Callback of the open text-entry dialog (CV2 request). */
    private var textInputCallback: ((String) -> Unit)? = null

    /**
     * Chooses which sign-in page popToLoginFragment goes back to.
     */
    private var shouldPopToPreviousLogin = false

    /** Whether the home footer has played its animation. */
    var showFooter = false

    /**
     * Zero when no activity is attached or its insets are not yet known.
     */
    val topInset: Int get() = activity?.insets?.top ?: 0

    val bottomInset: Int get() = activity?.insets?.bottom ?: 0

    val windowInsets: WindowInsets get() = WindowInsets(topInset, bottomInset)

    /**
     * False when no activity is attached, or when the fragment in that slot is not a
     * CustomDialogFragment.
     */
    val isMessageDialogShowing: Boolean
        get() = (fragmentManager?.findFragmentById(R.id.customMessageDialogFragment) as? CustomDialogFragment<*>)
            ?.isShowing() == true

    private fun logDialogAction(action: String, message: String? = null): Any {
        // The null message is dropped, so "Shown" logs alone and a toggle logs "Toggle: true".
        CrashlyticsController.log("Dialog", listOfNotNull(action, message).joinToString(": "))
        return Unit
    }

    /** A dialog button was used: the dialog in `dialogFragmentFrame` closes. */
    private fun closeDialog(action: String): Any {
        logDialogAction(action)
        withFragmentManager { manager ->
            when (val dialog = manager.findFragmentById(R.id.dialogFragmentFrame)) {
                null -> Unit
                is CustomDialogFragment<*> -> dialog.hideDialog()
                else -> manager.beginTransaction().remove(dialog).commitAllowingStateLoss()
            }
        }
        return Unit
    }

    /** A message dialog button was used: the message dialog closes. */
    private fun closeMessageDialog(action: String, message: String?): Any {
        logDialogAction(action, message)
        // The message dialog is closed by posting an event, not through the FragmentManager.
        EVENT_UI_HIDE_MESSAGE_DIALOG()
        return Unit
    }

    fun setShouldPopToPreviousLogin(value: Boolean) {
        shouldPopToPreviousLogin = value
    }

    // region Back stack

    fun findFragmentByTag(tag: String): Fragment? = fragmentManager?.findFragmentByTag(tag)

    /**
     * A null id matches any screen. Otherwise BOOKING_ID is read with -1 as default, so a screen
     * with no arguments never matches a given id.
     */
    private fun Fragment.isForBooking(bookingId: Int?) =
        bookingId == null || arguments?.getInt(BOOKING_ID, -1) == bookingId

    /** The screen on top of `fragmentContainer` has [tag] (and is for [bookingId] when given). */
    fun isTopFragment(tag: String, bookingId: Int? = null): Boolean {
        // Only the fragment currently shown in fragmentContainer is compared.
        val top = fragmentManager?.findFragmentById(R.id.fragmentContainer) ?: return false
        return top.tag == tag && top.isForBooking(bookingId)
    }

    /** A screen with [tag] (for [bookingId] when given) is on top or further down the back stack. */
    fun isOnBackStack(tag: String, bookingId: Int? = null): Boolean {
        // Found by tag anywhere in the manager, not only among back-stack entries.
        val fragment = findFragmentByTag(tag) ?: return false
        return fragment.isForBooking(bookingId)
    }

    private fun hasBackStackEntry(tag: String): Boolean {
        val manager = fragmentManager ?: return false
        // present names each back-stack entry after its tag, which is what makes this lookup by
        // name work.
        return (0 until manager.backStackEntryCount).any { manager.getBackStackEntryAt(it).name == tag }
    }

    fun popBackStack() = withFragmentManager { it.popBackStack() }

    /** Back to the screen with [tag], which stays open; the root screen means all are popped. */
    fun popBackStack(tag: String) = withFragmentManager { manager ->
        when {
            // Flag 0 pops everything above the entry and keeps the screen itself.
            hasBackStackEntry(tag) -> manager.popBackStack(tag, 0)
            // A screen found by tag with no entry of its own is the root, so every entry is popped
            // to reach it.
            manager.findFragmentByTag(tag) != null -> popAllFragments()
        }
    }

    /** Back to the screen under the earliest of [tags] on the back stack: that screen and all above it go. */
    fun popBelow(vararg tags: String) = withFragmentManager { manager ->
        (0 until manager.backStackEntryCount).map(manager::getBackStackEntryAt).firstOrNull { it.name in tags }
            ?.let { manager.popBackStack(it.id, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
    }

    /** Queued, so a screen committed just before (the sign-in over home at the start) goes too. */
    fun popAllFragments() = withFragmentManager { manager ->
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Home is the root screen, so emptying the back stack shows it.
     */
    fun popToHomeFragment() = popAllFragments()

    fun popToBookingFragment() = popBackStack(BOOKING_TAG)

    fun popToBookingListFragment() = popBackStack("BookingListFragment")

    fun popToPickupChoiceFragment() = popBackStack("PickupChoiceFragment")

    /**
     * Returns to whichever sign-in page setShouldPopToPreviousLogin selected.
     */
    fun popToLoginFragment() =
        popBackStack(if (shouldPopToPreviousLogin) "PreviousLoginPageFragment" else "LoginPageFragment")

    /** Back to the booking's tracking screen, or, when it is not open, opens it. */
    fun popToTrackingFragment(bookingId: Int, fromBookingList: Boolean) {
        // An open tracking screen for this booking is brought back; otherwise a new one is pushed.
        if (isOnBackStack(TrackingFragment.FRAGMENT_TAG, bookingId)) popBackStack(TrackingFragment.FRAGMENT_TAG)
        else displayBookingDetailsFragment(bookingId, fromBookingList)
    }

    /** Closes the screen or dialog, and with the last screen the app. */
    fun finish() = withFragmentManager { manager ->
        if (manager.backStackEntryCount > 0) manager.popBackStack() else activity?.finish()
    }

    // endregion

    // region Presenting

    private fun present(fragment: Fragment, tag: String, vararg arguments: Pair<String, Any?>) = withFragmentManager { manager ->
        fragment.arguments = bundleOf(*arguments)
        // The entry is named by the tag, so popBackStack(tag), hasBackStackEntry and popBelow can
        // find it later.
        manager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    /** A dialog goes into its frame; a CustomDialogFragment then fades in with its arguments. */
    private fun presentDialog(dialog: Fragment, tag: String, vararg arguments: Pair<String, Any?>) = withFragmentManager { manager ->
        dialog.arguments = bundleOf(*arguments)
        // show() runs before the commit, so the dialog fades in once it is attached with its
        // arguments.
        if (dialog is CustomDialogFragment<*>) dialog.show()
        // Dialogs replace each other in their frame and are never put on the back stack, so Back
        // does not revisit them.
        manager.beginTransaction()
            .replace(R.id.dialogFragmentFrame, dialog, tag)
            .commitAllowingStateLoss()
    }

    private fun dismiss(tag: String) = withFragmentManager { manager ->
        val fragment = manager.findFragmentByTag(tag) ?: return@withFragmentManager
        // A DialogFragment shown as its own window must be dismissed; one embedded in a container,
        // like the Stripe screens, is removed by a transaction.
        if (fragment is DialogFragment && fragment.showsDialog) fragment.dismissAllowingStateLoss()
        else manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }

    fun showPlaceBooking() = present(PlaceBookingFragment(), "PlaceBookingFragment")

    fun showMeetingPointFragment() = present(MeetingPointFragment(), "MeetingPointFragment")

    /**
     * Uses the screen's own tag constant, which popToPickupChoiceFragment's literal must equal.
     */
    fun showPickupChoiceFragment() = present(PickupChoiceFragment(), PickupChoiceFragment.FRAGMENT_TAG)

    fun showConfirmPickupFragment() = present(ConfirmPickupFragment(), "ConfirmPickupFragment")

    /** Asks for the card's CV2; [callback] gets the entered text. */
    fun showCV2Request(length: Int, callback: (String) -> Unit) {
        // Stored before the dialog opens; a second request replaces the first one's callback.
        textInputCallback = callback
        // The dialog reads the expected number of digits under CV2_LENGTH.
        presentDialog(CV2RequestDialogFragment(), "CV2RequestDialogFragment", "CV2_LENGTH" to length)
    }

    fun showPayAtEndDialogFragment() = presentDialog(PayAtEndDialogFragment(), "PayAtEndDialogFragment")

    fun showRideOnUsDialogFragment() = presentDialog(RideOnUsDialogFragment(), "RideOnUsDialogFragment")

    fun showRewardAppliedDialogFragment() =
        presentDialog(RewardAppliedDialogFragment(), "RewardAppliedDialogFragment")

    fun showCancelBookingDialog(booking: BookingContent?) {
        // A null booking opens nothing.
        booking ?: return
        presentDialog(CancelBookingDialogFragment(), "CancelBookingDialogFragment", BOOKING_ID to booking.bookingId)
    }

    /** Opens the phone's dialler for the booking. */
    fun callBooking(booking: BookingContent?) {
        booking ?: return
        activity?.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:")))
    }

    /** Opens the screen that fits the booking's state. */
    fun showBookingScreen(booking: BookingContent?, fromBookingList: Boolean = false) {
        booking ?: return
        val id = BOOKING_ID to booking.bookingId
        val fromList = FROM_BOOKING_LIST to fromBookingList
        // BookingListController decides the screen from the booking's state; this method only
        // builds its arguments.
        when (bookingListController.getBookingScreen(booking)) {
            // Example: a pre-booked job opened from the list gets ASAP_BOOKING false and SHOW_NEW
            // false, while a new immediate booking gets both true.
            BookingScreen.CONFIRMATION -> present(
                BookingConfirmationFragment(), BookingConfirmationFragment.FRAGMENT_TAG, id, fromList,
                BookingConfirmationFragment.ASAP_BOOKING to !booking.isPreBook,
                BookingConfirmationFragment.SHOW_NEW to !fromBookingList
            )
            BookingScreen.AWAITING_DRIVER -> present(AwaitingDriverFragment(), "AwaitingDriverFragment", id, fromList)
            BookingScreen.TRACKING -> present(TrackingFragment(), TrackingFragment.FRAGMENT_TAG, id, fromList)
            BookingScreen.PAY_AT_END -> present(PayAtEndFragment(), "PayAtEndFragment", id, fromList)
            // The all-done screen receives the booking id only, without FROM_BOOKING_LIST.
            BookingScreen.HAIL_TO_APP -> showAllDoneFragment(booking)
        }
    }

    /**
     * Opens tracking regardless of the booking's state, unlike showBookingScreen.
     */
    fun displayBookingDetailsFragment(bookingId: Int, fromBookingList: Boolean = false) =
        present(TrackingFragment(), TrackingFragment.FRAGMENT_TAG, BOOKING_ID to bookingId, FROM_BOOKING_LIST to fromBookingList)

    fun showBookingListFragment() = present(BookingListFragment(), "BookingListFragment")

    fun showAltVehicleFragment() = present(AltVehicleFragment(), "AltVehicleFragment")

    fun showPayAtEndFragment(bookingId: Int) = present(PayAtEndFragment(), "PayAtEndFragment", BOOKING_ID to bookingId)

    fun showVehicleDetailsFragment(vehicleSpecId: Int) =
        present(VehicleDetailsFragment(), "VehicleDetailsFragment", VEHICLE_SPEC_ID to vehicleSpecId)

    /** The pickup time; at an airport, the booking's pickup is timed by the arriving flight instead. */
    fun showPickUpTime(useCase: UseCase) = if (useCase == UseCase.SelectPickupFromBooking && BookingController.isPickupAirport())
        /**
         * Only the booking flow with an airport pickup goes to the flight screen, which gets no
         * use case; the home flow always uses the date picker.
         */
        present(SelectFlightPickupFragment(), SelectFlightPickupFragment.FRAGMENT_TAG)
    else present(SelectPickupDateFragment(), "SelectPickupDateFragment", USE_CASE to useCase)

    fun showUpdateAddressFragment(stageType: BookingContent.StageType) =
        present(UpdateAddressFragment(), "UpdateAddressFragment", STAGE_TYPE to stageType)

    /**
     * Each stop is passed under its own key and may be null when that stop is unset.
     */
    fun showAddViaFragment(pickup: AppAddress?, via1: AppAddress?, via2: AppAddress?, destination: AppAddress?) =
        present(
            AddAddressFragment(), "AddAddressFragment",
            "PICKUP" to pickup, "VIA_1" to via1, "VIA_2" to via2, "DESTINATION" to destination
        )

    /**
     * By default payment in the taxi is not offered and no particular flow is named.
     */
    fun showSelectPayment(allowPayInTaxi: Boolean = false, isHailToApp: Boolean = false, useCase: UseCase = UseCase.None) =
        present(
            SelectPaymentFragment(), "SelectPaymentFragment",
            "ALLOW_PAY_IN_TAXI" to allowPayInTaxi, "HAIL_TO_APP" to isHailToApp, USE_CASE to useCase
        )

    fun showDriverNoteFragment() = present(DriverNoteFragment(), "DriverNoteFragment")

    fun showPromoChoiceFragment() = present(PromoChoiceFragment(), "PromoChoiceFragment")

    fun showPromotionFragment() = present(PromotionFragment(), "PromotionFragment")

    fun showApplyRewardFragment() = present(ApplyRewardFragment(), ApplyRewardFragment.FRAGMENT_TAG)

    fun showBookingFareDisclaimerFragment() = present(BookingDisclaimerFragment(), "BookingDisclaimerFragment")

    fun showTipFragment(useCase: UseCase) = present(TipFragment(), "TipFragment", USE_CASE to useCase)

    fun showRateBookingFragment(useCase: UseCase) = present(RateFragment(), "RateFragment", USE_CASE to useCase)

    fun showTipAndRateCompleteFragment(useCase: UseCase) =
        present(TipAndRateCompleteFragment(), TipAndRateCompleteFragment.FRAGMENT_TAG, USE_CASE to useCase)

    /** A finished journey's prompt: to tip and rate when its driver can also be tipped (TipAndRateController's use case), else to rate. */
    fun showBookingCompleteRatingDialogs(bookingId: Int) {
        // The tip-and-rate controller is taken from its Koin scope through Bootstrap.
        val controller = Bootstrap.get<TipAndRateController>(Bootstrap.TIP_AND_RATE_SCOPE)
        // A booking missing from the list leaves the controller's previous content in place, so
        // the check below may then fail and show the rate-only dialog.
        bookingListController.getBooking(bookingId)?.let { controller.setBookingContent(it) }
        // Tip and rate is offered only when the controller holds this same booking and chose
        // TipAndRate; otherwise the rate-only dialog opens.
        if (controller.bookingId == bookingId && controller.useCase == UseCase.TipAndRate) {
            presentDialog(TipAndRateDialogFragment(), TipAndRateDialogFragment.FRAGMENT_TAG, BOOKING_ID to bookingId)
        } else presentDialog(RateBookingDialogFragment(), "RateBookingDialogFragment", BOOKING_ID to bookingId)
    }

    fun showAddFavouriteReminderDialog(
        address: String?, addressType: Int?, latitude: Double?, longitude: Double?, bookingId: Int, fromEvent: Boolean
    ) = presentDialog(
        FavouriteReminderDialogFragment(), "FavouriteReminderDialogFragment",
        "ADDRESS" to address, "ADDRESS_TYPE" to addressType, "LATITUDE" to latitude, "LONGITUDE" to longitude,
        BOOKING_ID to bookingId, "FROM_EVENT" to fromEvent
    )

    /** After the pickup is chosen on the home screen the booking screen opens. */
    fun destinationSelected(useCase: UseCase) = present(BookingFragment(), BOOKING_TAG, USE_CASE to useCase)

    /**
     * popToTag names the screen to return to when picking is done; clearOnBack is passed on as
     * CLEAR_ON_BACK.
     */
    fun showStageLocationPickerFragment(stageType: BookingContent.StageType, popToTag: String, clearOnBack: Boolean = false) =
        present(
            StageLocationPickerFragment(), "StageLocationPickerFragment",
            STAGE_TYPE to stageType, POP_TO_TAG to popToTag, CLEAR_ON_BACK to clearOnBack
        )

    fun showFavouriteLocationPickerFragment(popToTag: String, useCase: UseCase) =
        present(LocationPickerFragment(), "LocationPickerFragment", POP_TO_TAG to popToTag, USE_CASE to useCase)

    fun showFavouritesListFragment(clearOnBack: Boolean, stageType: BookingContent.StageType?, popToTag: String) =
        present(
            FavouritesListFragment(), "FavouritesListFragment",
            CLEAR_ON_BACK to clearOnBack, STAGE_TYPE to stageType, POP_TO_TAG to popToTag
        )

    fun showAddFavouriteAddressFragment(
        category: FavouriteAddress.Category?, favouriteId: Long?, popToTag: String, clearOnBack: Boolean, useCase: UseCase
    ) = present(
        AddFavouriteAddressFragment(), "AddFavouriteAddressFragment",
        "CATEGORY" to category, "FAVOURITE_ID" to favouriteId, POP_TO_TAG to popToTag, CLEAR_ON_BACK to clearOnBack,
        USE_CASE to useCase
    )

    fun showEditFavouriteFragment(favouriteId: Long?, category: FavouriteAddress.Category?, popToTag: String) =
        present(
            EditFavouriteFragment(), "EditFavouriteFragment",
            "FAVOURITE_ID" to favouriteId, "CATEGORY" to category, POP_TO_TAG to popToTag
        )

    fun showConfirmFavouriteFragment(useCase: UseCase, popToTag: String) =
        present(ConfirmFavouriteFragment(), "ConfirmFavouriteFragment", USE_CASE to useCase, POP_TO_TAG to popToTag)

    /**
     * Opened with the booking id alone.
     */
    fun showAllDoneFragment(booking: BookingContent) =
        present(AllDoneFragment(), "AllDoneFragment", BOOKING_ID to booking.bookingId)

    fun showPaymentSummaryFragment() = present(PaymentSummaryFragment(), "PaymentSummaryFragment")

    fun showInTaxiFragment() = present(InTaxiFragment(), "InTaxiFragment")

    /**
     * A hail-to-app screen is done: paying in the app goes on from the in-taxi screen to the taxi's
     * call sign while the flow is open; otherwise back to the home screen.
     */
    fun onHailToAppFragmentFinished() {
        // Both conditions are needed: the in-taxi screen on top and the hail-to-app scope still
        // open. Then the call-sign screen follows instead of leaving the flow.
        if (isTopFragment("InTaxiFragment") && getKoin().getScopeOrNull(Bootstrap.HAIL_TO_APP_SCOPE.value) != null) {
            present(ValidateVehicleFragment(), ValidateVehicleFragment.FRAGMENT_TAG)
            return
        }
        // The scope is closed before the pop, so the flow's controllers are released as the
        // screens go.
        closePresentationHailToAppScope()
        popToHomeFragment()
    }

    fun closePresentationHailToAppScope() = Bootstrap.close(Bootstrap.HAIL_TO_APP_SCOPE)

    /**
     * A failed offer search goes back to the in-taxi screen, which stays open.
     */
    fun onSearchOfferError() = popBackStack("InTaxiFragment")

    /** The call sign was not recognised: the error dialog over the call-sign screen, to try again. */
    fun onValidateVehicleError() =
        presentDialog(ValidateVehicleErrorDialogFragment(), ValidateVehicleErrorDialogFragment.FRAGMENT_TAG)

    fun showTravelProgramFragment(useCase: UseCase) =
        present(TravelProgramFragment(), TravelProgramFragment.FRAGMENT_TAG, USE_CASE to useCase)

    fun showTravelProgramQuestionsFragment(useCase: UseCase) =
        present(TravelProgramQuestionsFragment(), "TravelProgramQuestionsFragment", USE_CASE to useCase)

    /** A card is added through the gateway the wallet names: Stripe's sheet, myPOS's card page or the card form. */
    fun showAddCard(useCase: UseCase) {
        // A wallet with no gateway falls through to the plain card form.
        val gateway = walletController.wallet?.paymentGateway
        // Example: a Stripe gateway turns AddCardSideMenu into StripeAddCardSideMenu. A use case
        // that has no Stripe form, or is already one, stays as it is.
        val addCase = if (gateway?.isStripe == true) useCase.stripe else useCase
        // A Stripe use case goes into stripeContainer without a back-stack entry and is closed by
        // dismissStripeAddCard; the other forms are pushed as normal screens.
        if (addCase.isStripe) withFragmentManager { manager ->
            val fragment = StripeAddCardFragment().apply { arguments = bundleOf(USE_CASE to addCase) }
            manager.beginTransaction().replace(R.id.stripeContainer, fragment, "StripeAddCardFragment")
                .commitAllowingStateLoss()
        } else if (gateway?.isMyPOS == true) present(AddMyPosCardFragment(), AddMyPosCardFragment.FRAGMENT_TAG, USE_CASE to useCase)
        else present(AddCardFragment(), AddCardFragment.FRAGMENT_TAG, USE_CASE to useCase)
    }

    /**
     * Opened as a dialog, so it does not add to the back stack.
     */
    fun showMissingCardsDialog(useCase: UseCase) =
        presentDialog(MissingCardsDialogFragment(), MissingCardsDialogFragment.FRAGMENT_TAG, USE_CASE to useCase)

    fun showTermsUpdateDialog() = presentDialog(TermsUpdateDialogFragment(), TermsUpdateDialogFragment.FRAGMENT_TAG)

    fun showAddPayPal(useCase: UseCase) =
        present(AddPayPalAccountFragment(), "AddPayPalAccountFragment", USE_CASE to useCase)

    /**
     * Like the Stripe add-card form, it goes into stripeContainer outside the back stack and is
     * closed by dismissStripeTakePayment.
     */
    fun showStripeTakePayment(useCase: UseCase) = withFragmentManager { manager ->
        val fragment = StripeTakePaymentFragment().apply { arguments = bundleOf(USE_CASE to useCase) }
        manager.beginTransaction().replace(R.id.stripeContainer, fragment, "StripeTakePaymentFragment")
            .commitAllowingStateLoss()
    }

    /** Asks whether the newly added [paymentMethod] becomes the default; [flow] is the adding screen's. */
    fun showDefaultPaymentDialog(paymentMethod: PaymentMethod, flow: AnalyticsController.FLOW) {
        // One reporter is shared by the screen log and every button, so they all report in the
        // adding screen's flow.
        val dialogScreenReporter = PresentationControllerDialogScreenReporter(flow)
        AnalyticsController.logScreen(dialogScreenReporter)
        // Confirming sets the method as default, while the neutral button and a dismissal both
        // keep it without making it the default.
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            R.string.acc_set_as_default_payment,
            R.string.default_payment_dialog_message,
            R.string.default_payment_dialog_confirm,
            R.string.default_payment_dialog_cancel,
            dialogStyle = CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
            completionAction = { onDefaultPaymentDialogAction(dialogScreenReporter, this, paymentMethod, it) },
            neutralButtonAction = { onDefaultPaymentCancel(dialogScreenReporter, this, paymentMethod) },
            dismissAction = { onDefaultPaymentCancel(dialogScreenReporter, this, paymentMethod) }
        )
    }

    /**
     * Removes the fragment by its tag; nothing happens when it is not present.
     */
    fun dismissStripeTakePayment() = dismiss("StripeTakePaymentFragment")

    fun dismissStripeAddCard() = dismiss("StripeAddCardFragment")

    /** The sign-in screen; a user who signed in before is offered that way first, unless that page is the one asking for another way. */
    fun showLogin() = if (PreferencesController.previousLoginDetails != null && !isTopFragment(PreviousLoginPageFragment.FRAGMENT_TAG))
        /**
         * Example: with stored details, the first call opens the previous-login page; calling
         * again from that page, when the user wants another way, opens the standard login page.
         */
        present(PreviousLoginPageFragment(), PreviousLoginPageFragment.FRAGMENT_TAG, USE_CASE to UseCase.Login)
    else present(LoginPageFragment(), "LoginPageFragment", USE_CASE to UseCase.Login)

    /**
     * Pushed like any other screen, so Back can leave it.
     */
    fun showVersionUpdateFragment() = present(VersionUpdateFragment(), VersionUpdateFragment.FRAGMENT_TAG)

    fun showAboutFragment() = present(AboutFragment(), AboutFragment.FRAGMENT_TAG)

    fun showCreditsListFragment() = present(CreditsListFragment(), CreditsListFragment.FRAGMENT_TAG)

    fun showUserProfileFragment() = present(UserProfileFragment(), UserProfileFragment.FRAGMENT_TAG)

    fun showRewardsFragment() = present(RewardsFragment(), RewardsFragment.FRAGMENT_TAG)

    /**
     * The use case says which flow the account form serves.
     */
    fun showAddAccount(useCase: UseCase) = present(AddAccountFragment(), AddAccountFragment.FRAGMENT_TAG, USE_CASE to useCase)

    fun showCountryPicker(useCase: UseCase) = present(CountryPickerFragment(), "CountryPickerFragment", USE_CASE to useCase)

    fun showAddPaymentRegister() = present(AddPaymentRegisterFragment(), "AddPaymentRegisterFragment")

    fun showDataUsage() = present(DataUsageFragment(), "DataUsageFragment")

    fun showSetProfileImage() = present(ProfileImageFragment(), "ProfileImageFragment")

    /** The sheet of camera apps and the gallery; the chosen picture goes to [onImageSelected]. */
    fun showCameraSheet(onImageSelected: (Uri) -> Unit) =
        showCameraSheet(CameraBottomSheetDialogFragment().also { it.onImageSelected = onImageSelected }, this)

    fun showValidateCode(useCase: UseCase) =
        present(ValidationCodeFragment(), "ValidationCodeFragment", USE_CASE to useCase)

    fun showSetPassword(useCase: UseCase) = present(SetPasswordFragment(), "SetPasswordFragment", USE_CASE to useCase)

    fun showPasswordLogin(useCase: UseCase) =
        present(PasswordLoginFragment(), "PasswordLoginFragment", USE_CASE to useCase)

    /**
     * IS_UPDATE tells the name screen whether it edits an existing profile.
     */
    fun showName(useCase: UseCase, isUpdate: Boolean) =
        present(NameFragment(), "NameFragment", USE_CASE to useCase, "IS_UPDATE" to isUpdate)

    fun showEmail(useCase: UseCase) = present(EmailFragment(), "EmailFragment", USE_CASE to useCase)

    fun showTelephone(useCase: UseCase) = present(TelephoneFragment(), "TelephoneFragment", USE_CASE to useCase)

    fun showVerify() = present(UserVerifyFragment(), "UserVerifyFragment")

    /**
     * These three screens form the account-deletion path and are each pushed on the back stack.
     */
    fun showReasonForLeaving() = present(ReasonForLeavingFragment(), ReasonForLeavingFragment.FRAGMENT_TAG)

    fun showAreYouSure() = present(AreYouSureFragment(), "AreYouSureFragment")

    fun showDeleteAccount() = present(DeleteAccountFragment(), "DeleteAccountFragment")

    fun showAccountDeletedDialog() {
        // A one-off reporter that logs the dialog under the profile-update flow with the screen
        // name "AccountDeleted".
        val dialogScreenReporter = object : AnalyticsScreenReporter {
            override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.UPDATE_PROFILE }
            override val screenName: () -> String = { "AccountDeleted" }
            override val className: String = "PresentationController"
        }
        AnalyticsController.logScreen(dialogScreenReporter)
        // Logged before it is shown, so the screen event comes first.
        presentDialog(AccountDeletedDialogFragment(), "AccountDeletedDialogFragment")
    }

    // endregion
}
