/*
 * Runs one in-app payment for a booking at a time, across stored-card and Google Pay purchases,
 * PayPal orders, Stripe and a pay-at-end request, and reports progress only by publishing
 * PaymentState values through EVENT_PAYMENT_STATE. Each flow begins with a start method, which
 * calls clear() and records the booking id and mode. Results then come back as bus events, as
 * WebView page callbacks relayed by PaymentWebClient, or as card SDK and activity results. Most
 * successful outcomes end in checkTransactionStatus, which polls the booking status every five
 * seconds until accepted, declined or about fifty seconds have passed. All progress lives in this
 * singleton's fields, which every path shares, so clear() is the one reset point.
 */
package com.ralvirex.premiumapp3.services

import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.events.EVENT_STRIPE_TAKE_PAYMENT
import com.ralvirex.premiumapp3.feed.CheckTransactionStatus
import com.ralvirex.premiumapp3.feed.PayAtEnd
import com.ralvirex.premiumapp3.feed.paypal.CheckOrderStatus
import com.ralvirex.premiumapp3.feed.paypal.TakePayPalPayment
import com.ralvirex.premiumapp3.feeddata.AppConfirmOfferResult
import com.ralvirex.premiumapp3.feeddata.AppInitiatedPurchase
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PayAtEndResult
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult
import com.ralvirex.premiumapp3.feeddata.TransactionStatusResult
import com.ralvirex.premiumapp3.services.data.PayPalPaymentData
import com.ralvirex.premiumapp3.services.wallets.TalroNoController
import com.ralvirex.premiumapp3.services.wallets.PayPalController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.ErrorUtility
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Timer
import com.talrono.judokit.android.Judo
import com.talrono.judokit.android.JudoActivity
import com.talrono.judokit.android.model.Amount
import com.talrono.judokit.android.model.CardNetwork
import com.talrono.judokit.android.model.Currency
import com.talrono.judokit.android.model.GooglePayConfiguration
import com.talrono.judokit.android.model.JudoPaymentResult
import com.talrono.judokit.android.model.PaymentWidgetType
import com.talrono.judokit.android.model.TransactionDetails
import com.talrono.judokit.android.model.googlepay.GooglePayAddressFormat
import com.talrono.judokit.android.model.googlepay.GooglePayBillingAddressParameters
import com.talrono.judokit.android.model.googlepay.GooglePayEnvironment
import com.talrono.judokit.android.model.googlepay.GooglePayPriceStatus
import com.talrono.judokit.android.model.googlepay.GooglePayShippingAddressParameters
import com.talrono.judokit.android.service.CardTransactionManager
import com.talrono.judokit.android.service.CardTransactionManagerResultListener
import com.talrono.judokit.android.model.isCardPaymentWidget
import java.math.BigDecimal
import java.util.Calendar
import java.util.Locale
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A singleton that receives card transaction results directly as the CardTransactionManager
 * listener and receives everything else through the event bus.
 */
object PaymentController : CardTransactionManagerResultListener, KoinComponent {

    enum class ThreeDSecureState {
        LoadStarted,
        LoadFinished,
        Finished,
        TimeOut,
        Failed
    }

    enum class PaymentMode {
        PayAtEnd,
        PayAtStart,
        HailToApp
    }

    /**
     * Observers learn the state only through setState; Idle is the exception, because clear()
     * assigns it without publishing an event.
     */
    enum class PaymentState {
        TimeoutTransactionStatus,
        FailedTransaction,
        ThreeDSecurePage,
        PageLoadStarted,
        PageLoadFinished,
        CheckingTransactionStatus,
        CheckingPayPalTransactionStatus,
        AppInitiatedPurchaseInProgress,
        AppInitiatedPurchase,
        Idle,
        TransactionAccepted
    }

    /**
     * The three constants below are matched with contains() against page URLs: the first is the
     * non-PayPal return marker, the second the non-PayPal cancel marker, and the third marks a
     * page where the flow keeps waiting.
     */
    private const val AUTHORIZED_BOOKING = "ViewBooking"
    private const val UNAUTHORIZED_BOOKING = "termurl"
    private const val CONFIRMING_BOOKING = "accesscontroler?action=auth"

