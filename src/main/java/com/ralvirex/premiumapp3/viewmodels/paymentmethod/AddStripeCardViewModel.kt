/*
 * Runs the screen that adds a card through Stripe's payment sheet. Starting turns the loading flag
 * on and hands set-up and display to the StripeController from STRIPE_SCOPE, and the sheet's
 * result goes back to that same controller. Event-bus handlers then follow the save: a card-added
 * event turns loading on again, completion closes the screen, a set-default failure logs and shows
 * a toast, and the default-payment question goes to the presentation controller. Every handler
 * except card-added turns loading off. Back and completion both end in closeAddCard.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod

import androidx.fragment.app.Fragment
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED
import com.ralvirex.premiumapp3.services.StripeController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.stripe.android.paymentsheet.PaymentSheetResult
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

/** Adding a card through Stripe's payment sheet (set-up intent), in STRIPE_SCOPE. */
class AddStripeCardViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val walletController: WalletController by inject()

    /**
     * The flow is read from saved state on each call and falls back to UseCase.None when no
     * USE_CASE is stored.
     */
    override val flowName: () -> AnalyticsController.FLOW = {
        PaymentMethodState.getState(saveStateHandle["USE_CASE"] ?: PresentationController.UseCase.None).flow
    }
    override val className: String = "AddStripeCardFragment"

    val loading = MutableLiveData(false)
    /**
     * Resolved from STRIPE_SCOPE through Bootstrap, unlike walletController, which uses the
     * default Koin inject.
     */
    private val stripeController: StripeController by Bootstrap.inject(Bootstrap.STRIPE_SCOPE)

    override val screenName: () -> String = { "AddStripeCard" }

    /**
     * True only when a use case is stored and its name contains "Expired". For example,
     * ExpiredCardSideMenu gives true, while AddCardSideMenu or no use case gives false.
     */
    private val isCardExpired: Boolean
        get() = saveStateHandle.get<PresentationController.UseCase>("USE_CASE")?.name?.contains("Expired") == true

    /** Asks the server for a set-up intent, then shows the sheet over [fragment]. */
    fun onStart(fragment: Fragment) {
        // Loading goes on before the Stripe calls. Only the sheet result or the event handlers
        // below turn it off.
        post(loading, true)
        stripeController.createSetupIntent()
        stripeController.initPaymentSheet(fragment, isCardExpired)
    }

    fun onPaymentSheetResult(result: PaymentSheetResult) {
        // Loading is turned off before forwarding, so a cancelled or failed sheet does not leave
        // the screen busy.
        post(loading, false)
        stripeController.onPaymentSheetResult(result)
    }

    fun onBackClicked(visible: Boolean) {
        if (visible) runAction(this)
    }

    /**
     * The card is saved and work goes on, so loading stays on until completion, the default
     * dialog, or the error turns it off.
     */
    @Subscribe
    fun handle(event: EVENT_SAVE_CREDIT_CARD_ADDED) = post(loading, true)

    /** The new method is in the wallet: the sheet's screen (on no back stack) closes over the screen that asked for it. */
    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        post(loading, false)
        stripeController.closeAddCard()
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
        // flowName() is evaluated now, so the dialog reports in this screen's flow.
        presentationController.showDefaultPaymentDialog(event.paymentMethod, flowName())
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.SIDE_MENU

        @JvmStatic
        fun runAction(model: AddStripeCardViewModel) {
            // BACK is logged, then the screen closes through the same call that completion uses.
            model.logAction(AnalyticsController.ACTION.BACK)
            model.stripeController.closeAddCard()
        }
    }
}
