/*
 * Backs the payment summary screen of the hail-to-app flow by turning the hail-to-app controller's
 * streams into LiveData and forwarding user actions to that controller inside viewModelScope
 * coroutines. On start it hides the map, shows the navigation button and builds a PaymentUi card
 * from the currently selected payment via the wallet controller. If no payment content is found,
 * it asks the controller to handle the missing payment instead. Judo and Google Pay calls pass
 * straight to PaymentController's static methods, so this class keeps no payment state of its own.
 */
package com.ralvirex.premiumapp3.viewmodels.hailtoapp

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.HailToAppController
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import com.mikepenz.iconics.typeface.IIcon
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class PaymentSummaryViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {
    override var className = "PaymentSummary"

    /**
     * Resolved from the HAIL_TO_APP_SCOPE scope rather than the default one, so it is whatever
     * instance that scope currently holds.
     */
    private val hailToAppController: HailToAppController by inject(Bootstrap.HAIL_TO_APP_SCOPE)
    private val walletController: WalletController by inject()

    /**
     * The colour fields hold resolved colour ints, not resource ids. digitalWalletUi is non-null
     * only when the payment is a digital wallet.
     */
    data class PaymentUi(val name: String, val description: String, val accentColour: Int, val descriptionColour: Int, val backgroundColour: Int, val icon: IIcon?, val isDefault: Boolean, val isAccount: Boolean, val digitalWalletUi: DigitalWalletUi?)
    data class DigitalWalletUi(val icon: Int, val iconPadding: Int)
    val setPaymentUi = MutableLiveData<PaymentUi>()
    /**
     * Computed once at construction from preAuthPrice, and not refreshed anywhere in this class.
     * When preAuthPrice is null, both the currency and the price passed in are null.
     */
    val setPreAuthText = MutableLiveData<String>(PaymentUtility.getFormattedPrice(hailToAppController.preAuthPrice?.currency, hailToAppController.preAuthPrice?.price))

    /**
     * asLiveData collects the underlying flow only while this LiveData has active observers.
     */
    val paymentSummaryState: LiveData<LoadingButton.State> = hailToAppController.paymentSummaryState.mapPaymentSummaryState().asLiveData()

    val startInAppPurchase: LiveData<Unit> = hailToAppController.startInAppPurchase.asLiveData()
    val showThreeDSecurePage: LiveData<ThreeDSecureResult.ThreeDSecurePage> = hailToAppController.showThreeDSecurePage.asLiveData()
    val threeDSecureState: LiveData<PaymentController.ThreeDSecureState?> = hailToAppController.threeDSecureState.asLiveData()

    fun onJudoGooglePayResult(it: ActivityResult) {
        PaymentController.onGooglePayResult(it)
    }

    // UI FUNCTIONS
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // setupPaymentUi launches its own nested coroutine, so the card may be posted after this
        // block has returned.
        viewModelScope.launch {
            EVENT_SHOW_MAP(false)
            EVENT_SHOW_NAVIGATION_FAB(true, true)
            setupPaymentUi()
        }
    }

    fun onBackClicked(isVisible : Boolean) {
        // A click while the button is hidden does nothing: nothing is logged and the controller is
        // not called.
        if (!isVisible) return
        logAction(AnalyticsController.ACTION.BACK)
        viewModelScope.launch {
            hailToAppController.onBack()
        }
    }

    fun onClosedClicked(isVisible : Boolean) {
        if (!isVisible) return
        logAction(AnalyticsController.ACTION.CLOSE)
        viewModelScope.launch {
            hailToAppController.onClosed()
        }
    }

    fun onPayClicked() {
        // Logged with a literal action name, unlike the ACTION constants used by back and close.
        logAction("PayNow")
        viewModelScope.launch {
            hailToAppController.setupConfirmOffer()
        }
    }

    fun onGlobalLayout(height: Int, width: Int) {
        viewModelScope.launch {
            // The arguments are passed height first, then width, matching setWebViewHeight's
            // order.
            hailToAppController.setWebViewHeight(height, width)
        }
    }

    private fun setupPaymentUi() {
        // Add some meaningful visuals around the payment card
        viewModelScope.launch {
            // selectedPayment is read once, at this moment. If it has no matching content,
            // onNoPayment runs and no PaymentUi is posted.
            walletController.getPaymentMethodsContent(hailToAppController.selectedPayment.value)?.let { paymentMethodsContent ->
                post(
                        setPaymentUi, PaymentUi(
                        paymentMethodsContent.paymentName,
                        paymentMethodsContent.paymentDescription,
                        ContextCompat.getColor(ApplicationInstance.context, if (paymentMethodsContent.isAccount) R.color.white else R.color.text_header),
                        ContextCompat.getColor(ApplicationInstance.context, if (paymentMethodsContent.isAccount) R.color.white else R.color.text_body),
                        ContextCompat.getColor(ApplicationInstance.context, if (paymentMethodsContent.isAccount) R.color.account_colour else R.color.card_background),
                        PaymentUtility.getPaymentMethodIcon(paymentMethodsContent),
                        paymentMethodsContent.isDefault ?: false,
                        paymentMethodsContent.isAccount,
                        if (paymentMethodsContent.isDigitalWallet) DigitalWalletUi(PaymentUtility.getDigitalWalletIconResId(paymentMethodsContent.paymentType), PaymentUtility.getDigitalWalletIconPadding(paymentMethodsContent.paymentType)) else null
                        )
                )
            } ?: hailToAppController.onNoPayment()
        }
    }

    // PAYMENT SPECIFIC FUNCTIONS
    fun takeJudoPayment(activity: FragmentActivity, judoResultLauncher: ActivityResultLauncher<Intent>) {
        PaymentController.takeJudoPayment(activity, judoResultLauncher)
    }


    /**
     * Each call delegates to the companion defaults, so the names can be read without an instance.
     */
    override val screenName: () -> String = { defaultScreenName() }
    override val flowName: () -> AnalyticsController.FLOW = { defaultFlowName() }

    companion object {
        @JvmStatic fun defaultFlowName(): AnalyticsController.FLOW = AnalyticsController.FLOW.HAIL_TO_APP
        @JvmStatic fun defaultScreenName(): String = "PaymentSummary"
    }

}