    private val presentationController by inject<PresentationController>()
    private val settingsController by inject<SettingsController>()

    /**
     * -1 means no booking; otherwise it is the id polled by CheckTransactionStatus and used to
     * build the card reference.
     */
    private var currentPaymentBookingId = -1
    private var paymentState = PaymentState.Idle
    /**
     * Polling deadline, set on the first status check of a flow and kept for every later poll
     * until clear().
     */
    private var paymentTimeOut: Calendar? = null
    /**
     * Latch for the web flow: once a return, cancel or error has been seen, every page callback is
     * ignored until clear() resets it.
     */
    private var pageLoadCompleted = false
    /**
     * Set only when a PayPal order needs web approval; onPageStarted reads both ids with !! when
     * the return or cancel URL appears.
     */
    private var payPalOrderId: String? = null
    private var payPalReferenceId: String? = null
    private var isPayPal = false
    private var pageFinishedTimer: TimerTask? = null
    private var checkTransactionTimer: TimerTask? = null
    /**
     * The URL of the web page in use; page callbacks read it with !! whenever a non-PayPal flow is
     * active.
     */
    var threeDPageData: ThreeDSecureResult.ThreeDSecurePage? = null
    private var paymentMode = PaymentMode.PayAtStart

    /**
     * Both are set only by handleCardPayment, and the card branch of takeJudoPayment requires both
     * of them.
     */
    private var judoPreAuth: Boolean? = null
    private var judoDetails: TransactionDetails? = null
    var judoPurchase: Judo? = null
    private var judoCardTransactionManager: CardTransactionManager? = null
    /**
     * Filled only on a declined booking status, from ErrorUtility, and reset by clear().
     */
    var paymentErrorMessage: Int? = null

    init {
        Bus.registerSubscriber(this)
    }

    /**
     * Relays WebView navigation to the controller and keeps a one-minute watchdog that ends the
     * flow through onReceivedError when pages stop finishing.
     */
    class PaymentWebClient : WebViewClient() {

        private var timeoutTimer: TimerTask? = null

        override fun onPageFinished(view: WebView, url: String) {
            CrashlyticsController.log("WebViewClient", "onPageFinished: $url")
            // onPageFinished returns false while the flow is still waiting on the 3DS or
            // confirming page, so the watchdog keeps running and fires a minute after the last
            // page start.
            if (PaymentController.onPageFinished(url))
                timeoutTimer?.cancel()
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            CrashlyticsController.log("WebViewClient", "onPageStarted: $url")
            PaymentController.onPageStarted(url)
            // Each new navigation restarts the full minute.
            startTimeout()
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            // Load errors are only logged; failure is decided by the watchdog timing out.
            CrashlyticsController.log("WebViewClient", "onReceivedError $error")
        }

        fun startTimeout() {
            CrashlyticsController.log("WebViewClient", "startTimeout")
            timeoutTimer?.cancel()
            timeoutTimer = Timer.schedule(TIMEOUT) {
                CrashlyticsController.log("WebViewClient", "onTimeout")
                PaymentController.onReceivedError()
            }
        }

        companion object {
            /**
             * 1000 × 60 = 60000 ms, one minute.
             */
            private const val TIMEOUT: Long = 1000 * 60
        }
    }

    /**
     * The timeout is computed before branching, and Calendar.after returns false for a null
     * deadline. A null status, which comes from a failed or timed-out request, falls into the
     * retry branch like any other non-final status. Example: the deadline is set at t=0 to t+50 s,
     * and each poll fires 5 s after the previous check, so roughly ten polls run before
     * TimeoutTransactionStatus.
     */
    private fun checkTransactionSuccess(bookingStatus: TransactionStatusResult.Content?) {
        val timeout = Calendar.getInstance().after(paymentTimeOut)
        when (bookingStatus?.status) {
            TransactionStatusResult.CreditCardTransactionStatus.ACCEPTED -> {
                setState(PaymentState.TransactionAccepted)
                // Publishing before clear() lets observers see TransactionAccepted before the
                // fields reset silently to Idle.
                clear()
            }
            TransactionStatusResult.CreditCardTransactionStatus.DECLINED -> {
                paymentErrorMessage = ErrorUtility.getPaymentErrorMessage(bookingStatus)
                // No clear() here; the state change alone stops the CheckTransactionStatus handler
                // from accepting further results.
                setState(PaymentState.FailedTransaction)
            }
            else -> {
                if (timeout)
                    setState(PaymentState.TimeoutTransactionStatus)
                else
                    checkTransactionStatus()
            }
        }
    }

