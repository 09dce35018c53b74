/*
 * Links a PayPal account in steps driven by EventBus events. A click turns loading on and either
 * saves the account at once or first requests an authorization token, whose success event then
 * triggers the save. When PayPal needs approval, the approval URL and the return and cancel
 * addresses go to urls and the web view is shown; webViewListener confirms the account on return
 * or leaves the screen on cancel. Every failure event clears loading, hides the web view and shows
 * an error toast, and the completion event pops back.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod

import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_FAILED
import com.ralvirex.premiumapp3.feed.paypal.SavePayPalAccount
import com.ralvirex.premiumapp3.services.wallets.PayPalController
import com.ralvirex.premiumapp3.ui.controls.PayPalWebView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

/**
 * Linking a PayPal account: a PayPal token is fetched, the account is vaulted and PayPal's
 * approval page opens in the screen's web view.
 */
class AddPayPalAccountViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val walletController: WalletController by inject()

    override val flowName: () -> AnalyticsController.FLOW = {
        PaymentMethodState.getState(saveStateHandle["USE_CASE"] ?: PresentationController.UseCase.None).flow
    }
    override val className: String = "AddPayPalAccountFragment"

    /**
     * Loading also marks a link in progress, which the token-success handler checks before saving.
     */
    val loading = MutableLiveData(false)
    /** The approval page and the addresses PayPal returns to. */
    data class Urls(val loadUrl: String, val returnUrl: String, val cancelUrl: String)

    override val screenName: () -> String = { "AddPayPal" }

    val urls = MutableLiveData<Urls>()
    val webViewVisible = MutableLiveData(false)
    /** The payer cancelled on PayPal's page: the screen is left. */
    val leavePage = MutableLiveData<Unit>()

    /**
     * True only when the saved use case is RegisterPayPal; it decides whether an added account
     * moves on to the profile image step.
     */
    private val isRegistering: Boolean
        get() = saveStateHandle.get<PresentationController.UseCase>("USE_CASE") == PresentationController.UseCase.RegisterPayPal

    /** Starts linking: a token first when there is none. */
    fun onAddPayPalClicked() {
        logAction(AnalyticsController.ACTION.ADD_PAYPAL)
        post(loading, true)
        if (PayPalController.hasAuthorizationToken()) saveAccount() else PayPalController.sendGetAuthorizationToken()
    }

    /**
     * Sends the save request with the PayPal return and cancel addresses from settings.
     */
    private fun saveAccount() =
        SavePayPalAccount.perform(settingsController.getPayPalReturnUrl(), settingsController.getPayPalCancelUrl())

    /** The web view's listener. */
    val webViewListener = object : PayPalWebView.Listener {
        override fun onLoading() = post(loading, true)
        override fun onLoaded() = post(loading, false)
        // Returning from approval hides the page and keeps loading on while the account is
        // confirmed.
        override fun onReturn() {
            post(webViewVisible, false)
            post(loading, true)
            PayPalController.confirmAccount()
        }
        // Cancelling shows a toast and posts leavePage, so the screen closes instead of going back
        // to the add button.
        override fun onCancel() {
            post(webViewVisible, false)
            logAction(AnalyticsController.ACTION.CANCEL)
            EVENT_UI_SHOW_TOAST(R.string.paypal_title, R.string.paypal_cancelled)
            post(leavePage)
        }
    }

    /**
     * Nothing happens when visible is false. An open approval page is closed first, and only a
     * later press leaves the screen.
     */
    fun onBackClicked(visible: Boolean, webViewShowing: Boolean) {
        if (!visible) return
        if (webViewShowing) {
            post(webViewVisible, false)
            return
        }
        runAction(this)
    }

    /**
     * Token and save failures both clear loading and the web view before the toast.
     */
    private fun failed() {
        post(loading, false)
        post(webViewVisible, false)
        EVENT_UI_SHOW_TOAST(R.string.error_title, R.string.error_message)
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PAYPAL_ACCOUNT_FAILED) = failed()

    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_ERROR) = failed()

    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_SUCCESS) {
        // Saves only while loading is on and no approval page is open, so a token event arriving
        // when this screen isn't waiting, or during approval, starts no second save.
        if (loading.value == true && webViewVisible.value != true) saveAccount()
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED) {
        // A missing approval URL counts as a failure. Loading is left on here, and the web view's
        // load callbacks switch it from then on.
        val url = PayPalController.approvalUrl ?: return failed()
        post(urls, Urls(url, settingsController.getPayPalReturnUrl(), settingsController.getPayPalCancelUrl()))
        post(webViewVisible, true)
    }

    /**
     * Any update of the payment methods clears loading.
     */
    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) = post(loading, false)

    @Subscribe
    fun handle(event: EVENT_SAVE_PAYPAL_ACCOUNT_ADDED) {
        post(webViewVisible, false)
        if (isRegistering) presentationController.showSetProfileImage()
    }

    /** The new method is in the wallet: back to the screen that asked for it. */
    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        post(loading, false)
        presentationController.popBackStack()
    }

    @Subscribe
    fun handle(event: EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR) {
        post(loading, false)
        logError(AnalyticsController.ERROR.SET_AS_DEFAULT)
        EVENT_UI_SHOW_TOAST(R.string.error_title, R.string.error_message)
    }

    /** Asks whether the new method becomes the default. */
    @Subscribe
    fun handle(event: EVENT_SHOW_DEFAULT_PAYMENT_DIALOG) {
        post(loading, false)
        presentationController.showDefaultPaymentDialog(event.paymentMethod, flowName())
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.SIDE_MENU

        @JvmStatic
        fun runAction(model: AddPayPalAccountViewModel) {
            model.logAction(AnalyticsController.ACTION.BACK)
            model.presentationController.popBackStack()
        }
    }
}
