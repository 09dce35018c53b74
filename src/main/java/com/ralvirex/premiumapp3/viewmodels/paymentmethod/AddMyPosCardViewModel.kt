/*
 * Adds a card through myPOS's card-storage activity and saves its result on the server, then
 * follows the wallet events that come back. launchRequested holds the activity intent from
 * creation, and the screen passes the activity's result to onCardStored. The EventBus handlers
 * switch the loading flag and navigation as save, default-payment and completion events arrive. An
 * empty result or a back press leaves the screen through runAction, which logs BACK and pops the
 * back stack.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod

import android.content.Intent
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR
import com.fenlalio.mobilepaymentssdk.StoreCardActivity
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.wallets.MyPosController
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
 * Adding a card through the myPOS card-storage page: the page's token is saved on the server.
 */
class AddMyPosCardViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val walletController: WalletController by inject()

    /**
     * The use case is read from saved state on each call, falls back to None when absent, and is
     * mapped to its analytics flow.
     */
    override val flowName: () -> AnalyticsController.FLOW = {
        PaymentMethodState.getState(saveStateHandle["USE_CASE"] ?: PresentationController.UseCase.None).flow
    }
    override val className: String = "AddMyPosCardFragment"

    val loading = MutableLiveData(false)
    override val screenName: () -> String = { "AddMyPosCard" }

    /** myPOS's card-storage page, opened with the screen. */
    val launchRequested = MutableLiveData<Intent>(StoreCardActivity.intent(ApplicationInstance.context))

    /** The card page returned a stored card's token, last four digits and expiry. */
    fun onCardStored(token: String?, lastFour: String?, expiry: String?) {
        // A null or empty token counts as the user leaving the page, so the screen closes instead
        // of saving.
        if (token.isNullOrEmpty()) {
            runAction(this)
            return
        }
        // Loading stays on until an error, completion or default-payment event turns it off.
        post(loading, true)
        MyPosController.saveCreditCard(token, lastFour, expiry)
    }

    fun onBackClicked(visible: Boolean) {
        if (visible) runAction(this)
    }

    /**
     * A stored card keeps loading on while the flow goes on to its next event.
     */
    @Subscribe
    fun handle(event: EVENT_SAVE_CREDIT_CARD_ADDED) = post(loading, true)

    @Subscribe
    fun handle(event: EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR) {
        post(loading, false)
        EVENT_UI_SHOW_TOAST(R.string.error_title, R.string.error_message)
    }

    /** The new method is in the wallet: back to the screen that asked for it. */
    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        post(loading, false)
        presentationController.popBackStack()
    }

    @Subscribe
    fun handle(event: EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR) {
        // Failing to set the default leaves the user on this screen with a toast.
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

        /**
         * Shared by an empty card result and by back presses.
         */
        @JvmStatic
        fun runAction(model: AddMyPosCardViewModel) {
            model.logAction(AnalyticsController.ACTION.BACK)
            model.presentationController.popBackStack()
        }
    }
}