    private fun handleJudoAppInitiatedPayment(model: AppInitiatedPurchase, cv2: String?) {
        // Locale.ENGLISH forces a dot decimal separator with two places, e.g. 12.5 becomes
        // "12.50". Currency.valueOf throws for a code that is not one of its constants, and
        // startInAppPurchase turns such exceptions into FailedTransaction.
        val amount = Amount.Builder().setAmount(String.format(Locale.ENGLISH, "%.2f", model.amount))
            .setCurrency(Currency.valueOf(model.currency!!))
            .build()

        // Only the four method and type combinations are supported; any other pairing, including
        // null fields, fails the purchase.
        when {
            model.paymentMethod == AppInitiatedPurchase.Method.GooglePay &&
                    model.paymentType == AppInitiatedPurchase.Type.PreAuth -> {
                handleJudoGooglePay(PaymentWidgetType.PRE_AUTH_GOOGLE_PAY, amount, model)
            }
            model.paymentMethod == AppInitiatedPurchase.Method.GooglePay &&
                    model.paymentType == AppInitiatedPurchase.Type.Payment -> {
                handleJudoGooglePay(PaymentWidgetType.GOOGLE_PAY, amount, model)
            }
            model.paymentMethod == AppInitiatedPurchase.Method.CreditCard &&
                    model.paymentType == AppInitiatedPurchase.Type.PreAuth -> {
                handleCardPayment(true, amount, model, cv2)
            }
            model.paymentMethod == AppInitiatedPurchase.Method.CreditCard &&
                    model.paymentType == AppInitiatedPurchase.Type.Payment -> {
                handleCardPayment(false, amount, model, cv2)
            }
            else -> {
                setState(PaymentState.FailedTransaction)
            }
        }
    }

    /**
     * Does one poll per call: it sets the state, fixes the deadline only if it is still null, and
     * schedules a single CheckTransactionStatus request 5 s later. The answer comes back through
     * handle(CheckTransactionStatus), which may call this method again.
     */
    private fun checkTransactionStatus() {
        setState(PaymentState.CheckingTransactionStatus)
        if (paymentTimeOut == null) {
            paymentTimeOut = Calendar.getInstance().also { it.add(Calendar.SECOND, 50) }
        }
        checkTransactionTimer =
            Timer.schedule(TimeUnit.SECONDS.toMillis(5)) {
                CheckTransactionStatus.perform(currentPaymentBookingId)
            }
    }

