/*
 * Drives the screen for adding a business account as a payment method. The three fields are
 * mirrored into LiveData, and Confirm appears once the id and password are filled. Confirm sends
 * SaveAccount and turns loading on, and the outcome then arrives as bus events: an error message,
 * a question about making the method the default, or completion, which returns to the previous
 * screen. The analytics flow is derived from the USE_CASE saved state through PaymentMethodState.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod

import android.content.res.ColorStateList
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ERROR
import com.ralvirex.premiumapp3.feed.SaveAccount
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

/** Adding a business account: its id, password and a name for it, checked by the server. */
class AddAccountViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val walletController: WalletController by inject()

    /**
     * A missing USE_CASE counts as UseCase.None. The flow is worked out on each call from the
     * saved state.
     */
    override val flowName: () -> AnalyticsController.FLOW = {
        PaymentMethodState.getState(saveStateHandle["USE_CASE"] ?: PresentationController.UseCase.None).flow
    }
    override val className: String = "AddAccountFragment"

    val loading = MutableLiveData(false)
    override val screenName: () -> String = { defaultScreenName() }

    val accountId = MutableLiveData("")
    val password = MutableLiveData("")
    val accountName = MutableLiveData("")
    val confirmVisible = MutableLiveData(false)
    val message = MutableLiveData<String>()
    val tint = MutableLiveData<ColorStateList>()
    /** The confirm button's text, in the contrast of its primary tint. */
    val textColour = MutableLiveData(settingsController.primaryContrastColour)

    init {
        post(tint, ColorStateList.valueOf(settingsController.primaryColour))
    }

    /**
     * Each field change stores the text and then recomputes Confirm's visibility from the current
     * values.
     */
    fun onAccountIdChanged(text: String) = post(accountId, text).also { updateConfirm() }
    fun onPasswordChanged(text: String) = post(password, text).also { updateConfirm() }
    fun onAccountNameChanged(text: String) = post(accountName, text).also { updateConfirm() }

    /**
     * The id needs a non-blank character, while the password only needs to be non-empty. An id of
     * " " hides Confirm, but a password of " " counts as filled.
     */
    private fun updateConfirm() = post(confirmVisible,
        !accountId.value.isNullOrBlank() && !password.value.isNullOrEmpty())

    fun onConfirmClicked() {
        val id = accountId.value?.trim().orEmpty()
        val pass = password.value.orEmpty()
        // Checks again after trimming the id, so an id made only of spaces never reaches
        // SaveAccount.
        if (id.isEmpty() || pass.isEmpty()) return
        logAction("AddAccount")
        post(hideKeyboardLiveData)
        post(loading, true)
        // A blank name falls back to the id: id "ACME1" with name "  " is saved under the name
        // "ACME1".
        SaveAccount.perform(id, pass, accountName.value?.trim().orEmpty().ifEmpty { id })
    }

    fun onBackClicked(visible: Boolean) {
        if (visible) runAction(this)
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_ACCOUNT_ADDED) = post(loading, true)

    @Subscribe
    fun handle(event: EVENT_SAVE_ACCOUNT_ERROR) {
        post(loading, false)
        post(message, getString(R.string.error_message))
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
        // The dialog is told the current analytics flow, derived from USE_CASE.
        presentationController.showDefaultPaymentDialog(event.paymentMethod, flowName())
    }

    companion object {
        @JvmStatic
        fun defaultScreenName(): String = "AddAccount"

        /**
         * A static companion function that takes the model, so the back action can also be run
         * with a model held elsewhere. It logs BACK and then pops the back stack.
         */
        @JvmStatic
        fun runAction(model: AddAccountViewModel) {
            model.logAction(AnalyticsController.ACTION.BACK)
            model.presentationController.popBackStack()
        }
    }
}
