/*
 * Runs two Stripe flows: saving a card through a PaymentSheet driven by a setup intent, and taking
 * a payment through either Google Pay or a PaymentLauncher confirmation. initPaymentSheet must run
 * before createSetupIntent, because the setup-intent callback uses the lateinit sheet and
 * configuration. Callers must set clientSecret and takePaymentMethod before takePayment. Cancel
 * and failure paths dismiss the matching screen and close Bootstrap.STRIPE_SCOPE. Payment outcomes
 * also post EVENT_STRIPE_TAKE_PAYMENT with a success flag.
 */
package com.ralvirex.premiumapp3.services

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_STRIPE_TAKE_PAYMENT
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.StripeCreateSetupIntent
import com.ralvirex.premiumapp3.feeddata.AppInitiatedPurchase
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.stripe.android.PaymentConfiguration
import com.stripe.android.googlepaylauncher.GooglePayEnvironment
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.payments.paymentlauncher.PaymentLauncher
import com.stripe.android.payments.paymentlauncher.PaymentResult
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback

class StripeController : KoinComponent, ScopeCallback {

    /**
     * Both lateinit fields are assigned only in initPaymentSheet, so a setup-intent callback
     * arriving before it throws UninitializedPropertyAccessException.
     */
    private lateinit var paymentSheet: PaymentSheet
    private lateinit var customerConfig: PaymentSheet.Configuration
    private val presentationController by inject<PresentationController>()
    private val walletController by inject<WalletController>()
    private val settingsController by inject<SettingsController>()

    /**
     * Read by takePayment and again by onGooglePayReady, so it must stay set until Google Pay
     * reports readiness.
     */
    var clientSecret: String? = null
    var takePaymentMethod: AppInitiatedPurchase.Method? = null
    /**
     * Set when the setup intent succeeds and read with !! on PaymentSheetResult.Completed, so a
     * completed sheet without a prior successful setup intent throws.
     */
    var newPaymentMethod: PaymentMethod? = null
    /**
     * Kept as a field so the asynchronous ready callback can present it with the client secret.
     */
    var googlePayLauncher: GooglePayLauncher? = null

    fun createSetupIntent() {
        // The progress view shown here is dismissed in onSetupIntentCreated whether the request
        // succeeded or not.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        StripeCreateSetupIntent.perform(this::onSetupIntentCreated)
    }