    private fun handleJudoGooglePay(
        paymentType: PaymentWidgetType,
        amount: Amount,
        model: AppInitiatedPurchase
    ) {
        // The sandbox flag selects the Google Pay TEST environment, and a pre-auth sends an
        // ESTIMATED total instead of FINAL. Email, billing and shipping details are all turned
        // off.
        val googlePayConfig = GooglePayConfiguration.Builder()
            .setMerchantName(settingsController.appTitle)
            .setTransactionCountryCode(settingsController.agentCountryCode)
            .setEnvironment(
                if (settingsController.isPaymentSandbox)
                    GooglePayEnvironment.TEST
                else
                    GooglePayEnvironment.PRODUCTION
            )
            // email
            .setIsEmailRequired(false)
            // billing
            .setIsBillingAddressRequired(false)
            .setBillingAddressParameters(
                GooglePayBillingAddressParameters(
                    format = GooglePayAddressFormat.MIN,
                    isPhoneNumberRequired = false
                )
            )
            // shipping
            .setIsShippingAddressRequired(false)
            .setShippingAddressParameters(
                GooglePayShippingAddressParameters(
                    isPhoneNumberRequired = false
                )
            )
            .setTotalPriceStatus(
                if (paymentType == PaymentWidgetType.PRE_AUTH_GOOGLE_PAY)
                    GooglePayPriceStatus.ESTIMATED
                else
                    GooglePayPriceStatus.FINAL
            )
            .build()

        // Only these card networks are offered to the purchase.
        val supportedCardNetworks = arrayOf(
            CardNetwork.VISA,
            CardNetwork.MASTERCARD,
            CardNetwork.AMEX,
            CardNetwork.JCB,
            CardNetwork.DISCOVER
        )

        // The dial code is null when the profile has no country id, and then both the phone
        // country code and the mobile number are null too.
        val dialCode = ProfileController.countryId?.let {
            settingsController.getDialCodeFromCountryID(it)
        }
        // replace() removes every occurrence of the dial code, not just a leading one: with dial
        // code "+44", "+44123456" becomes "123456", and the country code sent below is "44" after
        // non-digits are filtered out.
        val mobileNumber = dialCode?.let { code ->
            ProfileController.telephone?.replace(code, "")
        }

        // The stored purchase is read later by takeJudoPayment, which picks the card-manager path
        // or the JudoActivity path from the widget type.
        judoPurchase = Judo.Builder(paymentType)
            .setIsSandboxed(settingsController.isPaymentSandbox)
            .setJudoId(settingsController.judoId)
            .setAmount(amount)
            .setEmailAddress(ProfileController.userName)
            .setPhoneCountryCode(dialCode?.filter { it.isDigit() })
            .setMobileNumber(mobileNumber)
            .setGooglePayConfiguration(googlePayConfig)
            .setReference(TalroNoController.getReference(model.judoAuthorization, currentPaymentBookingId))
            .setAuthorization(TalroNoController.getAuthorization(model.judoAuthorization))
            .setSupportedCardNetworks(supportedCardNetworks)
            .build()

        // Signals that the purchase is built and takeJudoPayment can be called.
        setState(PaymentState.AppInitiatedPurchase)
    }

    /**
     * The only place that publishes a state event; every transition except the silent reset in
     * clear() goes through it.
     */
    private fun setState(state: PaymentState) {
        paymentState = state
        EVENT_PAYMENT_STATE(state)
    }

    /**
     * Cancels both timers so no queued poll or page-finished event fires for an old flow, and
     * unregisters the listener so late card results are not delivered here. paymentMode is left
     * alone because every start method sets it.
     */
    fun clear() {
        currentPaymentBookingId = -1
        checkTransactionTimer?.cancel()
        pageFinishedTimer?.cancel()
        paymentTimeOut = null
        paymentErrorMessage = null
        isPayPal = false
        threeDPageData = null
        payPalOrderId = null
        payPalReferenceId = null
        pageLoadCompleted = false
        paymentState = PaymentState.Idle
        judoPurchase = null
        judoPreAuth = null
        judoDetails = null
        judoCardTransactionManager?.unRegisterResultListener(this)
        judoCardTransactionManager = null
    }

    @Subscribe
    fun handle(event: CheckTransactionStatus) {
        // Results that arrive when no poll is expected, such as after a decline, a clear() or a
        // logout, are dropped.
        if (paymentState != PaymentState.CheckingTransactionStatus)
            return
        when (event.state) {
            Tasks.State.SUCCESS -> {
                checkTransactionSuccess(event.payload.content)
            }
            // A failed or timed-out request counts as "no status yet" and is retried until the
            // deadline.
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> {
                checkTransactionSuccess(null)
            }
            else -> {

            }
        }
    }

    @Subscribe
    fun handle(event: CheckOrderStatus) {
        // Any order-status result moves on to booking status polling regardless of its content, so
        // the booking status decides the outcome.
        if (paymentState != PaymentState.CheckingPayPalTransactionStatus)
            return
        checkTransactionStatus()
    }

