package com.ralvirex.premiumapp3.viewmodels.paymentmethod

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE
import com.ralvirex.premiumapp3.events.EVENT_REFERSH_BOOKING_PAYMENTS
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.HailToAppController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.wallets.ExpiredCardController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.DialogStyle
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.DialogTheme
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.mapPaymentSummaryState
import com.ralvirex.premiumapp3.viewmodels.post
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

/** Reports the "remove payment method?" dialog in the list's flow. */
class SelectPaymentViewModelValidRemoveDialogScreenReporter(model: SelectPaymentViewModel) : AnalyticsScreenReporter {
    override val flowName: () -> AnalyticsController.FLOW = model.flowName
    override val screenName: () -> String = { "RemovePaymentMethod" }
    override val className: String = model.className
}

/** Reports the "in use by a pay-at-end booking" dialog in the list's flow. */
class SelectPaymentViewModelRemovePayAtEndDialogScreenReporter(model: SelectPaymentViewModel) : AnalyticsScreenReporter {
    override val flowName: () -> AnalyticsController.FLOW = model.flowName
    override val screenName: () -> String = { "RemovePayAtEndPaymentMethod" }
    override val className: String = model.className
}

/**
 * The wallet: choose the default payment method, remove one by swiping (confirmed in a dialog;
 * one a pay-at-end booking still uses cannot go), or add a card or PayPal.
 */
class SelectPaymentViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    /** How the list looks when opened from hail to app. */
    data class HailToAppUi(val isHailToApp: Boolean, val allowPayInTaxi: Boolean)

    private val walletController: WalletController by inject()
    private val hailToAppController: HailToAppController by inject(Bootstrap.HAIL_TO_APP_SCOPE)

    override val flowName: () -> AnalyticsController.FLOW = { PaymentMethodState.getState(useCaseOrNone).flow }
    override val screenName: () -> String = { "SelectPayment" }
    override val className: String = "SelectPaymentFragment"

    private val useCaseOrNone: PresentationController.UseCase
        get() = saveStateHandle["USE_CASE"] ?: PresentationController.UseCase.None
    private val allowPayInTaxi: Boolean get() = saveStateHandle["ALLOW_PAY_IN_TAXI"] ?: false
    private val isHailToApp: Boolean get() = saveStateHandle["HAIL_TO_APP"] ?: false

    val items = MutableLiveData<List<GetPaymentMethodsContent>>()
    val selected = MutableLiveData<PaymentMethod>()
    /** A method whose removal was not confirmed: the list dropped its row on the swipe and takes it back. */
    val methodBack = SingleObserverConsumableLiveData<GetPaymentMethodsContent>()
    val loading = MutableLiveData(false)
    /** Select can be pressed while the list is not busy. */
    val selectEnabled: LiveData<Boolean> = loading.map { !it }
    val hailToAppUi = MutableLiveData(HailToAppUi(isHailToApp, allowPayInTaxi))
    /** The title, the hail-to-app description, and whether paying in the vehicle is offered. */
    val details = MutableLiveData(Triple(getString(R.string.side_menu_payments),
        getString(R.string.hail_to_app_payment_description), isHailToApp && allowPayInTaxi))
    /** Hail to app: Select follows the offer's search, not ready until a method is chosen. */
    val buttonState: LiveData<LoadingButton.State> =
        if (isHailToApp) hailToAppController.searchOfferState.mapPaymentSummaryState().asLiveData() else MutableLiveData()
    /** The list's mode for the screen it was opened from, and Google Pay taken as ready (as the list starts). */
    val uiMode = MutableLiveData(PaymentMethodState.getState(useCaseOrNone) to true)

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        postItems()
        // Paying in the app (hail to app, pay at end) needs a card: with none saved, one is asked for.
        val needsCard = isHailToApp || PaymentMethodState.getState(useCaseOrNone) == PaymentMethodState.PayAtEnd
        if (needsCard && walletController.paymentMethods?.none { it.isCard } == true) {
            presentationController.showMissingCardsDialog(addCardUseCase)
        }
    }

    private fun postItems() {
        val methods = walletController.paymentMethods.orEmpty()
            .filter { allowPayInTaxi || it.paymentMethod?.paymentType?.isCash != true }
        post(items, methods)
        methods.firstOrNull { it.isDefault == true }?.paymentMethod?.let { select(it) }
    }

    /** The chosen method is highlighted; in hail to app it is also the one the offer is searched with. */
    private fun select(method: PaymentMethod) {
        post(selected, method)
        if (isHailToApp) viewModelScope.launch { hailToAppController.setSelectedPayment(method) }
    }

    /** An expired card is replaced. Pay at end: the chosen method pays for that booking, back on its screen. Otherwise it becomes the default. */
    fun onPaymentMethodClicked(content: GetPaymentMethodsContent) {
        val method = content.paymentMethod ?: return
        if (content.isCard && content.isExpiredByEndOfJourney) {
            onExpiredCardClicked(method)
            return
        }
        if (PaymentMethodState.getState(useCaseOrNone) == PaymentMethodState.PayAtEnd) {
            EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE(content)
            presentationController.popBackStack()
            return
        }
        logAction(AnalyticsController.ACTION.DEFAULT)
        select(method)
        post(loading, true)
        walletController.sendSetDefaultPaymentMethod(method)
    }

    /** Hail to app: the chosen method pays for the hailed taxi, whose offer is searched for. */
    fun onHailToAppSelectClicked() {
        logAction("Select")
        viewModelScope.launch {
            hailToAppController.setSelectedPayment(selected.value)
            hailToAppController.searchOffer()
        }
    }

    /** An expired card chosen is replaced: the card screen opens for its successor, which takes its place. */
    private fun onExpiredCardClicked(method: PaymentMethod) {
        logAction("ExpiredCard")
        Bootstrap.get<ExpiredCardController>(Bootstrap.EXPIRED_CARD_SCOPE).expiredPaymentMethod = method
        presentationController.showAddCard(when {
            isHailToApp -> PresentationController.UseCase.ExpiredCardHailToApp
            PaymentMethodState.getState(useCaseOrNone) == PaymentMethodState.PayAtEnd -> PresentationController.UseCase.ExpiredCardPayAtEnd
            else -> PresentationController.UseCase.ExpiredCardSideMenu
        })
    }

    private val addCardUseCase: PresentationController.UseCase
        get() = when {
            isHailToApp -> PresentationController.UseCase.AddCardHailToApp
            PaymentMethodState.getState(useCaseOrNone) == PaymentMethodState.PayAtEnd -> PresentationController.UseCase.AddCardPayAtEnd
            else -> PresentationController.UseCase.AddCardSideMenu
        }

    fun onAddCardClicked() {
        logAction(AnalyticsController.ACTION.ADD_CARD)
        presentationController.showAddCard(addCardUseCase)
    }

    fun onAddAccountClicked() {
        logAction("AddAccount")
        presentationController.showAddAccount(
            if (isHailToApp) PresentationController.UseCase.AddAccountHailToApp else PresentationController.UseCase.AddAccountSideMenu
        )
    }

    fun onAddPayPalClicked() {
        logAction(AnalyticsController.ACTION.ADD_PAYPAL)
        presentationController.showAddPayPal(when {
            isHailToApp -> PresentationController.UseCase.AddPaypalHailToApp
            PaymentMethodState.getState(useCaseOrNone) == PaymentMethodState.PayAtEnd -> PresentationController.UseCase.AddPayPalPayAtEnd
            else -> PresentationController.UseCase.AddPayPalSideMenu
        })
    }

    /** A swipe asks first; a method a pay-at-end booking still uses is only explained. */
    fun onSwipeRemove(position: Int, content: GetPaymentMethodsContent) {
        val method = content.paymentMethod ?: return
        logAction(AnalyticsController.ACTION.SWIPE_OPEN)
        if (walletController.isPaymentLinkedToPayAtEndBooking(method)) {
            val reporter = SelectPaymentViewModelRemovePayAtEndDialogScreenReporter(this)
            AnalyticsController.logScreen(reporter)
            EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.acc_remove_payment, R.string.error_message,
                dialogStyle = DialogStyle.ONE_BUTTON,
                completionAction = { onSwipeRemovePayAtEndFirstAction(reporter, this, position, content) },
                dismissAction = { onSwipeRemovePayAtEndSecondAction(reporter, this, position, content) })
        } else {
            val reporter = SelectPaymentViewModelValidRemoveDialogScreenReporter(this)
            AnalyticsController.logScreen(reporter)
            EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.acc_remove_payment, content.description, R.string.acc_remove_payment,
                R.string.cancel, DialogStyle.TWO_BUTTON, DialogTheme.RED,
                completionAction = { onSwipeValidRemoveFirstAction(reporter, this, position, content) },
                neutralButtonAction = { onSwipeValidRemoveSecondAction(reporter, this, position, content) })
        }
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        runAction(this)
    }

    @Subscribe
    fun handle(event: EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR) {
        post(loading, false)
        logError(AnalyticsController.ERROR.SET_AS_DEFAULT)
        EVENT_UI_SHOW_TOAST(R.string.error_title, R.string.error_message)
        postItems()
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        post(loading, false)
        postItems()
    }

    @Subscribe
    fun handle(event: EVENT_REFERSH_BOOKING_PAYMENTS) = postItems()

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.SIDE_MENU

        @JvmStatic
        fun runAction(model: SelectPaymentViewModel) {
            model.logAction(AnalyticsController.ACTION.BACK)
            model.presentationController.popBackStack()
        }

        /** Remove confirmed. */
        @JvmStatic
        fun onSwipeValidRemoveFirstAction(reporter: SelectPaymentViewModelValidRemoveDialogScreenReporter,
                                          model: SelectPaymentViewModel, position: Int, content: GetPaymentMethodsContent) {
            val method = content.paymentMethod ?: return
            AnalyticsController.logAction(reporter, "Remove")
            post(model.loading, true)
            model.walletController.sendDeletePaymentMethod(method)
        }

        /** Remove cancelled: the row swipes back. */
        @JvmStatic
        fun onSwipeValidRemoveSecondAction(reporter: SelectPaymentViewModelValidRemoveDialogScreenReporter,
                                           model: SelectPaymentViewModel, position: Int, content: GetPaymentMethodsContent) {
            AnalyticsController.logAction(reporter, AnalyticsController.ACTION.SWIPE_BACK)
            post(model.methodBack, content)
        }

        @JvmStatic
        fun onSwipeRemovePayAtEndFirstAction(reporter: SelectPaymentViewModelRemovePayAtEndDialogScreenReporter,
                                             model: SelectPaymentViewModel, position: Int, content: GetPaymentMethodsContent) {
            AnalyticsController.logAction(reporter, AnalyticsController.ACTION.SWIPE_BACK)
            post(model.methodBack, content)
        }

        @JvmStatic
        fun onSwipeRemovePayAtEndSecondAction(reporter: SelectPaymentViewModelRemovePayAtEndDialogScreenReporter,
                                              model: SelectPaymentViewModel, position: Int, content: GetPaymentMethodsContent) =
            onSwipeRemovePayAtEndFirstAction(reporter, model, position, content)
    }
}
