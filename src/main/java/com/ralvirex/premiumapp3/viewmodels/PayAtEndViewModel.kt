/*
 * Drives the screen where a finished ride is paid for: it loads the booking, lets the rider pick a
 * payment method and a tip, starts the payment and reacts to its outcome. Lifecycle callbacks
 * start a booking status check, whose EventBus reply reaches setupBookingDetails, which seeds the
 * tip from any pre-applied gratuity and routes on the booking status. Tip actions update the
 * shared tipAdded field and reprice through postDisplayPrice; tipHasBeenAcknowledged and
 * setUpForPaymentMethod together decide canPayNowLiveData. onPayNowClicked hands off to
 * PayAtEndController, and payment state events lead to the success or failure dialog. Leaving
 * always goes through onPaymentFinished, which navigates away and closes the pay-at-end scope.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.Bitmap
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.events.EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PayAtEndController
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.data.TippingOptionPreset
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post
import com.mikepenz.iconics.typeface.IIcon
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject
import org.koin.core.scope.ScopeCallback
import java.util.TimerTask

class PayAtEndViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {
    /**
     * Analytics flow and screen names; the success and failure dialogs reuse flowName with their
     * own screen names.
     */
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.PAY_AT_END }
    override val screenName: () -> String = { "PaymentRequired" }

    /**
     * Booking lookups and status checks come from this controller; wallet data from the next one.
     */
    private val bookingListController: BookingListController by inject()
    private val walletController: WalletController by inject()

    /**
     * Only ever assigned with .value, from the payment state handler on viewModelScope.
     */
    val threeDSStateLiveData = MutableLiveData<PaymentController.ThreeDSecureState>()
    val driverImageLiveData = MutableLiveData<Bitmap?>()
    val driverNameLiveData = MutableLiveData<String>()
    val driverRatingLiveData = MutableLiveData<String>()
    val vehicleLiveData = MutableLiveData<String>()
    /**
     * Rebuilt by postDisplayPrice whenever the tip, the booking or the payment method changes.
     */
    val displayPrice = MutableLiveData<DisplayPrice?>()
    val paymentTypeLiveData = MutableLiveData<DisplayPayment?>()
    val paymentFlowFinishedLiveData = MutableLiveData<Unit>()
    val show3DSecurePageLiveData = MutableLiveData<ThreeDSecureResult.ThreeDSecurePage>()
    /**
     * True while the custom tip entry view is open; onBackPressed and the set action close it
     * again.
     */
    val showCustomTipEntry = MutableLiveData<Boolean>()
    /**
     * Tells the view whether to show tipping presets and whether they are percentages or currency
     * amounts.
     */
    val canTipLiveData = MutableLiveData<DisplayTip>()
    val setupCustomTipEntryLiveData = MutableLiveData<String>()
    /**
     * First value is whether a non-zero custom tip is set, second is that tip formatted in the
     * booking currency.
     */
    val setCustomTipLiveData = MutableLiveData<Pair<Boolean, String>>()
    val hasTipSetLiveData = MutableLiveData<Boolean>()
    /**
     * Index of the highlighted preset; -1 marks the explicit no-tip choice and null highlights
     * nothing.
     */
    val presetTipSelectedLiveData = MutableLiveData<Int?>()
    /**
     * Posted by tipHasBeenAcknowledged as acknowledged-and-method-chosen, and set directly by
     * setUpForPaymentMethod for cash or no method.
     */
    val canPayNowLiveData = MutableLiveData<Boolean>()
    /**
     * True once the tip choice is acknowledged, false to prompt for one (or when tipping is off),
     * null for the neutral starting state.
     */
    val tipInfoProvidedLiveData = MutableLiveData<Boolean?>()
    val startInAppPurchaseLiveData = SingleObserverConsumableLiveData<Unit>()
    /**
     * Currently chosen method; while null, onPayNowClicked does nothing and canPayNow stays false.
     */
    var paymentMethod: GetPaymentMethodsContent? = null
    /**
     * Tip amount sent with the payment; it starts as the booking's pre-applied gratuity so the
     * paid price equals the confirmed price.
     */
    var tipAdded = BigDecimal.ZERO
    var checkBookingTimer: TimerTask? = null
    val paymentFailLiveData = SingleObserverConsumableLiveData<Unit>()

    //region Variables Start
    private var hasPreAppliedGratuityBeenSetup = false
    /**
     * Guards so each failure and success dialog is shown once; onPayNowClicked clears both before
     * each attempt.
     */
    private var failedShown = false
    private var successShown = false
    /**
     * Set only through tipHasBeenAcknowledged, except when switching away from cash in
     * setUpForPaymentMethod.
     */
    private var tipHasBeenAcknowledged = false
    /**
     * Makes onPaymentFinished run its navigation and scope close just once.
     */
    private var isPaymentFinished = false
    //endregion

    val bookingId: Int?
        get() = saveStateHandle["BOOKING_ID"]

    /**
     * Looked up again on every access, so it reflects the latest booking data the list controller
     * holds.
     */
    val booking: BookingContent?
        get() = bookingId?.let { bookingListController.getBooking(it) }

    /**
     * Fetches the controller from the pay-at-end scope on every access; the flag on the controller
     * keeps its scope callback from being registered twice.
     */
    val payAtEndController: PayAtEndController
        get() {
            val scope = Bootstrap.getScope(Bootstrap.PAY_AT_END_SCOPE)
            val controller = scope.get<PayAtEndController>()
            // Register the scope callback only once per controller instance
            if (controller is OnScopeCallback && !controller.isCallbackRegistered) {
                controller.isCallbackRegistered = true
                scope.registerCallback(controller as ScopeCallback)
            }
            return controller
        }

    /**
     * Starts the status check and resets tip state, then collects controller flows for added and
     * updated payment methods.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModelScope.launch {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            bookingId?.let { bookingListController.sendCheckBookingStatus(it) }
            paymentFlowFinishedLiveData.post()
            showCustomTipEntry.post(false)
            // With tipping disabled the tip counts as acknowledged from the start;
            // tipHasBeenAcknowledged forces that case anyway.
            val tipProvided = !settingsController.tippingEnabled
            tipHasBeenAcknowledged(tipProvided)
            tipInfoProvidedLiveData.post(null)
            hasTipSetLiveData.post(false)
            tipAdded = BigDecimal.ZERO
        }

        viewModelScope.launch {
            // collectLatest drops the handling of an older emission if a newer one arrives first.
            payAtEndController.onPaymentAddedComplete.collectLatest { newPaymentMethod ->
                val addedId = newPaymentMethod.paymentMethodId
                // Uses the last wallet entry with the added method's id; the let block returns
                // Unit, so the fallback to the booking's method runs only when no entry matches.
                walletController.paymentMethods.orEmpty().lastOrNull { it.paymentMethodId == addedId }?.let {
                    setUpForPaymentMethod(it)
                    // A newly added cash method pays at once; 0 by 0 is passed as the browser
                    // size.
                    if (it.isCash) onPayNowClicked(0, 0)
                } ?: setUpForPaymentMethod(walletController.getPaymentMethodsContent(booking?.paymentMethod))
                walletController.markPaymentCardsAcknowledged()
            }
        }
        viewModelScope.launch {
            payAtEndController.onPaymentMethodsUpdated.collectLatest {
                setUpForPaymentMethod(walletController.getPaymentMethodsContent(booking?.paymentMethod))
                walletController.markPaymentCardsAcknowledged()
            }
        }
    }

    /**
     * If the booking has already left PaymentRequired, for example after returning to the screen,
     * the flow ends straight away.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        viewModelScope.launch {
            if (booking != null && booking?.status != BookingStatus.PaymentRequired) {
                onPaymentFinished()
            }

            EVENT_SHOW_MAP(false)
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        }
    }

    //region General Logic
    fun onCustomTipChanged(tipText: CharSequence, visible: Boolean) {
        if (!visible) return
        viewModelScope.launch {
            val booking = booking ?: return@launch
            val currency = booking.currency ?: return@launch
            val price = PaymentUtility.parseCurrency(currency, tipText.toString())
            val formattedText = PaymentUtility.getFormattedPrice(currency, price)
            setupCustomTipEntryLiveData.post(formattedText)
        }
    }

    /**
     * Parses the entered tip into tipAdded; a zero tip highlights the no-tip choice (-1) and any
     * other amount clears the preset highlight (null).
     */
    fun onCustomTipSetClicked(tipText: String) {
        logAction("CustomTip")
        viewModelScope.launch {
            val booking = booking ?: return@launch
            val currency = booking.currency ?: return@launch
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
            tipAdded = PaymentUtility.parseCurrency(currency, tipText)
            val tipSet = PaymentUtility.valueNotEqual(tipAdded, BigDecimal.ZERO)
            val tipString = settingsController.getCurrencyFormattedString(currency, tipAdded)
            setCustomTipLiveData.post(Pair(tipSet, tipString))
            presetTipSelectedLiveData.post(if (!tipSet) -1 else null)
            showCustomTipEntry.post(false)
            hideKeyboardLiveData.post()
            postDisplayPrice(booking)
            tipHasBeenAcknowledged(true)
        }
    }

    /**
     * Starts payment with the current method and tipAdded; the browser size is passed on to the
     * controller.
     */
    fun onPayNowClicked(browserHeight: Int, browserWidth: Int) {
        logAction(AnalyticsController.ACTION.PAY_NOW)
        viewModelScope.launch {
            val bookingId = bookingId ?: return@launch
            // Clearing these lets the success or failure dialog show again for this attempt.
            successShown = false
            failedShown = false

            if (PaymentUtility.valueNotEqual(tipAdded, BigDecimal.ZERO)) {
                logAction("Tipped")
            }

            val paymentMethod = paymentMethod ?: return@launch

            // Card and wallet payments wait until the tip choice is acknowledged; posting false
            // prompts the view, while cash skips the check.
            if (!tipHasBeenAcknowledged && !paymentMethod.isCash) {
                tipInfoProvidedLiveData.post(false)
                return@launch
            }

            // When the CV2 setting is on and the card reports a code length, the code is asked for
            // first; entries of the wrong length are dropped without starting payment.
            if (settingsController.isCreditCardSecurityCV2 && paymentMethod.isCard && paymentMethod.cV2Length != 0) {
                val length = paymentMethod.cV2Length
                presentationController.showCV2Request(length) {
                    if (it.length != length || it.isEmpty()) return@showCV2Request
                    // The CV2 callback runs outside this coroutine, so the payment is started from
                    // a new coroutine on CoroutineUtility.workScope().
                    CoroutineUtility.workScope().launch {
                        payAtEndController.startPayAtEnd(browserHeight, browserWidth, bookingId, paymentMethod, it, tipAdded)
                    }
                }
            } else {
                payAtEndController.startPayAtEnd(browserHeight, browserWidth, bookingId, paymentMethod, null, tipAdded)
            }
        }
    }

    /**
     * Explicit no-tip choice: the tip goes to zero, the price is reposted and the no-tip marker -1
     * is highlighted.
     */
    fun onPresetNoTipSelected() {
        logAction("NoTipSelected")
        viewModelScope.launch {
            tipHasBeenAcknowledged(true)
            tipAdded = BigDecimal.ZERO
            booking?.let { postDisplayPrice(it) }
            presetTipSelectedLiveData.post(-1)
        }
    }

    /**
     * Applies preset i as the tip; fixed presets use the value as an amount, percentage presets
     * take that share of calculateBookingPrice.
     */
    fun onPresetTipSelected(i: Int) {
        logAction("PresetTipSelected")
        viewModelScope.launch {
            val booking = booking ?: return@launch

            // Anything other than exactly three configured values turns the tipping UI off and
            // counts the tip as acknowledged.
            if (settingsController.tippingValues.size != 3) {
                canTipLiveData.post(DisplayTip(false, false, ArrayList(), ArrayList()))
                tipHasBeenAcknowledged(true)
                return@launch
            }

            var tipToApply: BigDecimal = settingsController.tippingValues[i]
            // Example: booking price 12.34 and preset 15 give 12.34 / 100 = 0.1234, times 15 =
            // 1.8510, rounded up to two fraction digits = 1.86.
            if (settingsController.tippingOptionPreset == TippingOptionPreset.Percentages) {
                val currency = booking.currency ?: return@launch

                // Fraction digits come from java.util.Currency for the booking's currency code, so
                // rounding follows that currency.
                val decimalPlaces = Currency.getInstance(currency).defaultFractionDigits
                tipToApply = calculateBookingPrice()
                        .divide(BigDecimal(100))
                        .multiply(tipToApply)
                        .setScale(decimalPlaces, RoundingMode.UP)
            }

            tipAdded = tipToApply
            postDisplayPrice(booking)
            presetTipSelectedLiveData.post(i)
            tipHasBeenAcknowledged(true)
        }
    }

    /**
     * Opens payment selection for the add-card pay-at-end case; the outcome comes back through the
     * controller flows or EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE.
     */
    fun onPaymentMethodClicked() {
        logAction(AnalyticsController.ACTION.PAYMENT_TYPE)
        viewModelScope.launch {
            presentationController.showSelectPayment(true, false, PresentationController.UseCase.AddCardPayAtEnd)
        }
    }

    /**
     * Applies a chosen method to the view: null or expired shows "none selected" and blocks
     * paying, cash turns tipping off, and each known type gets its own display row.
     */
    fun setUpForPaymentMethod(paymentMethod: GetPaymentMethodsContent?) {
        if (paymentMethod == null || paymentMethod.isExpired) {
            this.paymentMethod = null
            val displayPayment = DisplayPayment(
                    ApplicationInstance.context.getString(R.string.payment_method),
                    ApplicationInstance.context.getString(R.string.none_selected),
                    RalvirexIcons.Icon.aci_cash,
                    noPaymentMethod = true
            )
            paymentTypeLiveData.post(displayPayment)
            canPayNowLiveData.post(false)
            return
        }

        // Worked out before paymentMethod is replaced, because it compares the new method with the
        // previous one.
        val switchingAwayFromCash = !paymentMethod.isCash && this.paymentMethod?.isCash == true
        this.paymentMethod = paymentMethod

        // Cash hides the tipping presets and clears any tip when tipping is enabled, then allows
        // paying without a tip choice.
        if (paymentMethod.isCash) {
            canTipLiveData.post(DisplayTip(false, false, listOf(), listOf()))
            hasTipSetLiveData.post(false)
            presetTipSelectedLiveData.post(null)
            if (settingsController.tippingEnabled) {
                tipAdded = BigDecimal.ZERO
            }
            val formattedPrice = PaymentUtility.getFormattedPrice(booking?.currency, tipAdded)
            setCustomTipLiveData.post(Pair(false, formattedPrice))
            setupCustomTipEntryLiveData.post(formattedPrice)

            postDisplayPrice(booking)

            canPayNowLiveData.post(true)
        } else if (switchingAwayFromCash) {
            setupGratuity()
            tipHasBeenAcknowledged = !settingsController.tippingEnabled
            presetTipSelectedLiveData.post(null)
            canPayNowLiveData.post(tipHasBeenAcknowledged)
        }

        // A method of any other type yields null, so the previous display row stays in place.
        val displayPayment: DisplayPayment? = when {
            paymentMethod.isCard -> {
                DisplayPayment(
                        PaymentUtility.getCreditCardLastFour(paymentMethod.creditCardData?.creditCardLastFour
                                ?: "").orEmpty(),
                        paymentMethod.paymentDescription,
                        PaymentUtility.getCreditCardIcon(paymentMethod.creditCardData?.creditCardType)
                )
            }
            paymentMethod.isPayPal -> {
                DisplayPayment(
                        ApplicationInstance.context.getString(R.string.paypal_title),
                        paymentMethod.description ?: "",
                        RalvirexIcons.Icon.aci_paypal,
                        showPayPalBackground = true
                )
            }
            paymentMethod.isGooglePay -> {
                DisplayPayment(
                        ApplicationInstance.context.getString(R.string.google_pay),
                        paymentMethod.description ?: "",
                        null,
                        digitalWalletIcon = R.drawable.ic_google_pay,
                        digitalWalletIconPadding = PaymentUtility.getDigitalWalletIconPadding(PaymentMethod.PaymentType.GOOGLE_PAY)
                )
            }
            paymentMethod.isMobilePay -> {
                DisplayPayment(
                        ApplicationInstance.context.getString(R.string.mobile_pay_title),
                        paymentMethod.description ?: "",
                        null,
                        digitalWalletIcon = R.drawable.ic_mobile_pay,
                        digitalWalletIconPadding = PaymentUtility.getDigitalWalletIconPadding(PaymentMethod.PaymentType.MOBILE_PAY)
                )
            }
            paymentMethod.isCash -> {
                DisplayPayment(
                        ApplicationInstance.context.getString(R.string.pay_in_vehicle),
                        paymentMethod.description ?: "",
                        RalvirexIcons.Icon.aci_cash
                )
            }
            else -> null
        }

        displayPayment?.let { paymentTypeLiveData.post(it) }
    }

    /**
     * Called from both status check handlers, so it also runs with the cached booking when the
     * check fails; without a booking it does nothing.
     */
    fun setupBookingDetails() {
        val booking = booking ?: return

        // Gratuity presets are rebuilt on every call; the pre-applied gratuity is seeded only the
        // first time.
        setupGratuity()
        setupPreAppliedGratuity(booking)

        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        // PaymentRequired shows the payment screen, Completed shows the success dialog, and every
        // other status ends the flow.
        when (booking.status) {
            BookingStatus.PaymentRequired -> onPaymentRequired(booking)
            BookingStatus.Completed -> onPaymentSuccessful()
            else -> onPaymentFinished()
        }
    }

    /**
     * Keeps a method the rider already picked; the booking's own method is used only while none is
     * chosen.
     */
    private fun onPaymentRequired(booking: BookingContent) {
        setUpCarDetails()
        postDisplayPrice(booking)
        if (paymentMethod == null) setUpForPaymentMethod(walletController.getPaymentMethodsContent(booking.paymentMethod))
    }

    /**
     * Shows the success dialog once per payment attempt; both confirming and dismissing it end the
     * flow.
     */
    fun onPaymentSuccessful() {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        if (successShown) return
        successShown = true

        // paymentFailLiveData is posted here as well as on failure; the view decides what each
        // post means.
        paymentFailLiveData.post()
        paymentFlowFinishedLiveData.post()

        val dialogScreenReporter = object : AnalyticsScreenReporter {
            override val flowName: () -> AnalyticsController.FLOW = this@PayAtEndViewModel.flowName
            override val screenName: () -> String = { "PaymentSuccessful" }
            override val className: String = this@PayAtEndViewModel.className
        }
        AnalyticsController.logScreen(dialogScreenReporter)
        EVENT_UI_SHOW_MESSAGE_DIALOG(
                R.string.pat_at_end_payment_successful,
                R.string.pat_at_end_payment_sub_sub_message,
                dialogStyle = CustomMessageDialogFragment.DialogStyle.ONE_ICON,
                dialogTheme = CustomMessageDialogFragment.DialogTheme.DARK,
                completionAction = { _ ->
                    AnalyticsController.logAction(dialogScreenReporter, AnalyticsController.ACTION.TICK)
                    onPaymentFinished()
                },
                dismissAction = {
                    AnalyticsController.logAction(dialogScreenReporter, AnalyticsController.ACTION.BACK)
                    onPaymentFinished()
                }
        )
    }

    /**
     * Base for percentage tips: confirmed price minus pre-applied gratuity plus loyalty price,
     * never below zero; 20.00 - 2.00 + 5.00 gives 23.00.
     */
    private fun calculateBookingPrice(): BigDecimal {
        val price = booking?.confirmedOriginalPrice ?: BigDecimal.ZERO
        val gratuity = booking?.gratuity?.value ?: BigDecimal.ZERO
        val loyaltyPrice = booking?.loyaltyPrice ?: BigDecimal.ZERO

        return price.subtract(gratuity).add(loyaltyPrice).coerceAtLeast(BigDecimal.ZERO)
    }

    /**
     * Amount to pay: the pre-applied gratuity is swapped for tipAdded, so 25.00 with a 2.00
     * gratuity and a 3.00 tip gives 26.00, floored at zero.
     */
    private fun calculatePaidPrice(): BigDecimal {
        val price = booking?.confirmedOriginalPrice ?: BigDecimal.ZERO
        val gratuity = booking?.gratuity?.value ?: BigDecimal.ZERO

        return price.subtract(gratuity).add(tipAdded).coerceAtLeast(BigDecimal.ZERO)
    }

    /**
     * Returns null unless the booking has a positive loyalty price; otherwise the paid price plus
     * it, so paid 18.00 with loyalty 5.00 gives 23.00.
     */
    private fun calculatePreLoyaltyPrice(): BigDecimal? {
        val loyaltyPrice = booking?.loyaltyPrice ?: return null
        if (loyaltyPrice <= BigDecimal.ZERO) {
            return null
        }

        return calculatePaidPrice().add(loyaltyPrice)
    }

    /**
     * Builds the price row from the current tipAdded; callers run this after each tip change so
     * the shown total keeps up.
     */
    private fun postDisplayPrice(booking: BookingContent?) {
        val paidPrice = PaymentUtility.getFormattedPrice(booking?.currency, calculatePaidPrice())
        val currency = booking?.currency
        val tippingApplied = PaymentUtility.valueNotEqual(tipAdded, BigDecimal.ZERO)
        val preLoyaltyPrice = PaymentUtility.getFormattedPrice(booking?.currency, calculatePreLoyaltyPrice())
        val tippingEnabled = settingsController.tippingEnabled

        displayPrice.post(DisplayPrice(paidPrice, currency, tippingApplied, preLoyaltyPrice, tippingEnabled))
    }

    /**
     * Posts the driver photo, rating, name and a one-line vehicle summary; a booking without
     * vehicle details posts an empty vehicle line only.
     */
    private fun setUpCarDetails() {
        val booking = booking ?: return
        val vehicleDetails = booking.vehicleDetails

        if (vehicleDetails == null) {
            vehicleLiveData.post("")
            return
        }

        getDriverImage(booking)

        // Rating is shown with one decimal in the device locale; 4.75 becomes "4.8", or "4,8" in
        // locales that use a comma.
        vehicleDetails.rating?.rating?.let {
            val rating = it.toDouble()
            driverRatingLiveData.post(String.format(Locale.getDefault(), "%.1f", rating))
        }

        driverNameLiveData.post(vehicleDetails.driverName)
        // Make and model joined by a space, then the registration after ", ", then " | colour";
        // make "Alpha", model "Beta", registration "XY1" and colour "Red" give "Alpha Beta, XY1 |
        // Red", and the colour is dropped when nothing else is present.
        val carData = vehicleDetails.run {
            listOfNotNull(vehicleMake, vehicleModel)
                    .filter { it.isNotBlank() }
                    .run { listOfNotNull(joinToString(separator = " "), vehicleDetails.vehicleRegistrationNumber).filter { reg -> reg.isNotBlank() } }
                    .joinToString()
                    .run { plus(vehicleColour?.takeIf { colour -> colour.isNotBlank() && isNotBlank() }?.let { " | $it" } ?: "") }
                    .trim()
        }

        vehicleLiveData.post(carData)
    }

    /**
     * Also called again when EVENT_DRIVER_BITMAP_LOADED arrives, so a photo that loads late still
     * reaches the view.
     */
    private fun getDriverImage(booking: BookingContent) {
        ImageController.getDriverBitmap(booking, true).let { driverImageLiveData.post(it) }
    }

    /**
     * Ends the flow once: shows the booking screen when the booking is known, otherwise the home
     * screen, then closes the pay-at-end scope.
     */
    private fun onPaymentFinished() {
        if (isPaymentFinished) return
        isPaymentFinished = true

        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        when {
            booking != null -> {
                presentationController.popAllFragments()
                presentationController.showBookingScreen(booking)
            }
            else -> presentationController.popToHomeFragment()
        }

        // Closed after navigating; payAtEndController fetches from this scope, so it is done last.
        Bootstrap.close(Bootstrap.PAY_AT_END_SCOPE)
    }

    /**
     * Builds the three presets for the view; missing configured values fall back to 1, 2 and 3,
     * and percentages are shown as whole numbers.
     */
    private fun setupGratuity() {
        if (!settingsController.tippingEnabled) return

        val presetsAreBasedOnPercentages = settingsController.tippingOptionPreset == TippingOptionPreset.Percentages
        val showPercent = ArrayList<Int>()
        val showCurrency = ArrayList<String>()
        val tippingValues = settingsController.tippingValues
        if (presetsAreBasedOnPercentages) {
            showPercent.add(tippingValues.getOrElse(0) { 1.0 }.toInt())
            showPercent.add(tippingValues.getOrElse(1) { 2.0 }.toInt())
            showPercent.add(tippingValues.getOrElse(2) { 3.0 }.toInt())
        } else {
            showCurrency.add(settingsController.getCurrencyFormattedString(booking?.currency, tippingValues.getOrElse(0) { BigDecimal.ONE }))
            showCurrency.add(settingsController.getCurrencyFormattedString(booking?.currency, tippingValues.getOrElse(1) { BigDecimal(2) }))
            showCurrency.add(settingsController.getCurrencyFormattedString(booking?.currency, tippingValues.getOrElse(2) { BigDecimal(3) }))
        }

        canTipLiveData.post(DisplayTip(true, presetsAreBasedOnPercentages, showPercent, showCurrency))
    }

    /**
     * Runs once per view model: tipAdded takes the booking's gratuity, and a non-zero gratuity
     * already counts as an acknowledged tip.
     */
    private fun setupPreAppliedGratuity(booking: BookingContent) {
        if (hasPreAppliedGratuityBeenSetup) return
        hasPreAppliedGratuityBeenSetup = true

        tipAdded = booking.gratuity?.value ?: BigDecimal.ZERO
        tipHasBeenAcknowledged(PaymentUtility.valueNotEqual(tipAdded, BigDecimal.ZERO))
        // Posted after tipHasBeenAcknowledged so the prompt state begins neutral instead of asking
        // for a tip.
        tipInfoProvidedLiveData.post(null)

        if (settingsController.tippingEnabled) {
            val formattedTipAdded = PaymentUtility.getFormattedPrice(booking.currency, tipAdded)
            val tipApplied = PaymentUtility.valueNotEqual(tipAdded, BigDecimal.ZERO)
            setCustomTipLiveData.post(Pair(tipApplied, formattedTipAdded))
            setupCustomTipEntryLiveData.post(formattedTipAdded)
        }

        postDisplayPrice(booking)
    }

    /**
     * Shows the failure dialog once until retried; a missing error code falls back to the generic
     * try-another-method message.
     */
    private fun onPaymentFailed(paymentErrorCode: Int?) {
        if (failedShown) return
        failedShown = true

        val dialogScreenReporter = object : AnalyticsScreenReporter {
            override val flowName: () -> AnalyticsController.FLOW = this@PayAtEndViewModel.flowName
            override val screenName: () -> String = { "PaymentFailed" }
            override val className: String = this@PayAtEndViewModel.className
        }
        AnalyticsController.logScreen(dialogScreenReporter)
        EVENT_UI_SHOW_MESSAGE_DIALOG(
                R.string.pay_at_end_payment_fail,
                paymentErrorCode ?: R.string.try_another_payment_method,
                R.string.pay_at_end_payment_fail_try_again,
                R.string.pay_in_vehicle,
                CustomMessageDialogFragment.DialogStyle.TWO_BUTTON, CustomMessageDialogFragment.DialogTheme.RED,
                completionAction = {
                    AnalyticsController.logAction(dialogScreenReporter, AnalyticsController.ACTION.TRY_AGAIN)
                    PaymentController.clear()
                    presentationController.showSelectPayment(true, false, PresentationController.UseCase.AddCardPayAtEnd)
                    failedShown = false
                },
                neutralButtonAction = {
                    AnalyticsController.logAction(dialogScreenReporter, AnalyticsController.ACTION.PAY_IN_TAXI)
                    PaymentController.clear()
                    onCashPayment()
                },
                dismissAction = {
                    AnalyticsController.logAction(dialogScreenReporter, AnalyticsController.ACTION.BACK)
                    PaymentController.clear()
                }
        )
    }

    /**
     * Switches to the first cash method in the wallet and pays at once; with no cash method or
     * booking id nothing happens.
     */
    private fun onCashPayment() {
        viewModelScope.launch {
            val bookingId = bookingId ?: return@launch
            val cashPaymentMethod = walletController.paymentMethods?.firstOrNull { it.isCash } ?: return@launch

            // Applied first, so with tipping enabled tipAdded is already zero when it is passed
            // below.
            setUpForPaymentMethod(cashPaymentMethod)
            payAtEndController.startPayAtEnd(
                    0,
                    0,
                    bookingId,
                    cashPaymentMethod,
                    null,
                    tipAdded
            )
        }
    }

    /**
     * Dismisses the progress view and posts the failure signal before the dialog, which may be
     * suppressed by failedShown.
     */
    private fun showFailedTransactionStatus(paymentErrorCode: Int?) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        paymentFailLiveData.post()
        onPaymentFailed(paymentErrorCode)
    }

    /**
     * Sole setter of the acknowledgement rule: tipping disabled always counts as acknowledged, and
     * paying also needs a chosen method.
     */
    private fun tipHasBeenAcknowledged(acknowledged: Boolean) {
        val tippingEnabled = settingsController.tippingEnabled
        if (!tippingEnabled) {
            tipHasBeenAcknowledged = true
            tipInfoProvidedLiveData.post(false)
        } else {
            tipHasBeenAcknowledged = acknowledged
            tipInfoProvidedLiveData.post(acknowledged)
        }

        canPayNowLiveData.post(tipHasBeenAcknowledged && paymentMethod != null)
    }

    /**
     * Opens custom tip entry with a back arrow and fills it with the current tip.
     */
    fun onEnterCustomTipClicked() {
        viewModelScope.launch {
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
            showCustomTipEntry.post(true)
            setupCustomTipEntryLiveData.post(PaymentUtility.getFormattedPrice(booking?.currency, tipAdded))
        }
    }

    /**
     * Clearing the custom tip is treated like choosing no tip: zero amount, -1 highlighted and the
     * tip acknowledged.
     */
    fun onClearCustomTipClicked() {
        logAction("ClearedCustomTip")
        viewModelScope.launch {
            tipAdded = BigDecimal.ZERO
            val formattedTipAdded = PaymentUtility.getFormattedPrice(booking?.currency, tipAdded)
            hasTipSetLiveData.post(false)
            setupCustomTipEntryLiveData.post(formattedTipAdded)
            setCustomTipLiveData.post(Pair(false, formattedTipAdded))
            presetTipSelectedLiveData.post(-1)
            postDisplayPrice(booking)
            tipHasBeenAcknowledged(true)
        }
    }

    /**
     * Closes custom tip entry; the call is ignored while the entry is not visible.
     */
    fun onBackPressed(visible: Boolean) {
        if (!visible) return
        viewModelScope.launch {
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
            showCustomTipEntry.post(false)
            hideKeyboardLiveData.post()
        }
    }

    /**
     * Purpose: Optional display price information to be shown to users.
     * When creating instance - the typical use case can be derived from the context of this view.
     *
     * tippingApplied = tipping selected.
     * @param paidPrice is the booking price taking into account the pre-applied gratuity and the tip added.
     * @param currency Of the booking.
     * @param tippingApplied If gratuity is added by user.
     * @param preLoyaltyPrice Formatted price before the loyalty price was deducted.
     * @param tippingEnabled Flag for if tipping has been enabled /disabled (is visible).
     */
    data class DisplayPrice(var paidPrice: String, val currency: String?, val tippingApplied: Boolean, val preLoyaltyPrice: String, val tippingEnabled: Boolean)

    /**
     * enabled hides or shows tipping, showPercent picks which of the two lists the view uses.
     */
    data class DisplayTip(val enabled: Boolean, val showPercent: Boolean, val valuesToShowPercent: List<Int>, val valuesToShowCurrency: List<String>)
    /**
     * One row describing the chosen method; icon is null for the digital wallet types, which use
     * digitalWalletIcon and its padding instead.
     */
    data class DisplayPayment(val title: String,
                              val description: String,
                              val icon: IIcon?,
                              val showPayPalBackground: Boolean = false,
                              val noPaymentMethod: Boolean = false,
                              val digitalWalletIcon: Int? = null,
                              val digitalWalletIconPadding: Int? = null)

    //endregion

    //region Event Bus
    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        /**
         * Both the reply and the error of a status check rebuild the screen from whatever booking
         * data is held.
         */
        viewModelScope.launch { setupBookingDetails() }
    }

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_ERROR) {
        viewModelScope.launch { setupBookingDetails() }
    }

    @Subscribe
    fun handle(event: EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE) {
        // A method picked in the selection screen arrives here and is applied like any other
        // choice.
        viewModelScope.launch { setUpForPaymentMethod(event.paymentMethod) }
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_STATE) {
        // Maps payment controller states onto progress, 3-D Secure and failure handling; states
        // not listed are ignored.
        viewModelScope.launch {
            val bookingId = bookingId
            // A booking id of -1 skips all payment state handling.
            if (bookingId != null && bookingId == -1) return@launch

            when (event.state) {
                // Signals the view once to start an in-app purchase through the single-observer
                // LiveData.
                PaymentController.PaymentState.AppInitiatedPurchase -> {
                    startInAppPurchaseLiveData.post()
                }
                PaymentController.PaymentState.AppInitiatedPurchaseInProgress,
                PaymentController.PaymentState.CheckingPayPalTransactionStatus -> {
                    EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                }
                PaymentController.PaymentState.FailedTransaction -> {
                    showFailedTransactionStatus(PaymentController.paymentErrorMessage)
                }
                // Hands the page data from PaymentController to the view, which shows the 3-D
                // Secure page.
                PaymentController.PaymentState.ThreeDSecurePage -> {
                    show3DSecurePageLiveData.post(PaymentController.threeDPageData)
                }
                PaymentController.PaymentState.PageLoadStarted -> {
                    EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                    // Assigned directly, which LiveData allows only on the main thread;
                    // viewModelScope runs on the main dispatcher.
                    threeDSStateLiveData.value = PaymentController.ThreeDSecureState.LoadStarted
                }
                PaymentController.PaymentState.PageLoadFinished -> {
                    EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
                    threeDSStateLiveData.value = PaymentController.ThreeDSecureState.LoadFinished
                }
                // A timeout shows a long toast, hides progress and tells the 3-D Secure view it
                // timed out.
                PaymentController.PaymentState.TimeoutTransactionStatus -> {
                    Toast.makeText(ApplicationInstance.context, ApplicationInstance.context.getString(R.string.timeout), Toast.LENGTH_LONG).show()
                    EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
                    threeDSStateLiveData.value = PaymentController.ThreeDSecureState.TimeOut
                }
                // The 3-D Secure page is done and the transaction result is being checked, so
                // progress is shown again.
                PaymentController.PaymentState.CheckingTransactionStatus -> {
                    threeDSStateLiveData.value = PaymentController.ThreeDSecureState.Finished
                    EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                }
                else -> Unit
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_COMPLETE) {
        // Goes through onPaymentSuccessful, so a repeated completion event shows no second dialog.
        viewModelScope.launch { onPaymentSuccessful() }
    }

    @Subscribe
    fun handle(event: EVENT_DRIVER_BITMAP_LOADED) {
        viewModelScope.launch { booking?.let { getDriverImage(it) } }
    }

    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        // Any user event message triggers a new booking status check, which comes back through the
        // status handlers above.
        viewModelScope.launch { bookingId?.let { bookingListController.sendCheckBookingStatus(it) } }
    }
    //endregion

    override val className = "PayAtEndFragment"
}