    /**
     * Checked in order: a 3DS page wins, then an app-initiated purchase, then the success flags.
     * If the request succeeded but none of these apply, the state is left unchanged.
     */
    private fun handlePayAtEndResult(event: PayAtEnd) {
        if (event.isSuccess) {
            event.payload.content.threeDAuthResult?.let { threeDAuthResult ->
                threeDPageData = threeDAuthResult.threeDPageData
                setState(PaymentState.ThreeDSecurePage)
            } ?: event.payload.content.appInitiatedPurchase?.let { appInitiatedPurchase ->
                handlePayment(appInitiatedPurchase, event.cv2)
            } ?: run {
                if (event.payload.content.successPayment || event.payload.content.paymentStatus == PayAtEndResult.Type.SUCCESS) {
                    setState(PaymentState.TransactionAccepted)
                    clear()
                }
            }
        } else
            setState(PaymentState.FailedTransaction)
    }

    @Subscribe
    fun handle(event: PayAtEnd) {
        handlePayAtEndResult(event)
    }

    /**
     * For PayPal the configured return and cancel URLs are matched; otherwise the fixed markers
     * are used.
     */
    private val cancelUrl: String
        get() = if (isPayPal)
            settingsController.getPayPalCancelUrl()
        else
            UNAUTHORIZED_BOOKING

    private val returnUrl: String
        get() = if (isPayPal)
            settingsController.getPayPalReturnUrl()
        else
            AUTHORIZED_BOOKING

    /**
     * Only acts while a web flow is active, not latched, and not already polling. A non-PayPal
     * page that is the 3DS URL or a confirming page returns false so the watchdog keeps running.
     * Any other page, and every PayPal page, publishes PageLoadFinished after 1000 ms unless a new
     * page start cancels it first.
     */
    fun onPageFinished(url: String): Boolean {
        // Timeout if page not been cancelled or returned and not processing payment
        if (!pageLoadCompleted && paymentState != PaymentState.Idle && paymentState != PaymentState.CheckingTransactionStatus) {
            if (isPayPal) {
                // Continue to wait for cancel and return URL
            } else if (url == threeDPageData!!.url || url.contains(CONFIRMING_BOOKING)) {
                // Continue to wait for cancel and return URL if on 3ds page, or we've started processing payment
                return false
            }
            pageFinishedTimer?.cancel()
            pageFinishedTimer = Timer.schedule(1000) { setState(PaymentState.PageLoadFinished) }
        }
        return true
    }

    /**
     * Seeing a return or cancel URL latches the flow. Both outcomes go on to a status check,
     * because the server's status, not the URL, decides success. Navigating anywhere else except
     * the 3DS page cancels any pending finish event and publishes PageLoadStarted.
     */
    fun onPageStarted(url: String) {
        if (!pageLoadCompleted && paymentState != PaymentState.Idle) {
            if (url.contains(returnUrl) || url.contains(cancelUrl)) { // Check if cancel or return has occurred
                pageFinishedTimer?.cancel()
                pageLoadCompleted = true
                if (isPayPal)
                    handlePayPalPaymentSuccessful(orderId = payPalOrderId!!, referenceId = payPalReferenceId!!)
                else
                    checkTransactionStatus()
            } else if (url != threeDPageData!!.url) { // Left the 3DS page without completing
                pageFinishedTimer?.cancel()
                setState(PaymentState.PageLoadStarted)
            }
        }
    }

    /**
     * Called by the watchdog. It latches the flow in every active state, but only publishes in
     * these cases: after leaving the 3DS page it moves to TimeoutTransactionStatus, and on the 3DS
     * page itself it fails. Other states are latched without an event.
     */
    fun onReceivedError() {
        // Timeout if page not been cancelled or returned
        if (!pageLoadCompleted && paymentState != PaymentState.Idle) {
            pageFinishedTimer?.cancel()
            pageLoadCompleted = true
            if (paymentState == PaymentState.PageLoadStarted || paymentState == PaymentState.PageLoadFinished) { // Timed out, try to check transaction status
                setState(PaymentState.TimeoutTransactionStatus)
            } else if (paymentState == PaymentState.ThreeDSecurePage) {
                setState(PaymentState.FailedTransaction)
            }
        }
    }

    /**
     * Republishes the existing page data without resetting pageLoadCompleted, so callbacks from a
     * reload are ignored if the flow has already been latched.
     */
    fun reloadThreeDSecurePage() {
        setState(PaymentState.ThreeDSecurePage)
    }

