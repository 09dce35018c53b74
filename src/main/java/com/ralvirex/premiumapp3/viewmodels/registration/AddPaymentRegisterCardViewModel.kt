/*
 * Runs the registration step where a new user adds a payment method: card and PayPal open their
 * own screens through the presentation controller, while Google Pay and MobilePay are sent
 * straight to the wallet controller as the default method. The wallet option visibility LiveData
 * is posted on start and again on each EVENT_PAYMENT_METHODS_UPDATED. The isDigitalWalletDefault
 * flag ties a wallet click to the bus events that follow: completion moves on to the profile image
 * step, and an error posts defaultPaymentError, logs it and raises a toast event. Both events are
 * ignored while the flag is clear.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feeddata.GetMyWalletContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import com.ralvirex.premiumapp3.services.wallets.WalletController
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

class AddPaymentRegisterCardViewModel(
        savedStateHandle: SavedStateHandle) :
        BaseViewModel(savedStateHandle),
        AnalyticsScreenReporter {

    private val walletController: WalletController by inject()

    // Set while a digital wallet is being made the default payment method
    private var isDigitalWalletDefault: Boolean = false

    /**
     * Posted in onStart and again whenever payment methods are updated, each time from a fresh
     * query to the wallet controller.
     */
    val setGoogleVisibility = MutableLiveData<Boolean>()
    val setPayPalVisibility = MutableLiveData<Boolean>()
    val setMobilePayVisibility = MutableLiveData<Boolean>()
    val setBancontactVisibility = MutableLiveData<Boolean>()
    /**
     * Emits Unit when a wallet default request that this screen started fails.
     */
    val defaultPaymentError = MutableLiveData<Unit>()

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.SIGN_ME_UP }
    override val screenName: () -> String = { "AddPaymentRegister" }
    override var className: String = "AddPaymentRegisterFragment"

    @Subscribe
    fun handle(event: EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR) {
        viewModelScope.launch {
            // Only a wallet default request started here counts; any other error event is dropped.
            if (isDigitalWalletDefault.not()) {
                return@launch
            }

            // Cleared before reporting, so a second error event for the same request posts
            // nothing.
            isDigitalWalletDefault = false
            post(defaultPaymentError)

            logError(AnalyticsController.ERROR.SET_AS_DEFAULT)

            EVENT_UI_SHOW_TOAST(
                R.string.default_payment_error_toast_title,
                R.string.default_payment_error_toast_message)
        }
    }

    /**
     * These getters have no backing field, so each read asks the wallet controller again and
     * reflects its current state.
     */
    private val doesSupportGoogle
        get() = walletController.doesSupport(GetMyWalletContent.Method.GooglePay)

    private val doesSupportMobilePay
        get() = walletController.doesSupport(GetMyWalletContent.Method.MobilePay)

    private val doesSupportPayPal
        get() = walletController.doesSupport(GetMyWalletContent.Method.PayPal)

    fun onAddCardClicked() {
        logAction(AnalyticsController.ACTION.ADD_CARD)

        viewModelScope.launch {
            // Clearing the flag means a later EVENT_ADDING_PAYMENT_COMPLETE is ignored by this
            // view model rather than routed to the profile image step.
            isDigitalWalletDefault = false
            presentationController.showAddCard(PresentationController.UseCase.RegisterCard)
        }
    }

    fun onAddPayPalClicked() {
        logAction(AnalyticsController.ACTION.ADD_PAYPAL)

        viewModelScope.launch {
            presentationController.showAddPayPal(PresentationController.UseCase.RegisterPayPal)
        }
    }

    fun onGooglePayClicked() {
        logAction(AnalyticsController.ACTION.DEFAULT)

        viewModelScope.launch {
            // Set before the request goes out, so the completion or error event it triggers is
            // recognised by the handlers below.
            isDigitalWalletDefault = true
            walletController.sendSetDefaultPaymentMethod(PaymentMethod(
                    -1L,
                    PaymentMethod.PaymentType.GOOGLE_PAY
            ))
        }
    }

    fun onMobilePayClicked() {
        logAction(AnalyticsController.ACTION.DEFAULT)

        viewModelScope.launch {
            isDigitalWalletDefault = true
            walletController.sendSetDefaultPaymentMethod(PaymentMethod(
                    -1L,
                    PaymentMethod.PaymentType.MOBILE_PAY
            ))
        }
    }

    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        viewModelScope.launch {
            // Completion only advances the flow here when it follows a Google Pay or MobilePay
            // click.
            if (isDigitalWalletDefault.not()) {
                return@launch
            }

            // Reset so a repeated completion event cannot open the profile image screen twice.
            isDigitalWalletDefault = false

            presentationController.showSetProfileImage()
        }
    }

    fun onSkipClicked() {
        logAction(AnalyticsController.ACTION.SKIP)

        viewModelScope.launch {
            presentationController.showSetProfileImage()
        }
    }

    /**
     * Each start hides the navigation FAB and map, sets a title with no navigation mode, then
     * recomputes which wallet buttons to show.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        viewModelScope.launch {
            EVENT_SET_ACTION_BAR_TITLE(
                navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)

            EVENT_SHOW_NAVIGATION_FAB(false)

            EVENT_SHOW_MAP(false)

            post(setGoogleVisibility, doesSupportGoogle)
            post(setMobilePayVisibility, doesSupportMobilePay)
            post(setPayPalVisibility, doesSupportPayPal)
        }
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        viewModelScope.launch {
            // Same three posts as onStart, so button visibility follows changes to the available
            // payment methods while the screen is open.
            post(setGoogleVisibility, doesSupportGoogle)
            post(setMobilePayVisibility, doesSupportMobilePay)
            post(setPayPalVisibility, doesSupportPayPal)
        }
    }
}
