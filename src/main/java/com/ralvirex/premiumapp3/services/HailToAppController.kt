/*
 * Runs the in-app payment flow for a street-hailed vehicle. The call sign is checked against the
 * current location, a payment method is picked, an offer is searched for, and that offer is
 * confirmed into a booking. The UI observes state flows for the call sign, the selected payment
 * and each request's WebApiState, partly through combined flows. Callback requests are bridged
 * into suspend functions and recorded in networkCalls so onBack can cancel them. A confirmation
 * may hand off to an in-app or 3-D Secure purchase, whose outcome returns through
 * EVENT_PAYMENT_STATE together with the stored booking. Travel-account payments detour through the
 * travel program controller, whose streams call back into searchOffer or onBack.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.feed.HailToAppConfirmOffer
import com.ralvirex.premiumapp3.feed.HailToAppSearchOffer
import com.ralvirex.premiumapp3.feed.ValidateVehicle
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AppConfirmOfferResult
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.EmptyAddress
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.StageAddress
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.google.android.gms.maps.model.LatLng
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject
import org.koin.core.scope.Scope

class HailToAppController : BaseController() {
    /**
     * NotReady is produced only by the combined flows when an input is missing. Inactive means
     * idle, Active means a request is in flight, and Success is held briefly before navigating on.
     */
    enum class WebApiState {
        NotReady,
        Inactive,
        Active,
        Success
    }

    /**
     * For account payment methods the offer may carry no pre-auth price, and searchOffer then
     * stores BigDecimal.ZERO as the price.
     */
    data class PreAuthPrice(val currency: String, val price: BigDecimal)

    private val walletController: WalletController by inject()
    private val zoneDetectController: ZoneDetectController by inject()
    private val permissionsController: PermissionsController by inject()
    /**
     * Lives in the travel program scope, which this class closes on scope close, after a confirmed
     * booking, in onClosed and in onNotHailToApp.
     */
    private val travelProgramController: TravelProgramController by Bootstrap.inject(
        Bootstrap.TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE
    )

    /**
     * Set by the purchase paths before control passes to PaymentController. The
     * EVENT_PAYMENT_STATE handler ignores events while this is null.
     */
    internal var booking: BookingContent? = null
    var preAuthPrice: PreAuthPrice? = null
        private set
    /**
     * Set by searchOffer. confirmOffer unwraps it with !!, so a successful search must come before
     * any confirmation.
     */
    private var searchOfferId: Long? = null
    /**
     * Both dimensions are sent with the confirm request. When setWebViewHeight was not called,
     * confirmOffer fills them from the display metrics.
     */
    private var webViewHeight: Int? = null
    private var webViewWidth: Int? = null
    /**
     * The event handlers and the travel program collectors do nothing while this is false.
     */
    var isActive = false
    var setGpsTickVisibility = MutableStateFlow(false)
    var setPaymentTickVisibility = MutableStateFlow(false)
    var callSign = MutableStateFlow("")
    var selectedPayment = MutableStateFlow<PaymentMethod?>(null)
    val confirmOfferState = MutableStateFlow<WebApiState>(WebApiState.Inactive)
    val startInAppPurchase = MutableSharedFlow<Unit>(replay = 0)
    val threeDSecureState = MutableStateFlow<PaymentController.ThreeDSecureState?>(null)
    val showThreeDSecurePage = MutableSharedFlow<ThreeDSecureResult.ThreeDSecurePage>(extraBufferCapacity = 1)

    private val internalValidateVehicleState = MutableStateFlow<WebApiState>(WebApiState.Inactive)
    /**
     * Reports NotReady whenever the call sign is empty, whatever the request state is. For
     * example, an empty call sign with an internal Success still gives NotReady.
     */
    val validateVehicleState = combine(
        internalValidateVehicleState,
        callSign
    ) { result, callSignValue ->
        if (callSignValue.isEmpty()) WebApiState.NotReady else result
    }

    private val internalSearchOfferState = MutableStateFlow<WebApiState>(WebApiState.Inactive)
    /**
     * Reports NotReady while no payment method is selected, which overrides the internal search
     * state.
     */
    val searchOfferState = combine(
        internalSearchOfferState,
        selectedPayment
    ) { result, paymentProvider ->
        if (paymentProvider == null) WebApiState.NotReady else result
    }

    /**
     * Active from either request wins over Success, and Success wins over everything else. For
     * example, confirm Inactive with search Success gives Success. It reads the internal search
     * state, so a missing payment does not turn the summary NotReady, and NotReady from either
     * input maps to Inactive.
     */
    val paymentSummaryState = combine(
        confirmOfferState,
        internalSearchOfferState
    ) { confirmOfferState, searchOfferState ->
        when {
            confirmOfferState == WebApiState.Active || searchOfferState == WebApiState.Active -> WebApiState.Active
            confirmOfferState == WebApiState.Success || searchOfferState == WebApiState.Success -> WebApiState.Success
            else -> WebApiState.Inactive
        }
    }

    /**
     * Card security code for the confirm request. It is cleared by setupConfirmOffer and
     * onScopeClose, and updateCv2 sets it only when the length matches.
     */
    internal var cv2 = ""

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.HAIL_TO_APP }

    /**
     * The three collectors run for the controller's lifetime. Errors and closes clear the travel
     * program and go back. A confirm starts a search with the chosen program, and on success that
     * search goes straight on to confirmOffer.
     */
    init {
        MainScope().launch {
            travelProgramController.onTravelProgramError.collectLatest {
                if (this@HailToAppController.isActive) {
                    travelProgramController.clear()
                    onBack()
                }
            }
        }

        CoroutineUtility.workScope().launch {
            travelProgramController.onTravelProgramConfirm.collectLatest { (travelProgramId, validationQuestions) ->
                if (this@HailToAppController.isActive) {
                    searchOffer(travelProgramId, validationQuestions)
                }
            }
        }

        CoroutineUtility.workScope().launch {
            travelProgramController.onClosed.collectLatest {
                if (this@HailToAppController.isActive) {
                    travelProgramController.clear()
                    onBack()
                }
            }
        }
    }

    /**
     * Clears the offer id, the code, the booking and the price so the next flow starts without
     * stale values, then closes the travel program scope.
     */
    override fun onScopeClose(scope: Scope) {
        super.onScopeClose(scope)
        searchOfferId = null
        cv2 = ""
        booking = null
        preAuthPrice = null
        Bootstrap.close(Bootstrap.TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE)
    }

    /**
     * Stores the booking first so the later EVENT_PAYMENT_STATE can finish it. The entered code is
     * passed on to the purchase.
     */
    private fun appInitiatedPurchase(confirmOfferResult: AppConfirmOfferResult) {
        booking = confirmOfferResult.content
        PaymentController.startInAppPurchase(
            confirmOfferResult,
            cv2,
            PaymentController.PaymentMode.HailToApp
        )
    }

    /**
     * First drops the selection when the wallet no longer returns content for it, which makes
     * searchOfferState NotReady. The tick shows when at least one method is neither cash nor
     * expired, and a null method list counts as none.
     */
    suspend fun checkHasValidPayment() = withContext(CoroutineUtility.WORK) {
        val currentSelectedPayment = selectedPayment.value
        if (currentSelectedPayment != null) {
            val paymentContent = walletController.getPaymentMethodsContent(currentSelectedPayment)
            if (paymentContent == null) {
                selectedPayment.emit(null)
            }
        }

        val paymentAvailable = walletController.paymentMethods?.any {
            !(it.isCash() || it.isExpired())
        } ?: false

        // Emits only when the tick value actually changes.
        if (paymentAvailable == setPaymentTickVisibility.value) {
            return@withContext
        }

        setPaymentTickVisibility.emit(paymentAvailable)
    }

    /**
     * Mirrors the location permission into the GPS tick and returns it, so callers can act on the
     * same value.
     */
    suspend fun checkIsLocationEnabled(): Boolean = withContext(CoroutineUtility.WORK) {
        val enabled = permissionsController.hasModulePermission(PermissionsController.Modules.Location)
        if (enabled != setGpsTickVisibility.value) {
            setGpsTickVisibility.emit(enabled)
        }

        enabled
    }

    /**
     * paymentContent stays null on the travel program path, where onSearchOfferSuccess calls this
     * directly.
     */
    internal suspend fun confirmOffer(
        paymentContent: GetPaymentMethodsContent? = null
    ) {
        if (webViewHeight == null || webViewWidth == null) {
            ApplicationInstance.getContext().resources.displayMetrics.apply {
                webViewHeight = heightPixels
                webViewWidth = widthPixels
            }
        }

        confirmOfferState.emit(WebApiState.Active)

        // The request is kept in networkCalls so onBack can cancel it. The coroutine resumes with
        // whatever the response handler receives.
        val confirmOfferResult = suspendCoroutine<HailToAppConfirmOffer> { continuation ->
            networkCalls.add(
                HailToAppConfirmOffer.perform(
                    offerId = searchOfferId!!,
                    fullName = ProfileController.fullName,
                    telephone = ProfileController.telephone,
                    height = webViewHeight!!,
                    width = webViewWidth!!,
                    cv2 = cv2,
                    paymentContent = paymentContent,
                    responseHandler = { continuation.resume(it) }
                )
            )
        }

        // A failed result can still carry a payload that asks for a further purchase step.
        if (confirmOfferResult.isSuccess()) {
            onConfirmOfferSuccess(confirmOfferResult.payload!!.content)
        } else onConfirmOfferError(confirmOfferResult.payload)
    }

    /**
     * The app-initiated purchase check comes before the 3-D Secure check. In both purchase
     * branches confirmOfferState stays Active until EVENT_PAYMENT_STATE resets it. A null payload
     * falls through to the error dialog.
     */
    private suspend fun onConfirmOfferError(confirmOfferResult: AppConfirmOfferResult?) {
        when {
            confirmOfferResult?.isAppInitiatedPurchase() == true -> {
                appInitiatedPurchase(confirmOfferResult)
            }
            confirmOfferResult?.is3DSecure() == true -> {
                threeDSPurchase(confirmOfferResult)
            }
            else -> {
                confirmOfferState.emit(WebApiState.Inactive)
                showErrorDialog()
            }
        }
    }

    /**
     * Records the booking and starts its status check. Success is held for WEB_API_SUCCESS_DELAY
     * (800 ms) so the UI can show it, then the done screen opens on the main thread and the state
     * goes back to Inactive. Also used by the EVENT_PAYMENT_STATE success path.
     */
    internal suspend fun onConfirmOfferSuccess(booking: BookingContent) {
        bookingListController.addBooking(booking)
        bookingListController.sendCheckBookingStatus(booking.bookingId)
        confirmOfferState.emit(WebApiState.Success)
        delay(WEB_API_SUCCESS_DELAY)
        withContext(Dispatchers.Main) {
            presentationController.showAllDoneFragment(booking)
        }
        confirmOfferState.emit(WebApiState.Inactive)
        Bootstrap.close(Bootstrap.TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE)
    }

    /**
     * Without a travel program the user is taken to the payment summary, where confirming happens
     * later. With a program, confirmation starts at once with no payment content or code, and the
     * search state stays Success, which paymentSummaryState ranks below the confirm's Active.
     */
    private suspend fun onSearchOfferSuccess(travelProgramId: Long?) {
        internalSearchOfferState.emit(WebApiState.Success)
        when (travelProgramId) {
            null -> {
                delay(WEB_API_SUCCESS_DELAY)
                withContext(Dispatchers.Main) {
                    presentationController.showPaymentSummaryFragment()
                }
                internalSearchOfferState.emit(WebApiState.Inactive)
            }

            else -> {
                confirmOffer()
            }
        }
    }

    /**
     * Clearing the selection turns searchOfferState NotReady before leaving the screen.
     */
    suspend fun onNoPayment() = withContext(Dispatchers.Main) {
        setSelectedPayment(null)
        onBack()
        error(R.string.error_title, R.string.error_message)
    }

    /**
     * When no message is given, the dialog falls back to the generic try-another-method text. Each
     * button logs its own analytics action and clears PaymentController. Try again restarts
     * through setupConfirmOffer, which also resets the code and the booking.
     */
    internal fun onPaymentFailed(paymentErrorMessage: Int?) {
        val screenReporter = DialogScreenReporter(this@HailToAppController)
        AnalyticsController.logScreen(screenReporter)

        EVENT_UI_SHOW_MESSAGE_DIALOG(
            R.string.pay_at_end_payment_fail,
            paymentErrorMessage ?: R.string.try_another_payment_method,
            R.string.pay_at_end_payment_fail_try_again,
            R.string.close,
            CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
            CustomMessageDialogFragment.DialogTheme.RED,
            completionAction = { _: String ->
                AnalyticsController.logAction(screenReporter, AnalyticsController.ACTION.TRY_AGAIN)
                PaymentController.clear()
                CoroutineUtility.workScope().launch {
                    setupConfirmOffer()
                }
            },
            neutralButtonAction = {
                AnalyticsController.logAction(screenReporter, AnalyticsController.ACTION.CLOSE)
                PaymentController.clear()
            },
            dismissAction = {
                AnalyticsController.logAction(screenReporter, AnalyticsController.ACTION.BACK)
                PaymentController.clear()
            },
        )
    }

    /**
     * The pickup time uses the time zone of the current location. The result comes back later
     * through the travel program flows collected in init.
     */
    private suspend fun getTravelPrograms(paymentContent: GetPaymentMethodsContent) {
        val currentLatLng = LocationController.getCurrentLatLng()
        val callSign = callSign.value

        if (isValidCallSignAndCurrentLocation(callSign, currentLatLng)) {
            travelProgramController.getTravelProgramsRequest(
                Calendar.getInstance(
                    zoneDetectController.getTimeZone(currentLatLng!!)
                ), paymentContent
            )
        }
    }

    /**
     * Shows the error dialog as a side effect when it returns false, so callers only return.
     * Callers unwrap currentLatLng with !! once this is true.
     */
    private fun isValidCallSignAndCurrentLocation(
        callSign: String,
        currentLatLng: LatLng?
    ) = when {
        callSign.isEmpty() || isNullIsland(currentLatLng) -> {
            showErrorDialog()
            false
        }
        else -> true
    }

    /**
     * Cancels every tracked request. Passing close = true also closes the hail-to-app scope before
     * the fragment is finished on the main thread.
     */
    suspend fun onBack(close: Boolean = false) {
        withContext(CoroutineUtility.WORK) {
            networkCalls.forEach { it.cancel() }
            if (close) {
                Bootstrap.close(Bootstrap.HAIL_TO_APP_SCOPE)
            }
            withContext(Dispatchers.Main) {
                presentationController.onHailToAppFragmentFinished()
            }
        }
    }

    /**
     * Both scopes are closed on the work dispatcher before the presentation scope is closed on the
     * main thread.
     */
    suspend fun onClosed() {
        withContext(CoroutineUtility.WORK) {
            Bootstrap.close(Bootstrap.HAIL_TO_APP_SCOPE)
            Bootstrap.close(Bootstrap.TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE)
            withContext(Dispatchers.Main) { presentationController.closePresentationHailToAppScope() }
        }
    }

    /**
     * Same teardown as onClosed, then opens the details of the given booking.
     */
    suspend fun onNotHailToApp(booking: BookingContent) {
        withContext(CoroutineUtility.WORK) {
            Bootstrap.close(Bootstrap.HAIL_TO_APP_SCOPE)
            Bootstrap.close(Bootstrap.TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE)
            withContext(Dispatchers.Main) {
                presentationController.closePresentationHailToAppScope()
                presentationController.displayBookingDetailsFragment(booking.bookingId)
            }
        }
    }

    /**
     * Without location permission it asks for it, and the later EVENT_PERMISSION_ACTION_REQUEST
     * refreshes the GPS tick. With permission it finishes the fragment.
     */
    suspend fun onPayWithApp() {
        withContext(CoroutineUtility.WORK) {
            if (!checkIsLocationEnabled()) {
                permissionsController.checkModulePermission(PermissionsController.Modules.Location, true, true)
            } else {
                withContext(Dispatchers.Main) {
                    presentationController.onHailToAppFragmentFinished()
                }
            }
        }
    }

    /**
     * The state is reset to Inactive only after navigation has been requested.
     */
    suspend fun onValidateSuccess() {
        withContext(CoroutineUtility.WORK) {
            withContext(Dispatchers.Main) {
                presentationController.showSelectPayment(isHailToApp = true)
            }
            internalValidateVehicleState.emit(WebApiState.Inactive)
        }
    }

    /**
     * Both arguments stay null on the plain payment path. The travel program confirm passes the
     * chosen id and its validation answers.
     */
    suspend fun searchOffer(
        travelProgramId: Long? = null,
        validationQuestions: ArrayList<GetTravelProgramContent.ValidationQuestion>? = null
    ) {
        withContext(CoroutineUtility.WORK) {
            val currentLatLng = LocationController.getCurrentLatLng()
            val callSign = callSign.value

            if (isValidCallSignAndCurrentLocation(callSign, currentLatLng)) {
                val paymentMethod = selectedPayment.value
                if (paymentMethod == null) {
                    showErrorDialog()
                    withContext(Dispatchers.Main) {
                        presentationController.onSearchOfferError()
                    }
                    return@withContext
                }

                // The pickup is built only from the current coordinates, and the pickup date uses
                // that location's time zone.
                val stageAddress = StageAddress(AppAddress(EmptyAddress(currentLatLng!!)))
                val pickUpDate = Calendar.getInstance(zoneDetectController.getTimeZone(currentLatLng))

                internalSearchOfferState.emit(WebApiState.Active)
                val searchResult = suspendCoroutine<HailToAppSearchOffer> { continuation ->
                    networkCalls.add(
                        HailToAppSearchOffer.perform(
                            callSign = callSign,
                            pickupAddress = stageAddress,
                            pickupDate = pickUpDate,
                            paymentMethod = paymentMethod,
                            travelProgramId = travelProgramId,
                            validationQuestions = validationQuestions,
                            responseHandler = { continuation.resume(it) }
                        )
                    )
                }

                when {
                    searchResult.isSuccess() -> {
                        val searchBestOfferContent = searchResult.payload?.content
                        searchOfferId = searchBestOfferContent?.offerId
                        val currency = searchBestOfferContent?.currency
                        val preAuthPrice = searchBestOfferContent?.displayPrice?.preAuthPrice
                        // The offer id and currency are always required. A pre-auth price is also
                        // required unless the payment type is an account. For example, an account
                        // method with no price gives PreAuthPrice(currency, 0), while a card with
                        // no price shows the error dialog.
                        when {
                            searchOfferId == null ||
                                    currency == null ||
                                    (preAuthPrice == null && !paymentMethod.paymentType.isAccount()) -> {
                                internalSearchOfferState.emit(WebApiState.Inactive)
                                showErrorDialog()
                            }
                            else -> {
                                this@HailToAppController.preAuthPrice = PreAuthPrice(
                                    currency = currency,
                                    price = preAuthPrice ?: BigDecimal.ZERO
                                )
                                onSearchOfferSuccess(travelProgramId = travelProgramId)
                            }
                        }
                    }
                    else -> {
                        internalSearchOfferState.emit(WebApiState.Inactive)
                        showErrorDialog()
                    }
                }
            }
        }
    }

    suspend fun setCallSign(it: String) = withContext(CoroutineUtility.WORK) {
        callSign.emit(it)
    }

    /**
     * Emits on the work dispatcher so callers on any thread can change the selection.
     */
    suspend fun setSelectedPayment(paymentMethod: PaymentMethod?) =
        withContext(CoroutineUtility.WORK) {
            // Skip the update when this coroutine has already been cancelled
            if (this.isActive) {
                selectedPayment.emit(paymentMethod)
            }
        }

    /**
     * Sets both dimensions used by confirmOffer, so they are not taken from the display metrics.
     */
    suspend fun setWebViewHeight(width: Int, height: Int) {
        withContext(CoroutineUtility.WORK) {
            this@HailToAppController.webViewWidth = width
            this@HailToAppController.webViewHeight = height
        }
    }

    companion object {
        /**
         * Milliseconds a Success state stays visible before the next screen opens.
         */
        const val WEB_API_SUCCESS_DELAY = 800L
        /**
         * A card reporting this length has no code to ask for.
         */
        private const val INVALID_CV2_LENGTH = 0
    }

    private fun showErrorDialog() {
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            R.string.error_title,
            R.string.error_message,
            R.string.close,
            dialogStyle = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
            dialogTheme = CustomMessageDialogFragment.DialogTheme.RED
        )
    }

    /**
     * Stores the booking for EVENT_PAYMENT_STATE. Unlike the in-app path, no code is passed.
     */
    private fun threeDSPurchase(confirmOfferResult: AppConfirmOfferResult) {
        booking = confirmOfferResult.content
        PaymentController.startThreeDSecurePurchase(
            confirmOfferResult,
            PaymentController.PaymentMode.HailToApp
        )
    }

    /**
     * Every handler returns at once while the controller is inactive and does its work on a
     * work-scope coroutine.
     */
    @Subscribe
    fun handle(event: EVENT_PERMISSION_ACTION_REQUEST) {
        if (!isActive) {
            return
        }

        CoroutineUtility.workScope().launch {
            if (event.module == PermissionsController.Modules.Location) {
                checkIsLocationEnabled()
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        if (!isActive) {
            return
        }

        CoroutineUtility.workScope().launch {
            setSelectedPayment(event.paymentMethod)
        }
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        if (!isActive) {
            return
        }

        CoroutineUtility.workScope().launch {
            checkHasValidPayment()
        }
    }

    /**
     * booking is read again inside the coroutine because it can be cleared between the check and
     * the launch, for example by setupConfirmOffer or onScopeClose. Success reuses the direct
     * confirmation path. Failure resets the confirm state and shows the retry dialog on the main
     * thread.
     */
    @Subscribe
    fun handle(event: EVENT_PAYMENT_STATE) {
        if (!isActive || booking == null) {
            return
        }

        CoroutineUtility.workScope().launch {
            val currentBooking = booking ?: return@launch
            if (event.isSuccess) {
                onConfirmOfferSuccess(currentBooking)
            } else {
                confirmOfferState.emit(WebApiState.Inactive)
                withContext(Dispatchers.Main) {
                    onPaymentFailed(event.errorMessage)
                }
            }
        }
    }

    /**
     * Entry point for confirming. It resets the code and the booking, then routes by payment
     * content: missing or invalid content goes to onNoPayment, travel accounts go to program
     * selection, and other methods go to the card code check.
     */
    suspend fun setupConfirmOffer() {
        withContext(CoroutineUtility.WORK) {
            cv2 = ""
            booking = null

            val paymentContent = walletController.getPaymentMethodsContent(selectedPayment.value)
            when {
                paymentContent == null || !paymentContent.isValid() -> onNoPayment()

                paymentContent.isTravelAccount() -> getTravelPrograms(paymentContent)

                else -> requestCv2(paymentContent)
            }
        }
    }

    private suspend fun requestCv2(paymentContent: GetPaymentMethodsContent) {
        val cv2Length = paymentContent.cV2Length
        paymentContent.isJudoCard()

        when {
            // The code is requested only when the setting demands it and the card reports a
            // non-zero length. The dialog's callback drives the rest.
            settingsController.isCreditCardSecurityCV2 && cv2Length != INVALID_CV2_LENGTH -> {
                presentationController.showCV2Request(cv2Length) {
                    updateCv2(it, cv2Length, paymentContent)
                }
            }
            else -> confirmOffer(paymentContent)
        }
    }

    /**
     * An entry of the wrong length is ignored and nothing is confirmed. For example, with length
     * 3, "12" does nothing and "123" confirms.
     */
    private fun updateCv2(
        cv2Value: String,
        cv2Length: Int,
        paymentContent: GetPaymentMethodsContent
    ) {
        CoroutineUtility.workScope().launch {
            if (cv2Value.length == cv2Length) {
                cv2 = cv2Value
                confirmOffer(paymentContent)
            }
        }
    }

    /**
     * Success only sets the state. Failure resets it to Inactive and reports the error on the main
     * thread.
     */
    suspend fun validateVehicle() {
        withContext(CoroutineUtility.WORK) {
            val currentLatLng = LocationController.getCurrentLatLng()
            val callSign = callSign.value

            if (isValidCallSignAndCurrentLocation(callSign, currentLatLng)) {
                internalValidateVehicleState.emit(WebApiState.Active)
                val validateVehicleResult = suspendCoroutine<ValidateVehicle> { continuation ->
                    networkCalls.add(
                        ValidateVehicle.perform(
                            callSign = callSign,
                            latitude = currentLatLng!!.latitude,
                            longitude = currentLatLng.longitude,
                            callback = { continuation.resume(it) }
                        )
                    )
                }

                when {
                    validateVehicleResult.isSuccess() -> {
                        internalValidateVehicleState.emit(WebApiState.Success)
                    }
                    else -> {
                        internalValidateVehicleState.emit(WebApiState.Inactive)
                        withContext(Dispatchers.Main) {
                            presentationController.onValidateVehicleError()
                        }
                    }
                }
            }
        }
    }
}