    /**
     * Exceptions thrown synchronously here, including the !! on a missing appInitiatedPurchase and
     * errors while building the purchase, become FailedTransaction.
     */
    fun startInAppPurchase(
        confirm: AppConfirmOfferResult,
        cv2: String?,
        mode: PaymentMode
    ) {
        clear()
        try {
            paymentMode = mode
            currentPaymentBookingId = confirm.content.bookingId

            val appInitiatedPurchase = confirm.content.appInitiatedPurchase!!

            handlePayment(appInitiatedPurchase, cv2)
        } catch (exception: Exception) {
            CrashlyticsController.recordException(exception)
            setState(PaymentState.FailedTransaction)
        }
    }

    /**
     * The request's outcome arrives later as a PayAtEnd event and is handled by
     * handlePayAtEndResult.
     */
    fun startPayAtEnd(
        browserHeight: Int,
        browserWidth: Int,
        bookingId: Int,
        paymentMethod: GetPaymentMethodsContent,
        cv2: String?,
        tip: BigDecimal
    ) {
        clear()
        paymentMode = PaymentMode.PayAtEnd
        currentPaymentBookingId = bookingId
        PayAtEnd.perform(bookingId, browserHeight, browserWidth, paymentMethod, cv2, tip)
    }

    /**
     * Assumes confirm carries a 3DS result; the !! throws otherwise, and nothing here catches it.
     */
    fun startThreeDSecurePurchase(
        confirm: AppConfirmOfferResult,
        mode: PaymentMode
    ) {
        clear()
        paymentMode = mode
        currentPaymentBookingId = confirm.content.bookingId

        val threeDSecureResult = confirm.content.threeDSecureResult!!
        threeDPageData = threeDSecureResult.threeDPageData
        setState(PaymentState.ThreeDSecurePage)
    }

    /**
     * Card widgets run directly through CardTransactionManager, as a token pre-auth or payment
     * using judoDetails, and the result arrives in onCardTransactionResult. Other widgets are
     * launched in JudoActivity, whose result goes to the caller's resultLauncher. A failure in the
     * card setup publishes FailedTransaction and returns before AppInitiatedPurchaseInProgress is
     * published.
     */
    fun takeJudoPayment(activity: FragmentActivity, resultLauncher: ActivityResultLauncher<Intent>) {
        if (judoPurchase?.paymentWidgetType?.isCardPaymentWidget() == true) {
            try {
                judoCardTransactionManager =
                    CardTransactionManager.getInstance(activity).also { cardTransactionManager ->
                        cardTransactionManager.configureWith(judoPurchase!!)
                        cardTransactionManager.registerResultListener(this)
                        if (judoPreAuth!!)
                            cardTransactionManager.preAuthWithToken(
                                judoDetails!!,
                                PaymentController::class.java.name
                            )
                        else
                            cardTransactionManager.paymentWithToken(
                                judoDetails!!,
                                PaymentController::class.java.name
                            )
                    }
            } catch (exception: Exception) {
                CrashlyticsController.recordException(exception)
                setState(PaymentState.FailedTransaction)
                return
            }
        } else {
            val intent = Intent(activity, JudoActivity::class.java).apply {
                putExtra("com.talrono.judokit.android.options", judoPurchase)
            }
            resultLauncher.launch(intent)
        }

        setState(PaymentState.AppInitiatedPurchaseInProgress)
    }

    /**
     * The result is handed to ServiceController.postWhenRunning before the state changes. A card
     * success still only starts booking status polling; acceptance comes from the server's status.
     */
    override fun onCardTransactionResult(result: JudoPaymentResult) {
        // unregister callback
        judoCardTransactionManager?.unRegisterResultListener(this)
        ServiceController.postWhenRunning {
            if (result is JudoPaymentResult.Success) {
                checkTransactionStatus()
            } else {
                setState(PaymentState.FailedTransaction)
            }
        }
    }