    private fun onSetupIntentCreated(it: StripeCreateSetupIntent) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        if (it.isSuccess()) {
            // The card id is recorded before presenting, so the sheet's Completed result can hand
            // it to the wallet.
            newPaymentMethod = PaymentMethod(it.creditCardId, PaymentMethod.PaymentType.CREDIT_CARD)
            paymentSheet.presentWithSetupIntent(it.clientSecret, customerConfig)
        } else {
            EVENT_UI_SHOW_TOAST(R.string.error_title, R.string.error_message, 0, 15000)
            closeAddCard()
        }
    }

    /**
     * Both close helpers dismiss their own screen first and then close the shared Stripe scope.
     */
    private fun closeTakePayment() {
        presentationController.dismissStripeTakePayment()
        Bootstrap.close(Bootstrap.STRIPE_SCOPE)
    }

    fun closeAddCard() {
        presentationController.dismissStripeAddCard()
        Bootstrap.close(Bootstrap.STRIPE_SCOPE)
    }

    /**
     * Builds the sheet's look and label from app settings; for example, isCardExpired = true
     * labels the button with update_card, false with save.
     */
    fun initPaymentSheet(fragment: Fragment, isCardExpired: Boolean) {

        val primaryColorLight = settingsController.primaryBackgroundForWhiteText

        // A missing app title becomes an empty merchant name instead of failing.
        val appName = settingsController.appTitle ?: ""

        val actionName =
            ApplicationInstance.context.getString(if (isCardExpired) R.string.update_card else R.string.save)

        val appearanceFont = PaymentSheet.Typography(
            PaymentSheet.Typography.default.sizeScaleFactor,
            R.font.ralvirex_regular
        )

        // Light colors override only the text colors, while dark colors override the surface and
        // component backgrounds; both use the same primary color from settings.
        val lightColors = PaymentSheet.Colors.defaultLight.copy(
            primary = primaryColorLight,
            onComponent = ContextCompat.getColor(ApplicationInstance.context, R.color.text_body),
            onSurface = ContextCompat.getColor(ApplicationInstance.context, R.color.text_body),
        )

        val darkColors = PaymentSheet.Colors.defaultDark.copy(
            primary = settingsController.primaryBackgroundForWhiteText,
            surface = ContextCompat.getColor(ApplicationInstance.context, R.color.background),
            component = ContextCompat.getColor(ApplicationInstance.context, R.color.card_background),
            componentBorder = ContextCompat.getColor(ApplicationInstance.context, R.color.card_background),
        )

        val appearance =
            PaymentSheet.Appearance(colorsLight = lightColors, colorsDark = darkColors, typography = appearanceFont)
        customerConfig = PaymentSheet.Configuration(
            merchantDisplayName = appName,
            appearance = appearance,
            primaryButtonLabel = actionName,
        )

        paymentSheet = PaymentSheet.Builder(::onPaymentSheetResult).build(fragment)
    }

    fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult) {
        // Completed hands the saved method to the wallet and does not close the screen here, while
        // Canceled and Failed close the add-card screen.
        when (paymentSheetResult) {
            is PaymentSheetResult.Completed -> walletController.newPaymentMethodSaved(newPaymentMethod!!)
            is PaymentSheetResult.Canceled -> closeAddCard()
            is PaymentSheetResult.Failed -> {
                EVENT_UI_SHOW_TOAST(R.string.error_title, R.string.error_message, 0, 15000)
                closeAddCard()
            }
        }
    }

    private fun getBancontactConfirmParams(clientSecret: String): ConfirmPaymentIntentParams {
        val name = ProfileController.fullName ?: ""

        val params =
            PaymentMethodCreateParams.createBancontact(com.stripe.android.model.PaymentMethod.BillingDetails(name = name))
        return ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(params, clientSecret)
    }

    private fun getMobilePayConfirmParams(clientSecret: String): ConfirmPaymentIntentParams {
        return ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(
            PaymentMethodCreateParams.createMobilePay(),
            clientSecret
        )
    }

    fun takePayment(fragment: Fragment) {
        // Copied into locals so the null checks smart-cast and later reads cannot change between
        // the check and use.
        val clientSecret = this.clientSecret
        val takePaymentMethod = this.takePaymentMethod
        if (clientSecret == null || takePaymentMethod == null) {
            EVENT_STRIPE_TAKE_PAYMENT(false)
            closeTakePayment()
            return
        }
        try {
            // The Google Pay path only builds the launcher here; the payment is presented later
            // from the ready callback.
            if (takePaymentMethod.isGooglePay)
                takeGooglePay(fragment)
            else {
                // MobilePay builds its payment method from create params; any other method
                // confirms with the client secret alone.
                val confirmParams = when {
                    takePaymentMethod.isMobilePay -> getMobilePayConfirmParams(clientSecret)
                    else -> ConfirmPaymentIntentParams.create(clientSecret)
                }

                // The publishable key and account id come from the global PaymentConfiguration; if
                // it was never initialized, the resulting exception lands in the catch below.
                val stripeController = PaymentConfiguration.getInstance(ApplicationInstance.context)
                val paymentLauncher = PaymentLauncher.create(
                    fragment,
                    stripeController.publishableKey,
                    stripeController.stripeAccountId,
                    ::onPaymentResult
                )
                paymentLauncher.confirm(confirmParams)
            }
        } catch (ex: Exception) {
            EVENT_STRIPE_TAKE_PAYMENT(false)
            closeTakePayment()
        }
    }

    private fun takeGooglePay(fragment: Fragment) {
        // The sandbox setting selects the Test environment; otherwise Production is used.
        val environment = if (settingsController.isPaymentSandbox) GooglePayEnvironment.Test
        else GooglePayEnvironment.Production
        val config = GooglePayLauncher.Config(
            environment = environment,
            merchantCountryCode = settingsController.agentCountryCode!!,
            merchantName = settingsController.appTitle!!,
        )
        val readyCallback = GooglePayLauncher.ReadyCallback { isReady -> onGooglePayReady(isReady) }
        val resultCallback = GooglePayLauncher.ResultCallback { onGooglePayResult(it) }
        googlePayLauncher = GooglePayLauncher(fragment, config, readyCallback, resultCallback)
    }


    /**
     * A not-ready device, or a launcher or secret that is missing at this point, ends the flow as
     * a failed payment.
     */
    fun onGooglePayReady(isReady: Boolean) {
        if (isReady) {
            val googlePayLauncher = this.googlePayLauncher
            val clientSecret = this.clientSecret
            if (googlePayLauncher != null && clientSecret != null) {
                googlePayLauncher.presentForPaymentIntent(clientSecret)
            }
            else {
                EVENT_STRIPE_TAKE_PAYMENT(false)
                closeTakePayment()
            }
        } else {
            EVENT_STRIPE_TAKE_PAYMENT(false)
            closeTakePayment()
        }
    }

    /**
     * Only Failed is logged to Crashlytics; a canceled result is still reported as unsuccessful,
     * because only Completed yields true.
     */
    private fun onGooglePayResult(result: GooglePayLauncher.Result) {
        if (result is GooglePayLauncher.Result.Failed)
            CrashlyticsController.recordException(result.error)
        EVENT_STRIPE_TAKE_PAYMENT(result is GooglePayLauncher.Result.Completed)
        closeTakePayment()
    }


    /**
     * Mirrors onGooglePayResult for the PaymentLauncher path: log failures, report success only
     * for Completed, then close.
     */
    fun onPaymentResult(paymentResult: PaymentResult) {
        if (paymentResult is PaymentResult.Failed)
            CrashlyticsController.recordException(paymentResult.throwable)
        EVENT_STRIPE_TAKE_PAYMENT(paymentResult is PaymentResult.Completed)
        closeTakePayment()
    }

    /**
     * Required by ScopeCallback; closing the scope triggers no cleanup here.
     */
    override fun onScopeClose(scope: Scope) {

    }
}