    fun onGooglePayResult(activityResult: ActivityResult) {
        ServiceController.postWhenRunning {
            // result code 2 is treated as a successful Google Pay payment
            if (activityResult.resultCode == 2) {
                checkTransactionStatus()
            } else {
                setState(PaymentState.FailedTransaction)
            }
        }
    }

    /**
     * Builds the purchase configuration and the stored-card details that takeJudoPayment later
     * combines. The card holder name falls back to "UNKNOWN", and cardType must be present for
     * CardNetwork.withIdentifier.
     */
    private fun handleCardPayment(isPreAuth: Boolean, amount: Amount, model: AppInitiatedPurchase, cv2: String?) {
        judoPreAuth = isPreAuth
        val paymentType = if (isPreAuth)
            PaymentWidgetType.PRE_AUTH
        else
            PaymentWidgetType.CARD_PAYMENT

        val dialCode = ProfileController.countryId?.let {
            settingsController.getDialCodeFromCountryID(it)
        }
        val mobileNumber = dialCode?.let { code ->
            ProfileController.telephone?.replace(code, "")
        }

        judoPurchase = Judo.Builder(paymentType)
            .setChallengeRequestIndicator(settingsController.getChallengePreference())
            .setThreeDSTwoMaxTimeout(10)
            .setIsSandboxed(settingsController.isPaymentSandbox)
            .setJudoId(settingsController.judoId)
            .setAmount(amount)
            .setEmailAddress(ProfileController.userName)
            .setPhoneCountryCode(dialCode?.filter { it.isDigit() })
            .setMobileNumber(mobileNumber)
            .setReference(TalroNoController.getReference(model.judoAuthorization, currentPaymentBookingId))
            .setAuthorization(TalroNoController.getAuthorization(model.judoAuthorization))
            .build()

        judoDetails = TransactionDetails.Builder()
            .setCardToken(model.token)
            .setSecurityNumber(cv2)
            .setCardHolderName(model.cardHolderName ?: "UNKNOWN")
            .setCardType(CardNetwork.withIdentifier(model.cardType!!))
            .setEmail(ProfileController.userName)
            .setPhoneCountryCode(dialCode?.filter { it.isDigit() })
            .setMobileNumber(mobileNumber)
            .build()

        setState(PaymentState.AppInitiatedPurchase)
    }

    /**
     * Routes by provider; an unknown provider fails immediately.
     */
    private fun handlePayment(
        model: AppInitiatedPurchase,
        cv2: String?
    ) {
        when (model.paymentProvider) {
            AppInitiatedPurchase.Provider.TalroNo -> {
                handleJudoAppInitiatedPayment(model, cv2)
            }
            AppInitiatedPurchase.Provider.PayPal -> {
                handlePayPalAppInitiatedPayment(model)
            }
            AppInitiatedPurchase.Provider.Stripe -> {
                handleStripeAppInitiatedPayment(model)
            }
            else -> {
                setState(PaymentState.FailedTransaction)
            }
        }
    }

    /**
     * isPayPal is set first so the URL matchers switch to PayPal URLs. Without an authorization
     * token, the model is sent along with the token request, and the
     * EVENT_GET_PAYPAL_TOKEN_SUCCESS handler then issues the same payment request. token,
     * currency, amount and reference must all be non-null.
     */
    private fun handlePayPalAppInitiatedPayment(model: AppInitiatedPurchase) {
        isPayPal = true
        if (PayPalController.hasAuthorizationToken())
            TakePayPalPayment.perform(PayPalPaymentData(model.token!!, model.currency!!, model.amount!!, model.paymentType == AppInitiatedPurchase.Type.PreAuth, model.reference!!).apply {
                with(applicationContext) {
                    returnUrl = settingsController.getPayPalReturnUrl()
                    cancelUrl = settingsController.getPayPalCancelUrl()
                }
            })
        else
            PayPalController.sendGetAuthorizationToken(model)
    }

    private fun handleStripeAppInitiatedPayment(model: AppInitiatedPurchase) {
        // Without a client secret there is nothing to pay with, so the purchase fails before any
        // UI is shown.
        if (model.clientSecret == null) {
            setState(PaymentState.FailedTransaction)
            return
        }

        // Each payment mode maps to its own Stripe use case; the when covers every mode.
        val uc = when (paymentMode) {
            PaymentMode.PayAtStart -> {
                PresentationController.UseCase.StripeTakePayment
            }
            PaymentMode.HailToApp -> {
                PresentationController.UseCase.StripeTakePaymentHailToApp
            }
            PaymentMode.PayAtEnd -> {
                PresentationController.UseCase.StripeTakePaymentPayAtEnd
            }
        }

        // The isCallbackRegistered flag makes sure the controller is registered with the Stripe
        // scope only once, even across repeated purchases.
        val stripeScope = Bootstrap.getScope(Bootstrap.STRIPE_SCOPE)
        val stripeController = stripeScope.get<StripeController>()
        if (stripeController is OnScopeCallback) {
            if (stripeController.isCallbackRegistered.not()) {
                stripeController.isCallbackRegistered = true
                stripeScope.registerCallback(stripeController)
            }
        }
        // The secret and method must be set before the screen is shown; the outcome comes back as
        // EVENT_STRIPE_TAKE_PAYMENT.
        stripeController.clientSecret = model.clientSecret
        stripeController.takePaymentMethod = model.paymentMethod

        presentationController.showStripeTakePayment(uc)
    }

    /**
     * A completed order goes straight to the order status check. An order that needs payer action,
     * or one that was only created, opens its link as the web page and stores the ids that
     * onPageStarted uses when the return or cancel URL appears. Anything else fails.
     */
    private fun handlePayPalPayment(event: TakePayPalPayment) {
        if (event.isSuccess) {
            handlePayPalPaymentSuccessful(orderId = event.id, referenceId = event.referenceId)
        }
        else if (event.isPayerActionRequired) {
            // open 3DS page and wait for redirect page
            event.payerActionLink!!.url.let {
                threeDPageData =
                    ThreeDSecureResult.ThreeDSecurePage(it)

                payPalOrderId = event.id
                payPalReferenceId = event.referenceId

                setState(PaymentState.ThreeDSecurePage)
            }
        }
        else if (event.isCreated) {
            // open 3DS page and wait for redirect page
            event.approveLink!!.url.let {
                threeDPageData =
                    ThreeDSecureResult.ThreeDSecurePage(it)

                payPalOrderId = event.id
                payPalReferenceId = event.referenceId

                setState(PaymentState.ThreeDSecurePage)
            }
        }
        else {
            setState(PaymentState.FailedTransaction)
        }
    }

    private fun handlePayPalPaymentSuccessful(orderId: String, referenceId: String) {
        // The state is set before the request is sent so the CheckOrderStatus handler's guard
        // accepts the reply.
        setState(PaymentState.CheckingPayPalTransactionStatus)
        CheckOrderStatus.perform(orderId, referenceId)
    }

    /**
     * A Stripe success still goes through booking status polling before it counts as accepted.
     */
    private fun handleStripePayment(isSuccess: Boolean) {
        if (isSuccess)
            checkTransactionStatus()
        else
            setState(PaymentState.FailedTransaction)
    }

    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_SUCCESS) {
        // Only AppInitiatedPurchase data triggers the payment; any other payload is ignored. The
        // PayPalPaymentData is built the same way as in handlePayPalAppInitiatedPayment.
        event.data.run {
            if (this is AppInitiatedPurchase)
                TakePayPalPayment.perform(PayPalPaymentData(token!!, currency!!, amount!!, paymentType == AppInitiatedPurchase.Type.PreAuth, reference!!).apply {
                    with(applicationContext) {
                        returnUrl = settingsController.getPayPalReturnUrl()
                        cancelUrl = settingsController.getPayPalCancelUrl()
                    }
                })
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_ERROR) {
        setState(PaymentState.FailedTransaction)
    }

    @Subscribe
    fun handle(event: TakePayPalPayment) {
        handlePayPalPayment(event)
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        // Initialisation and log-out reset all payment state without publishing a state event.
        clear()
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        clear()
    }

    @Subscribe
    fun handle(event: EVENT_STRIPE_TAKE_PAYMENT) {
        handleStripePayment(event.isSuccess)
    }
}
