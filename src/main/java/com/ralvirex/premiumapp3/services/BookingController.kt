/*
 * Holds the booking being built as singleton state (addresses, pickup time, chosen vehicle
 * specification, payment, promo and reward) and turns it into vendor and price quotes for every
 * configured vehicle specification. Each booking change calls startBookingRequest, which marks
 * specs as loading, sends a GetBookingVendor request and re-schedules itself every thirty seconds.
 * The bus response fills vendor data per spec. A SearchBestOffer request then goes out for the
 * specs that pass payment and account checks, and its response fills prices, ETAs and quote
 * states. Responses whose request no longer matches the stored in-flight one are dropped, and
 * listeners learn of changes through EVENT_BOOKING_UPDATE.
 */
package com.ralvirex.premiumapp3.services

import android.content.Context
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_REFERSH_BOOKING_PAYMENTS
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.GetBookingVendor
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feed.cache.CheckGetBookingVendorCache
import com.ralvirex.premiumapp3.feed.cache.CheckSearchBestOfferCache
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.DisplayPrice
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import com.ralvirex.premiumapp3.feeddata.GetBookingVendorContent
import com.ralvirex.premiumapp3.feeddata.GetBookingVendorResult
import com.ralvirex.premiumapp3.feeddata.GetMyWalletContent
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.feeddata.OfferFailure
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.SearchBestOfferContent
import com.ralvirex.premiumapp3.feeddata.StageAddress
import com.ralvirex.premiumapp3.services.data.GetBookingVendorRequest
import com.ralvirex.premiumapp3.services.data.GetGoogleRouteRequest
import com.ralvirex.premiumapp3.services.data.OfferError
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.services.data.VendorVehicleSpecification
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.utils.ErrorMessage
import com.ralvirex.premiumapp3.utils.ErrorUtility
import com.ralvirex.premiumapp3.utils.GeoUtility
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import com.ralvirex.premiumapp3.utils.isAsap
import com.ralvirex.premiumapp3.utils.isToday
import com.ralvirex.premiumapp3.utils.toCalendar
import com.ralvirex.premiumapp3.utils.toLocation
import java.math.BigDecimal
import java.util.Calendar
import java.util.TimeZone
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.scope.ScopeCallback

object BookingController : KoinComponent {
    internal val presentationController by inject<PresentationController>()
    internal val bookingListController by inject<BookingListController>()
    private val walletController by inject<WalletController>()
    private val zoneDetectController by inject<ZoneDetectController>()
    private val settingsController by inject<SettingsController>()

    /**
     * Security code entered for the card. While it is empty, confirmPickupAndDestination asks for
     * it. clear() empties it again.
     */
    var cv2 = ""

    /**
     * Backing field that onAddressConfirmed and clear() write directly, bypassing the pickup
     * setter's flight-date and zone-clearing side effects.
     */
    private var _pickup: AppAddress? = null
    var destination: AppAddress? = null
    var via1: AppAddress? = null
    var via2: AppAddress? = null
    private var _pickupDate: Calendar? = null
    /**
     * The setter runs the dialogs and posts both events on every assignment, even when the value
     * is unchanged. A value of 0 makes isPaymentTypeUnavailableForWallet check all specs instead
     * of one.
     */
    var currentVehicleSpecificationId = 0
        set(vehicleSpecificationId) {
            field = vehicleSpecificationId
            showDialogs()
            EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP()
            EVENT_BOOKING_UPDATE()
        }
    /**
     * One state object per vehicle specification id from settings, keyed by that id. The keys
     * never change, because clearVehicleSpecData maps values only. New states start as
     * CALCULATING, and the per-spec getters fall back to null, false or INVALID for ids that are
     * not in the map.
     */
    var vehicleSpecStateMap: Map<Int, BookingVehicleSpecState> =
        settingsController.vehicleSpecifications.associate { it.id to BookingVehicleSpecState() }
    private var _timeZone: TimeZone? = null
    var selectedPaymentMethod: GetPaymentMethodsContent? = null
    var confirmedTravelProgram: GetTravelProgramContent? = null
    var isAsDirected = false
    var driverNote: String? = null
    var promoCode: String? = null
    var useReward: Boolean = false
    var isRebook: Boolean = false
    var isRebookPickupChoice = false

    private const val MAX_PAY_AT_END_BOOKING_DAYS = 14

    /**
     * Set by setRewardPoppedUp and reset only by clear(). While it is true, canBookingApplyReward
     * returns false.
     */
    private var hasRewardPoppedUp = false
    internal var rewardRemoved = false
    /**
     * Not reset by clear(). Only payAtEndDismissed and the log-out and initialise handlers change
     * it.
     */
    internal var isPayAtEndDismissed = false
    /**
     * Error shown to the user. offerError sets it, and a successful best-offer response or clear()
     * nulls it. previousErrorMessage keeps the last one so that repeats are not shown again.
     */
    var displayErrorMessage: ErrorMessage? = null
    private var previousErrorMessage: ErrorMessage? = null

    /**
     * The jobs are kept so that each re-setup after a scope change cancels the previous collector
     * first, leaving one collector per flow.
     */
    private var onAddressConfirmedJob: Job? = null
    private var onTravelProgramConfirm: Job? = null
    private var onTravelProgramError: Job? = null

    /**
     * In-flight requests. A response is handled only when its request isSame the stored one, and
     * handling resets the field to null. isRequestingBookingVendorOrSearchOffer reports true while
     * either field is non-null.
     */
    private var getBookingVendorRequest: GetBookingVendorRequest? = null
    private var searchBestOfferRequest: SearchBestOfferRequest? = null
    private var getArriveByTimeRequest: GetGoogleRouteRequest? = null

    /**
     * Delay in milliseconds passed to Timer.schedule for the periodic quote refresh.
     */
    private const val THIRTY_SECOND = 30000L
    private var searchOffersTask: TimerTask? = null
    private var airportAndAirlineTask: Tasks.Deferred? = null
    private var getAirlinesTask: Tasks.Deferred? = null

    /**
     * While errorCode equals this value, cash counts as invalid for every spec. This lasts until
     * the next best-offer response or clear() resets errorCode.
     */
    private const val ERROR_CODE_NO_CASH = "33"
    private var cleared = true
    /**
     * While this is true and unavailable vehicles are hidden, loading specs show LOADING_VENDOR
     * instead of CALCULATING. The first handled booking-vendor response sets it to false, and
     * resetBookingVendorShimmer sets it back to true.
     */
    private var shouldShowFullBookingVendorShimmer = true
    /**
     * Last offer error code stored by offerError; in the code shown, only the cash checks read it.
     */
    private var errorCode: String? = null

    /**
     * Subscribes to the bus and starts collecting the address and travel program flows. Those
     * controllers come from Bootstrap scopes that can be recreated, so the collectors are
     * restarted on every scope change.
     */
    init {
        Bus.registerSubscriber(this)
        setupAddressObservers()
        Bootstrap.onScopeChange(Bootstrap.ADDRESS_SCOPE) {
            setupAddressObservers()
        }
        setupTravelProgramObservers()
        Bootstrap.onScopeChange(Bootstrap.TRAVEL_PROGRAM_BOOKING_SCOPE) {
            setupTravelProgramObservers()
        }
    }

    /**
     * Arrival time of the pickup flight in the pickup time zone. It falls back to the current time
     * when the pickup is not a flight or when toCalendar gives null.
     */
    val flightDate: Calendar
        get() = if (pickup?.isFlight() == true) {
            val arrivalDateUtc = pickup?.flightDetails?.arrivalDateUtc
            arrivalDateUtc.toCalendar(_timeZone) ?: Calendar.getInstance()
        } else {
            Calendar.getInstance()
        }

    /**
     * A null address drops the time zone and clears zone detection. A non-null address gets its
     * time zone, background zone detection and, for flights, a pickup date derived from the
     * arrival time. In both cases quotes refresh only when hasBooking is true.
     */
    var pickup: AppAddress?
        get() = _pickup
        set(pickupAddress) {
            if (pickupAddress == null) {
                _pickup = null
                _timeZone = null
                CoroutineUtility.workScope().launch {
                    zoneDetectController.clear()
                }
            } else {
                _pickup = pickupAddress
                // checkTimeZone reads pickupLatLng, so _pickup must be assigned first.
                checkTimeZone()
                CoroutineUtility.workScope().launch {
                    _pickup?.let { zoneDetectController.detectZone(it) }
                }
                // Runs after checkTimeZone so that the arrival date is read in the pickup zone.
                setFlightPickupDate(pickupAddress)
            }
            if (hasBooking()) {
                startBookingRequest()
            }
        }

    var pickupDate: Calendar?
        get() = _pickupDate?.clone() as Calendar?
        set(selectedDate) {
            // An ASAP date is stored as null, and getBookingVendor then uses the current time in
            // the pickup zone.
            _pickupDate = if (selectedDate.isAsap) {
                null
            } else {
                selectedDate
            }
            // Choosing a date turns a flight pickup back into its plain address. That assignment
            // goes through the pickup setter, which can start a request of its own before the one
            // below.
            clearFlightData()
            startBookingRequest()
        }

    val pickupLatLng get() = pickup?.latLng
    val via1LatLng get() = via1?.latLng
    val via2LatLng get() = via2?.latLng
    val destinationLatLng get() = destination?.latLng
    val timeZone: TimeZone get() = _timeZone ?: TimeZone.getDefault()

    /**
     * This getter has side effects: every read resets quote states and error messages. It returns
     * all spec ids, each set to a loading state, only when three things hold: a wallet is loaded,
     * the booking is a prebooking or ASAP is allowed, and hasBooking is true. Otherwise it returns
     * an empty list. With no wallet yet, specs show loading while the wallet fetch is active and
     * INVALID otherwise.
     */
    private val vehicleSpecsForBookingVendor: List<Int>
        get() {
            if (walletController.paymentMethods == null) {
                clearVehicleSpecErrorMessages()
                updateQuotesStates(if (walletController.isGetMyWalletActive) getBookingVendorLoadingState() else QuoteState.INVALID)
            } else if (this.isAsapBooking && !settingsController.allowAsap()) {
                clearVehicleSpecErrorMessages()
                updateQuotesStates(QuoteState.INVALID)
            } else if (!hasBooking()) {
                clearVehicleSpecErrorMessages()
                updateQuotesStates(QuoteState.INVALID)
            } else {
                val vehicleSpecsIds = mutableListOf<Int>()
                vehicleSpecStateMap.forEach { (vehicleSpecId, vehicleSpecState) ->
                    vehicleSpecState.errorMessages = null
                    vehicleSpecState.quoteState = getBookingVendorLoadingState()
                    vehicleSpecsIds += vehicleSpecId
                }
                return vehicleSpecsIds
            }
            return emptyList()
        }

    /**
     * Built fresh on every read from the settings spec list, with vendor id and local flag taken
     * from the state map. Specs missing from the map get a null vendor and false.
     */
    private val vendorVehicleSpecifications: List<VendorVehicleSpecification>
        get() {
            val vehicleSpecifications = settingsController.vehicleSpecifications
            val vendorVehicleSpecificationList = mutableListOf<VendorVehicleSpecification>()
            for (vehicleSpecification in vehicleSpecifications) {
                val vendorVehicleSpecification = VendorVehicleSpecification(
                    getVendorId(vehicleSpecification.id),
                    vehicleSpecification.id,
                    getIsVendorLocal(vehicleSpecification.id),
                )
                vendorVehicleSpecificationList += vendorVehicleSpecification
            }
            return vendorVehicleSpecificationList
        }

    val validPromoVendorVehicleSpecs: List<VendorVehicleSpecification>
        get() = vendorVehicleSpecifications.filter { isPromoAllowed(it.vehicleSpecification) }

    val validLoyaltyVendorVehicleSpecs: List<VendorVehicleSpecification>
        get() = vendorVehicleSpecifications.filter { isRewardAllowed(it.vehicleSpecification) }

    /**
     * With no base payment method, settings are asked about PaymentType.INVALID.
     */
    val allowPrebooking: Boolean
        get() {
            val paymentType = basePaymentMethod?.paymentType ?: PaymentMethod.PaymentType.INVALID
            return settingsController.allowPrebooking(paymentType)
        }

    /**
     * Never null. It returns the invalidPaymentMethod sentinel in three cases: there is no base
     * method, the base method has no PaymentMethod, or no spec accepts it.
     * doesPaymentMethodSupportDiscounts reads its payment type.
     */
    val validatedPaymentMethodForAnySpec: GetPaymentMethodsContent
        get() = basePaymentMethod?.let {
            val paymentMethod = it.paymentMethod ?: return GetPaymentMethodsContent.invalidPaymentMethod
            if (!isPaymentMethodValidForAnySpec(paymentMethod)) {
                return GetPaymentMethodsContent.invalidPaymentMethod
            }
            it
        } ?: GetPaymentMethodsContent.invalidPaymentMethod

    /**
     * The collector runs on Dispatchers.IO, so onAddressConfirmed and the quote requests it starts
     * run off the main thread. If the controller exposes no flow, the job ends at once.
     */
    private fun setupAddressObservers() {
        onAddressConfirmedJob?.cancel()
        onAddressConfirmedJob = MainScope().launch {
            withContext(Dispatchers.IO) {
                addressController.onAddressConfirmed?.collect { (address, stageType) ->
                    onAddressConfirmed(address, stageType)
                }
            }
        }
    }

    private fun setupTravelProgramObservers() {
        onTravelProgramConfirm?.cancel()
        onTravelProgramConfirm = MainScope().launch {
            withContext(Dispatchers.IO) {
                // A confirmed program opens the place-booking screen and overwrites any driver
                // note typed earlier with the program's note.
                travelProgramController.onTravelProgramConfirm?.collect { content ->
                    confirmedTravelProgram = content
                    presentationController.showPlaceBooking()
                    driverNote = confirmedTravelProgram?.driverNote
                }
            }
        }

        onTravelProgramError?.cancel()
        onTravelProgramError = MainScope().launch {
            withContext(Dispatchers.IO) {
                // Each error emission is passed to travelProgramErrorCollector, which shows a
                // dialog.
                travelProgramController.onTravelProgramError?.collect { travelProgramErrorCollector()(it) }
            }
        }
    }

    /**
     * Resolved from the current address scope on every read, so a recreated scope yields its new
     * controller. The scope callback is registered once per controller instance, tracked by its
     * isCallbackRegistered flag.
     */
    private val addressController: AddressController
        get() {
            val scope = Bootstrap.getScope(Bootstrap.ADDRESS_SCOPE)
            val controller = scope.get<AddressController>()
            // Register the scope callback only once per controller instance
            if (controller is OnScopeCallback && !controller.isCallbackRegistered) {
                controller.isCallbackRegistered = true
                scope.registerCallback(controller as ScopeCallback)
            }
            return controller
        }

    internal val travelProgramController: TravelProgramController
        get() {
            val scope = Bootstrap.getScope(Bootstrap.TRAVEL_PROGRAM_BOOKING_SCOPE)
            val controller = scope.get<TravelProgramController>()
            // Register the scope callback only once per controller instance
            if (controller is OnScopeCallback && !controller.isCallbackRegistered) {
                controller.isCallbackRegistered = true
                scope.registerCallback(controller as ScopeCallback)
            }
            return controller
        }

    /**
     * For a flight, the pickup time is the arrival plus the configured minutes, and it is stored
     * as null if that moment counts as ASAP. For example, an arrival at 14:05 with a 20-minute
     * setting gives a 14:25 pickup. Non-flight addresses leave the date unchanged.
     */
    private fun setFlightPickupDate(pickupAddress: AppAddress) {
        if (!pickupAddress.isFlight()) return

        _pickupDate = pickupAddress.flightDetails?.arrivalDateUtc.toCalendar(timeZone)?.run {
            add(Calendar.MINUTE, settingsController.pickupMinutesAfterFlightArrival)
            if (this.isAsap) null else this
        }
    }

    /**
     * Acts only when the pickup carries flight details. It assigns the flight's original address
     * through the pickup setter, which recomputes the zone and may restart quotes.
     */
    private fun clearFlightData() {
        val flightDetails = pickup?.enhancedAddress as? FlightDetails ?: return

        pickup = flightDetails.originalAddress
    }

    /**
     * Null addresses are ignored. A pickup is written to the backing field, so unlike the pickup
     * setter it sets no flight pickup date. Any stage type other than pickup and the two vias is
     * stored as the destination. EVENT_ADDRESS_SET is posted after the quote request has started.
     */
    private fun onAddressConfirmed(address: AppAddress?, stageType: BookingContent.StageType) {
        if (address == null) return

        // Reset before the change so that vehicles hidden earlier show the full shimmer again
        // while the new vendor list loads.
        resetBookingVendorShimmer()
        when (stageType) {
            BookingContent.StageType.PICKUP -> {
                _pickup = address
                checkTimeZone()
                CoroutineUtility.workScope().launch {
                    _pickup?.let { zoneDetectController.detectZone(it) }
                }
            }
            BookingContent.StageType.VIA_1 -> via1 = address
            BookingContent.StageType.VIA_2 -> via2 = address
            else -> destination = address
        }
        if (hasBooking()) {
            startBookingRequest()
        }
        EVENT_ADDRESS_SET(stageType)
    }

    /**
     * Entry point for refreshing quotes, and safe to call repeatedly. When no spec qualifies, the
     * in-flight requests are forgotten so that late responses are dropped.
     */
    fun startBookingRequest() {
        // Stops a pickup date that isAsap now reports as ASAP from being sent as a fixed time.
        if (isAsapBooking) _pickupDate = null
        val vehicleSpecsIds = vehicleSpecsForBookingVendor
        if (vehicleSpecsIds.isNotEmpty()) {
            getBookingVendor(vehicleSpecsIds)
        } else {
            getBookingVendorRequest = null
            searchBestOfferRequest = null
        }
        EVENT_BOOKING_UPDATE()

        // The pending refresh is cancelled before a new one is scheduled, so at most one such
        // timer is pending. The timer calls this method again, giving a refresh every thirty
        // seconds until clear() cancels it.
        searchOffersTask?.cancel()
        searchOffersTask = Timer.schedule(THIRTY_SECOND) {
            startBookingRequest()
        }
    }

    /**
     * Only called with a non-empty id list. vehicleSpecsForBookingVendor returns such a list only
     * when hasBooking is true, so pickup is non-null here. A request identical to the one in
     * flight is not sent again.
     */
    private fun getBookingVendor(vehicleSpecificationsIds: List<Int>) {
        val calendar = pickupDate ?: Calendar.getInstance(timeZone)
        val bookingVendorVehicleSpecs = mutableListOf<VendorVehicleSpecification>()
        vehicleSpecificationsIds.forEach {
            bookingVendorVehicleSpecs.add(VendorVehicleSpecification(vehicleSpecification = it))
        }

        // Specs carry only their ids here; vendor id and locality are filled in from the response.
        val request = GetBookingVendorRequest(
            StageAddress(pickup!!),
            via1?.let { StageAddress(it) },
            via2?.let { StageAddress(it) },
            destination?.let { StageAddress(it) },
            bookingVendorVehicleSpecs,
            calendar,
            settingsController.hideUnavailableVehicles(),
        )
        if (!request.isSame(getBookingVendorRequest)) {
            getBookingVendorRequest = request
            CheckGetBookingVendorCache.perform(request)
        }
    }

    /**
     * Each of these getters reads the given spec's state, defaulting to the current spec. An id
     * with no entry gives null, false or INVALID.
     */
    private fun getVendorId(vehicleSpecificationId: Int = currentVehicleSpecificationId): String? =
        vehicleSpecStateMap[vehicleSpecificationId]?.vendorId

    fun getIsVendorLocal(vehicleSpecificationId: Int = currentVehicleSpecificationId): Boolean =
        vehicleSpecStateMap[vehicleSpecificationId]?.isVendorLocal ?: false

    fun getAcceptedPaymentMethods(vehicleSpecificationId: Int = currentVehicleSpecificationId): List<PaymentMethod>? =
        vehicleSpecStateMap[vehicleSpecificationId]?.acceptedPaymentTypes

    fun getDisplayPrice(vehicleSpecificationId: Int = currentVehicleSpecificationId): DisplayPrice? =
        vehicleSpecStateMap[vehicleSpecificationId]?.displayPrice

    fun getQuoteCurrency(vehicleSpecificationId: Int = currentVehicleSpecificationId): String? =
        vehicleSpecStateMap[vehicleSpecificationId]?.quoteCurrency

    fun getFixedPrice(vehicleSpecificationId: Int = currentVehicleSpecificationId): Boolean =
        vehicleSpecStateMap[vehicleSpecificationId]?.isFixedPrice ?: false

    fun getJourneyDuration(vehicleSpecificationId: Int = currentVehicleSpecificationId): Long? =
        vehicleSpecStateMap[vehicleSpecificationId]?.journeyDuration

    fun getDisplayEta(vehicleSpecificationId: Int = currentVehicleSpecificationId): Long? =
        vehicleSpecStateMap[vehicleSpecificationId]?.pickupEta

    fun getAverageEta(vehicleSpecificationId: Int = currentVehicleSpecificationId): Long? =
        vehicleSpecStateMap[vehicleSpecificationId]?.averageETA

    fun getQuoteState(vehicleSpecificationId: Int = currentVehicleSpecificationId): QuoteState =
        vehicleSpecStateMap[vehicleSpecificationId]?.quoteState ?: QuoteState.INVALID

    fun isPayAtEnd(vehicleSpecificationId: Int = currentVehicleSpecificationId): Boolean =
        vehicleSpecStateMap[vehicleSpecificationId]?.isPayAtEnd ?: false

    fun getErrorMessages(vehicleSpecificationId: Int = currentVehicleSpecificationId): Pair<String, String>? =
        vehicleSpecStateMap[vehicleSpecificationId]?.errorMessages

    fun hasReward(vehicleSpecificationId: Int = currentVehicleSpecificationId): Boolean =
        vehicleSpecStateMap[vehicleSpecificationId]?.hasLoyalty ?: false

    fun hasPromo(vehicleSpecificationId: Int = currentVehicleSpecificationId): Boolean =
        vehicleSpecStateMap[vehicleSpecificationId]?.hasPromo ?: false

    /**
     * For non-fixed prices with no price type label, the balance is compared with the upper end of
     * the price range; otherwise it is compared with the single price. Equality counts as enough.
     * For example, a balance of 20 against a priceUpper of 25 gives false, but against a price of
     * 18 it gives true. No price at all gives false.
     */
    fun isRewardBalanceGreaterThanQuote(vehicleSpecificationId: Int = currentVehicleSpecificationId): Boolean =
        if (!getFixedPrice(vehicleSpecificationId) && !settingsController.shouldShowPriceTypeLabel()) {
            getDisplayPrice(vehicleSpecificationId)?.priceUpper?.let { priceUpper ->
                LoyaltyController.balance >= priceUpper
            } ?: false
        } else {
            getDisplayPrice(vehicleSpecificationId)?.price?.let { price ->
                LoyaltyController.balance >= price
            } ?: false
        }

    fun getVendorMessage(vehicleSpecificationId: Int = currentVehicleSpecificationId): String? =
        vehicleSpecStateMap[vehicleSpecificationId]?.vendorMessage

    fun clearVendorMessage(vehicleSpecificationId: Int = currentVehicleSpecificationId) {
        vehicleSpecStateMap[vehicleSpecificationId]?.vendorMessage = null
    }

    /**
     * Needs loyalty enabled plus one of three things: the spec's vendor id equals the literal
     * "73004", the app is non-national without independent loyalty, or the vendor is local without
     * independent loyalty. Before any vendor data arrives, the vendor id is null and locality
     * false, so only the non-national clause can pass.
     */
    fun isRewardAllowed(
        vehicleSpecificationId: Int = currentVehicleSpecificationId,
    ): Boolean =
        settingsController.isLoyaltyEnabled() &&
            (
                getVendorId(vehicleSpecificationId) == "73004" ||
                    (!settingsController.isNationalApp() && !settingsController.isIndependentLoyalty()) ||
                    (getIsVendorLocal(vehicleSpecificationId) && !settingsController.isIndependentLoyalty())
                )

    /**
     * Needs promotions enabled, and either a local vendor or a non-national app.
     */
    fun isPromoAllowed(vehicleSpecificationId: Int = currentVehicleSpecificationId): Boolean =
        settingsController.isPromotionEnabled() && (
            getIsVendorLocal(vehicleSpecificationId) ||
                !settingsController.isNationalApp()
            )

    val isAsapBooking get() = _pickupDate.isAsap
    /**
     * True when the wallet holds a cash entry that at least one spec accepts. No wallet or no cash
     * entry gives false.
     */
    val isCashAvailable: Boolean get() {
        val cashPaymentMethod = walletController.paymentMethods?.find { it.paymentType.isCash() }?.paymentMethod
        return isPaymentMethodValidForAnySpec(cashPaymentMethod)
    }

    fun getVendorVehicleSpecification(
        vehicleSpecificationId: Int = currentVehicleSpecificationId,
    ): VendorVehicleSpecification? =
        vendorVehicleSpecifications.find { it.vehicleSpecification == vehicleSpecificationId }

    /**
     * Takes the first of the user-ordered specs, so that list must not be empty. The
     * currentVehicleSpecificationId setter and its side effects run as well.
     */
    fun resetVehicleSpecification() {
        currentVehicleSpecificationId = settingsController.userOrderedVehicleSpecifications[0].id
    }

    /**
     * Clears errorCode, so an earlier no-cash error stops blocking cash. The requested specs are
     * reset to INVALID with their prices cleared before the response is applied, so a spec left
     * out of a successful answer stays INVALID.
     */
    private fun onSearchBestOfferResponse(response: SearchBestOffer) {
        if (!response.request.isSame(searchBestOfferRequest)) return

        searchBestOfferRequest = null
        errorCode = null
        val requestedVehicleSpecs = response.request.vehicleSpecs.map { it.vehicleSpecification }
        clearSearchOfferStates(requestedVehicleSpecs)
        val responsePayload = response.payload
        if (responsePayload != null && responsePayload.isError()) {
            responsePayload.content?.forEach {
                // Entries whose id is null or absent from the state map are skipped. The others
                // get the title and message that ErrorUtility maps from their failure.
                val isBadVehicleSpecId = it.vehicleSpecificationId?.let { vId ->
                    vehicleSpecStateMap[vId]
                } == null
                if (isBadVehicleSpecId) return@forEach

                val errorMessage = ErrorUtility.getErrorMessage(
                    null,
                    false,
                    OfferFailure(it.failureReason, it.failureCode),
                )
                vehicleSpecStateMap[it.vehicleSpecificationId]?.run {
                    errorMessages = errorMessage.titleString.toString() to
                        errorMessage.messageString.toString()
                }
            }

            // Marks only the requested specs INVALID, unless the error concerns a promo code that
            // is set; in that case the code is dropped and quoting restarts.
            offerError(responsePayload, false, requestedVehicleSpecs)
            EVENT_BOOKING_UPDATE()
            return
        }

        if (!response.isSuccess()) {
            updateQuotesStates(QuoteState.INVALID, requestedVehicleSpecs)
            EVENT_BOOKING_UPDATE()
            return
        }

        response.payload?.content?.let {
            previousErrorMessage = null
            displayErrorMessage = null

            // Without a destination, prices are kept only when as-directed bookings are enabled in
            // settings.
            if (!hasDestination() && !settingsController.asDirectedEnabled) {
                clearSearchOfferStates(requestedVehicleSpecs)
                updateQuotesStates(QuoteState.INVALID, requestedVehicleSpecs)
            } else {
                updateSearchBestOfferStates(requestedVehicleSpecs, it)
            }
            // If reward use was on but no returned spec offers loyalty, reward use is turned off
            // and rewardRemoved records that this happened.
            val hasReward = it.isNotEmpty() && it.any { content -> content.hasLoyalty }
            if (useReward && !hasReward) {
                useReward = false
                rewardRemoved = true
            }
            showDialogs()
            EVENT_BOOKING_UPDATE()
        }
    }

    /**
     * LOADING_VENDOR (the full shimmer) is used only when unavailable vehicles are hidden and no
     * vendor response has been handled since the last reset. Otherwise the state is CALCULATING.
     */
    private fun getBookingVendorLoadingState() =
        if (settingsController.hideUnavailableVehicles() && shouldShowFullBookingVendorShimmer) {
            QuoteState.LOADING_VENDOR
        } else {
            QuoteState.CALCULATING
        }

    /**
     * Stale responses are dropped. The returned-vehicle flags are updated before the error
     * branches, so they are kept even when the call fails.
     */
    private fun onGetBookingVendorResponse(response: GetBookingVendor) {
        if (!response.request.isSame(getBookingVendorRequest)) return

        getBookingVendorRequest = null
        // From here on, loading states are CALCULATING until resetBookingVendorShimmer runs.
        shouldShowFullBookingVendorShimmer = false

        val requestedVehicleSpecs = response.request.vehicleSpecs.map { it.vehicleSpecification }
        val returnedVehicleSpecs = response.payload?.content?.mapNotNull { it.vehicleSpecificationId }
            ?: listOf()

        updateIsReturnedBookingVendor(
            requestedVehicleSpecificationIds = requestedVehicleSpecs,
            returnedVehicleSpecificationIds = returnedVehicleSpecs,
        )

        val responsePayload = response.payload
        if (responsePayload != null && responsePayload.isError()) {
            responsePayload.content?.forEach {
                vehicleSpecStateMap[it.vehicleSpecificationId]?.run {
                    val errorMessage = ErrorUtility.getErrorMessage(
                        null,
                        false,
                        OfferFailure(it.failureReason, it.failureCode),
                    )
                    this.errorMessages = errorMessage.titleString.toString() to
                        errorMessage.messageString.toString()
                }
            }
            offerError(responsePayload, false, requestedVehicleSpecs)
            EVENT_BOOKING_UPDATE()
            return
        }
        if (!response.isSuccess()) {
            updateQuotesStates(QuoteState.INVALID, requestedVehicleSpecs)
            EVENT_BOOKING_UPDATE()
            return
        }

        onGetBookingVendorSuccess(response)
    }

    /**
     * Every requested id that is missing from the returned ids becomes INVALID. For example,
     * requesting [1, 2, 3] and getting back [1, 3] marks spec 2 INVALID.
     */
    private fun checkIsVehicleSpecReturned(
        requestedVehicleSpecificationIds: List<Int>,
        returnedVehicleSpecificationIds: List<Int>,
    ) {
        val notReturnedVehicleSpecs = requestedVehicleSpecificationIds.filter {
            !returnedVehicleSpecificationIds.contains(it)
        }

        if (notReturnedVehicleSpecs.isEmpty()) return

        updateQuotesStates(
            QuoteState.INVALID,
            notReturnedVehicleSpecs,
        )
    }

    /**
     * Order matters here. Vendor data and accepted payment types are stored first, because the
     * booking, as-directed and payment checks below read them. Best-offer requests go out only
     * when those checks pass, and only for the specs that getVehicleSpecsForSearchOffer approves.
     */
    private fun onGetBookingVendorSuccess(getBookingVendor: GetBookingVendor) {
        val payload = getBookingVendor.payload ?: return
        val content = payload.content ?: return
        val requestedVehicleSpecs = getBookingVendor.request.vehicleSpecs.map { it.vehicleSpecification }
        val returnedVehicleSpecs = content.mapNotNull { it.vehicleSpecificationId }
        checkIsVehicleSpecReturned(requestedVehicleSpecs, returnedVehicleSpecs)
        updateBookingVendorStates(content)
        // Posted before the checks so that payment lists refresh with the new accepted types even
        // when quoting stops here.
        EVENT_REFERSH_BOOKING_PAYMENTS()

        if (!hasBooking()) {
            updateQuotesStates(QuoteState.INVALID)
            clearVehicleSpecErrorMessages()
            EVENT_BOOKING_UPDATE()
            return
        }
        if (isInvalidCurrentPaymentForAsDirected()) {
            updateQuotesStates(QuoteState.INVALID)
            EVENT_BOOKING_UPDATE()
            return
        }
        if (!checkIsInternalGetBookingVendorErrors(payload, returnedVehicleSpecs)) {
            val requestVehicleSpecs = getVehicleSpecsForSearchOffer(content)
            if (requestVehicleSpecs.isNotEmpty()) {
                searchOffer(requestVehicleSpecs)
            }
            EVENT_BOOKING_UPDATE()
        }
    }

    /**
     * In as-directed mode, this is true when there is no base method or the method is not valid
     * for as-directed bookings. Outside as-directed mode it is always false.
     */
    private fun isInvalidCurrentPaymentForAsDirected(): Boolean {
        if (isAsDirected) {
            basePaymentMethod?.let {
                if (!it.isValidAsDirected()) {
                    return true
                }
            } ?: return true
        }
        return false
    }

    /**
     * A missing isVendorLocal in the response counts as local. Specs with a failure become INVALID
     * and get the mapped error, but their vendor id and accepted types are still stored.
     */
    private fun updateBookingVendorStates(content: List<GetBookingVendorContent>) {
        content.forEach {
            val vehicleSpecId = it.vehicleSpecificationId ?: return@forEach
            vehicleSpecStateMap[vehicleSpecId]?.run {
                vendorId = it.vendorId
                isVendorLocal = it.isVendorLocal() ?: true
                acceptedPaymentTypes = it.acceptedPaymentGatewayTypes
                if (it.hasFailure) {
                    quoteState = QuoteState.INVALID
                    val errorMessage = ErrorUtility.getErrorMessage(
                        null,
                        false,
                        OfferFailure(it.failureReason, it.failureCode),
                    )
                    errorMessages = errorMessage.titleString.toString() to
                        errorMessage.messageString.toString()
                }
            }
        }
    }

    /**
     * Returns true when it has handled a blocking problem, which tells the caller not to search
     * for offers. With no base method, every spec becomes INVALID with no message. If the method
     * fits at least one returned spec, reward use or the promo code is dropped with a dialog when
     * no returned spec allows it, and false is returned. Otherwise offerError runs with the
     * payment-unavailable flag and marks every spec INVALID.
     */
    private fun checkIsInternalGetBookingVendorErrors(
        result: GetBookingVendorResult,
        returnedVehicleSpecIds: List<Int>,
    ): Boolean {
        // Payment method check
        if (basePaymentMethod == null) {
            updateQuotesStates(QuoteState.INVALID)
            clearVehicleSpecErrorMessages()
            EVENT_BOOKING_UPDATE()
            return true
        }

        // Only specs present in the vendor response count, so an empty returned list makes this
        // false.
        val paymentMethodValidForType = vehicleSpecStateMap
            .filterKeys { returnedVehicleSpecIds.contains(it) }
            .any { isCurrentPaymentMethodValidForSpec(it.key) }

        if (paymentMethodValidForType) {
            if (returnedVehicleSpecIds.none { isRewardAllowed(it) }) {
                if (useReward) {
                    EVENT_UI_SHOW_MESSAGE_DIALOG(
                        R.string.loyalty_not_valid_title,
                        R.string.loyalty_not_valid_message,
                        R.string.loyalty_not_valid_ok,
                        0,
                        CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
                    )
                    useReward = false
                }
            }
            if (returnedVehicleSpecIds.none { isPromoAllowed(it) }) {
                if (promoCode != null) {
                    EVENT_UI_SHOW_MESSAGE_DIALOG(
                        R.string.promo_not_valid_title,
                        R.string.promo_not_valid_message,
                        R.string.promo_not_valid_ok,
                        0,
                        CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
                    )
                    promoCode = null
                }
            }
            return false
        }

        // Generic error check
        offerError(result, true)
        return true
    }

    /**
     * A spec is quoted only when five things hold: it has no failure, it has a state, it is local
     * for as-directed bookings, it accepts the current payment, and it is not account-only when
     * the payment is not an account. Rejected specs become INVALID. Accepted specs become
     * CALCULATING and use the literal "73004" as vendor id when none is known.
     */
    private fun getVehicleSpecsForSearchOffer(content: List<GetBookingVendorContent>): List<VendorVehicleSpecification> {
        val requestVehicleSpecs = mutableListOf<VendorVehicleSpecification>()
        content.filter { !it.hasFailure }.forEach {
            val vehicleSpecificationId = it.vehicleSpecificationId ?: return@forEach
            val vehicleSpecState = vehicleSpecStateMap[vehicleSpecificationId] ?: return@forEach
            val isValidUser = isAsDirected.not() || vehicleSpecState.isVendorLocal

            if (!isValidUser || !isCurrentPaymentMethodValidForSpec(vehicleSpecificationId)) {
                vehicleSpecState.quoteState = QuoteState.INVALID
                return@forEach
            }

            if (!isAccount()) {
                settingsController.getVehicleSpecification(vehicleSpecificationId)?.let {
                    if (it.isAccountOnly()) {
                        vehicleSpecState.quoteState = QuoteState.INVALID
                        return@forEach
                    }
                }
            }

            requestVehicleSpecs += VendorVehicleSpecification(
                vehicleSpecState.vendorId ?: "73004",
                vehicleSpecificationId,
                vehicleSpecState.isVendorLocal,
            )
            vehicleSpecState.quoteState = QuoteState.CALCULATING
        }
        return requestVehicleSpecs
    }

    /**
     * A spec succeeds when its failureReason is null or empty, and it is GOOD only if it also
     * accepts the current payment. The price fields are written for failed specs too.
     */
    private fun updateSearchBestOfferStates(
        requestedVehicleSpecs: List<Int>,
        searchBestOfferContents: List<SearchBestOfferContent>,
    ) {
        val returnedVehicleSpecs = searchBestOfferContents.mapNotNull { it.vehicleSpecificationId }
        checkIsVehicleSpecReturned(
            requestedVehicleSpecs,
            returnedVehicleSpecs,
        )
        searchBestOfferContents.forEach {
            val vehicleSpecId = it.vehicleSpecificationId ?: return@forEach
            val vehicleSpecState = vehicleSpecStateMap[vehicleSpecId] ?: return@forEach

            val success = it.failureReason.isNullOrEmpty()
            if (!success) {
                val errorMessage = ErrorUtility.getErrorMessage(
                    null,
                    false,
                    OfferFailure(it.failureReason!!, it.failureCode),
                )
                vehicleSpecState.errorMessages = errorMessage.titleString.toString() to
                    errorMessage.messageString.toString()
            }

            vehicleSpecState.quoteState = if (success && isCurrentPaymentMethodValidForSpec(vehicleSpecId)) {
                QuoteState.GOOD
            } else {
                QuoteState.INVALID
            }

            vehicleSpecState.displayPrice = it.displayPrice
            vehicleSpecState.quoteCurrency = it.currency
            vehicleSpecState.isFixedPrice = "fixed".equals(it.pricingMethod, ignoreCase = true)
            vehicleSpecState.vendorId = it.cabExchangeVendorId
            // Each time is divided by 60, has 1 added and is then truncated, so 150 gives 3, 120
            // gives 3 and 30 gives 1. getDestinationEtaText later adds the stored values as
            // minutes.
            vehicleSpecState.journeyDuration = it.journeyDuration?.run { ((this / 60.0) + 1).toLong() }
            vehicleSpecState.pickupEta = it.displayETA?.run { ((this / 60.0) + 1).toLong() }
            vehicleSpecState.averageETA = it.averageETA?.run { ((this / 60.0) + 1).toLong() }
            vehicleSpecState.isPayAtEnd = it.isPayAtEnd
            vehicleSpecState.hasLoyalty = it.hasLoyalty
            vehicleSpecState.hasPromo = it.hasPromotionalCode
            // An empty vendor message is stored as null, so getVendorMessage returns either real
            // text or null.
            vehicleSpecState.vendorMessage = it.vendorMessage?.takeIf { message -> message.isNotEmpty() }
            vehicleSpecState.preAuthAmount = it.displayPrice?.preAuthPrice
        }
    }

    /**
     * useEarnedLoyalty is set from whether a promo code is present. A request equal to the one in
     * flight is not sent again; any other goes through CheckSearchBestOfferCache, and the answer
     * arrives as a SearchBestOffer bus event.
     */
    private fun searchOffer(vendorVehicleSpecification: List<VendorVehicleSpecification>) {
        val request = SearchBestOfferRequest(
            searchType = SearchBestOffer.SearchType.Quote,
            promoCode = promoCode,
            useLoyalty = useReward,
            useEarnedLoyalty = hasPromoCode(),
            vendorVehicleSpecification = vendorVehicleSpecification,
        )
        if (!request.isSame(searchBestOfferRequest)) {
            searchBestOfferRequest = request
            CheckSearchBestOfferCache.perform(request)
        }
    }

    /**
     * Used only when unavailable vehicles are hidden. A requested spec is marked as returned
     * exactly when its id appears in the response; specs that were not requested keep their flag.
     */
    private fun updateIsReturnedBookingVendor(
        requestedVehicleSpecificationIds: List<Int>,
        returnedVehicleSpecificationIds: List<Int>,
    ) {
        if (!settingsController.hideUnavailableVehicles()) return
        if (requestedVehicleSpecificationIds.isEmpty()) return

        val returnedVehicleSpecificationIdsSet = returnedVehicleSpecificationIds.toSet()
        requestedVehicleSpecificationIds.forEach {
            vehicleSpecStateMap[it]?.isReturnedInBookingVendor = returnedVehicleSpecificationIdsSet.contains(it)
        }
        EVENT_BOOKING_UPDATE()
    }

    /**
     * An empty id list means every spec. Setting INVALID also clears hasLoyalty and hasPromo, so
     * hasReward and hasPromo then report false for those specs.
     */
    private fun updateQuotesStates(
        newQuoteState: QuoteState,
        vehicleSpecIdsToUpdate: List<Int> = emptyList(),
    ) {
        val vehicleSpecs = if (vehicleSpecIdsToUpdate.isEmpty()) {
            vehicleSpecStateMap.values
        } else {
            vehicleSpecIdsToUpdate.mapNotNull {
                vehicleSpecStateMap[it]
            }
        }
        vehicleSpecs.forEach {
            it.quoteState = newQuoteState
            if (newQuoteState == QuoteState.INVALID) {
                it.hasLoyalty = false
                it.hasPromo = false
            }
        }
    }

    /**
     * Replaces every state with a fresh default while keeping the same spec ids as keys.
     */
    private fun clearVehicleSpecData() {
        vehicleSpecStateMap = vehicleSpecStateMap.mapValues {
            BookingVehicleSpecState()
        }
    }

    /**
     * Unlike updateQuotesStates, null here means every spec, while an empty list changes nothing.
     */
    private fun clearVehicleSpecErrorMessages(vehicleSpecIdsToUpdate: List<Int>? = null) {
        val vehicleSpecs = if (vehicleSpecIdsToUpdate == null) {
            vehicleSpecStateMap.values
        } else {
            vehicleSpecIdsToUpdate.mapNotNull {
                vehicleSpecStateMap[it]
            }
        }
        vehicleSpecs.forEach {
            it.errorMessages = null
        }
    }

    /**
     * Resets the quote-derived fields to INVALID and empty values. Vendor locality, accepted
     * payment types, error messages, preAuthAmount and the returned flag keep their values.
     */
    private fun clearSearchOfferStates(vehicleSpecIdsToUpdate: List<Int>) {
        vehicleSpecIdsToUpdate.forEach {
            vehicleSpecStateMap[it]?.run {
                quoteState = QuoteState.INVALID
                displayPrice = null
                quoteCurrency = null
                isFixedPrice = false
                vendorId = null
                journeyDuration = null
                pickupEta = null
                averageETA = null
                isPayAtEnd = false
                hasLoyalty = false
                hasPromo = false
                vendorMessage = null
            }
        }
    }

    /**
     * When the error concerns a promo code that is set, the code is dropped and quoting restarts
     * instead of specs being invalidated. With no ids given, every spec is marked INVALID.
     */
    private fun offerError(payload: OfferError, isPaymentUnavailable: Boolean = false, requestedVehicleSpecIds: List<Int> = emptyList()) {
        errorCode = payload.errorCode()
        val errorMessage = ErrorUtility.getErrorMessage(payload, isPaymentUnavailable)
        if (errorMessage.isPromo() && promoCode != null) {
            promoCode = null
            startBookingRequest()
        } else {
            updateQuotesStates(QuoteState.INVALID, requestedVehicleSpecIds)
        }

        // The same message is only shown again when its error code changed
        if (previousErrorMessage?.messageString == errorMessage.messageString) {
            if (previousErrorMessage?.errorCode != errorMessage.errorCode) {
                displayErrorMessage = errorMessage
            }
        } else {
            displayErrorMessage = errorMessage
        }

        // Stored even when it was not displayed, so a later change of error code can show the same
        // text again.
        previousErrorMessage = errorMessage
        EVENT_BOOKING_UPDATE()
    }

    fun isAccount(): Boolean = basePaymentMethod?.isAccount() ?: false

    fun isTravelAccount(): Boolean = basePaymentMethod?.isTravelAccount() ?: false

    /**
     * A null pickup location resets the zone, and the timeZone getter then falls back to the
     * device default.
     */
    private fun checkTimeZone() {
        pickupLatLng?.let {
            _timeZone = zoneDetectController.getTimeZone(it)
        } ?: run {
            _timeZone = null
        }
    }

    /**
     * Launched without waiting for it, so the dialog logic runs later on the main thread.
     */
    private fun showDialogs() {
        MainScope().launch {
            // On the main thread: the body looks up the shown fragments, and a lookup from another
            // thread while the main thread changes them throws ConcurrentModificationException.
            withContext(Dispatchers.Main) {
                // The body is the file-level showDialogs in BookingControllerShowDialogs.kt.
                com.ralvirex.premiumapp3.services.showDialogs()
            }
        }
    }

    /**
     * For ASAP bookings, returns the destination arrival text when both duration and ETA are
     * known, and null otherwise. Prebookings return a meet text, or a see-you text for flights,
     * built from the pickup time in the pickup zone; these branches need pickupDate to be set.
     */
    fun getDropOffEta(
        journeyDuration: Long? = getJourneyDuration(),
        pickupEta: Long? = getDisplayEta(),
    ): String? =
        when {
            isAsapBooking && hasDestinationEta(journeyDuration, pickupEta) -> getDestinationEtaText(
                journeyDuration,
                pickupEta,
            )
            isAsapBooking -> null
            isPickupFlight() -> ApplicationInstance.context.getString(
                R.string.see_you_around_colon,
                pickupDate!!.bookingTimeFormat(timeZone),
            )
            else -> ApplicationInstance.context.getString(R.string.meet_at_colon, pickupDate!!.bookingTimeFormat(timeZone))
        }

    /**
     * The arrival time is now in the pickup zone plus the ETA and journey minutes. It is shown as
     * a time alone when it falls today and as date plus time otherwise. For example, at 23:50 an
     * ETA of 5 and a duration of 20 give 00:15 the next day, so the date is included.
     */
    private fun getDestinationEtaText(journeyDuration: Long?, pickupEta: Long?): String? =
        if (journeyDuration != null && pickupEta != null) {
            val journeyCalendar = Calendar.getInstance(timeZone).apply {
                add(
                    Calendar.MINUTE,
                    (pickupEta + journeyDuration).toInt(),
                )
            }
            if (journeyCalendar.isToday()) {
                journeyCalendar.bookingTimeFormat(timeZone)
            } else {
                "%s, %s".format(
                    journeyCalendar.bookingDateFormat(
                        timeZone,
                        false,
                    ),
                    journeyCalendar.bookingTimeFormat(
                        timeZone,
                    ),
                )
            }
        } else {
            null
        }

    /**
     * A null duration becomes -1 and fails, while a duration of zero passes.
     */
    private fun hasDestinationEta(journeyDuration: Long?, pickupEta: Long?): Boolean =
        (journeyDuration ?: -1) > -1 && pickupEta != null

    fun isRequestingBookingVendorOrSearchOffer(): Boolean =
        getBookingVendorRequest != null || searchBestOfferRequest != null

    /**
     * Needs three things: a GOOD quote for the current spec, a payment that is either not a card
     * or a card that is not expiring, and a payment method that the current spec accepts.
     */
    fun canBook(): Boolean =
        getQuoteState() == QuoteState.GOOD &&
            (
                basePaymentMethod?.isCard() != true || isOrWillExpire().not()
                ) &&
            isCurrentPaymentMethodValidForCurrentSpec()

    /**
     * Resets the booking for a new start. Address objects have their edited lines cleared before
     * they are dropped, and _pickup is written directly so the pickup setter's request and zone
     * work do not run. Refresh timers are cancelled, while the request caches and
     * isPayAtEndDismissed are kept.
     */
    fun clear() {
        searchOffersTask?.cancel()
        airportAndAirlineTask?.cancel()
        getAirlinesTask?.cancel()

        cleared = true
        cv2 = ""
        driverNote = null
        this.pickup?.let {
            it.editedAddressLines = null
            _pickup = null
        }
        this.via1?.let {
            it.editedAddressLines = null
            via1 = null
        }
        this.via2?.let {
            it.editedAddressLines = null
            via2 = null
        }
        this.destination?.let {
            it.editedAddressLines = null
            destination = null
        }
        _pickupDate = null
        // Runs the currentVehicleSpecificationId setter, so dialogs and update events fire before
        // the per-spec states below are replaced.
        resetVehicleSpecification()
        selectedPaymentMethod = null
        confirmedTravelProgram = null
        driverNote = null
        promoCode = null
        _timeZone = null
        useReward = false
        rewardRemoved = false
        hasRewardPoppedUp = false
        errorCode = null
        previousErrorMessage = null
        displayErrorMessage = null
        getBookingVendorRequest = null
        searchBestOfferRequest = null
        getArriveByTimeRequest = null
        isRebook = false
        isRebookPickupChoice = false
        isAsDirected = false

        clearVehicleSpecData()
        resetBookingVendorShimmer()
        Bootstrap.close(Bootstrap.EXPIRED_CARD_SCOPE)
        Bootstrap.close(Bootstrap.TRAVEL_PROGRAM_BOOKING_SCOPE)
    }

    fun clearDestination() {
        this.destination?.let {
            it.editedAddressLines = null
            destination = null
        }
    }

    /**
     * As-directed bookings count only when both the booking flag and the settings switch are on.
     */
    fun hasBooking(): Boolean =
        hasPickup() && (hasDestination() || isAsDirected && settingsController.asDirectedEnabled)

    fun hasPickup(): Boolean = pickup != null

    fun isPickupAirport(): Boolean = pickup?.isAirport() == true

    fun isPickupFlight(): Boolean = pickup?.isFlight() == true

    fun hasDestination(): Boolean = destination != null

    fun clearTravelProgram() {
        confirmedTravelProgram = null
        Bootstrap.close(Bootstrap.TRAVEL_PROGRAM_BOOKING_SCOPE)
    }

    fun hasVia1() = via1 != null

    fun hasVia2() = via2 != null

    fun hasVias() = hasVia1() || hasVia2()

    fun isPaymentMethodValidForCurrentSpec(paymentMethod: PaymentMethod?): Boolean =
        isPaymentMethodValidForSpec(
            paymentMethod,
            currentVehicleSpecificationId,
        )

    /**
     * Apple Pay is never valid, and in as-directed mode the type must also be enabled by settings.
     * Cash and accounts use the spec's accepted types when known and the vendor's local flag
     * otherwise. Other types must appear in the accepted list, or pass when no list is known. Null
     * input gives false.
     */
    fun isPaymentMethodValidForSpec(
        paymentMethod: PaymentMethod?,
        vehicleSpecificationId: Int,
    ): Boolean {
        paymentMethod?.let { method ->
            return when {
                method.paymentType.isApplePay() -> false
                !isPaymentTypeEnabledAsDirected(method.type) -> false
                // The elvis operator binds tighter than && and ||. So the no-cash check applies to
                // both the accepted-list result and the local-flag result, and the
                // always-enable-accounts setting allows an account whatever the spec accepts.
                method.paymentType.isCash() ->
                    getAcceptedPaymentMethods(vehicleSpecificationId)?.let {
                        it.isNotEmpty() && it.any { p -> p.paymentType.isCash() }
                    } ?: getIsVendorLocal(vehicleSpecificationId)
                    && errorCode != ERROR_CODE_NO_CASH
                method.paymentType.isAccount() ->
                    getAcceptedPaymentMethods(vehicleSpecificationId)?.let {
                        it.isNotEmpty() && it.any { p -> p.paymentType.isAccount() }
                    } ?: getIsVendorLocal(vehicleSpecificationId) ||
                        settingsController.isAlwaysEnableAccounts()
                method.paymentType.isDigitalWallet() ->
                    doesSupportDigitalWallet(vehicleSpecificationId, method.paymentType)
                else -> getAcceptedPaymentMethods(vehicleSpecificationId)?.let {
                    it.any { p -> p.paymentType == method.paymentType }
                } ?: true
            }
        }
        return false
    }

    /**
     * Applies the per-spec rules across the state map and is true when any spec passes. Its last
     * branch matches on the numeric type instead of paymentType.
     */
    fun isPaymentMethodValidForAnySpec(paymentMethod: PaymentMethod?): Boolean {
        paymentMethod?.let { method ->
            return when {
                method.paymentType.isApplePay() -> false
                !isPaymentTypeEnabledAsDirected(method.type) -> false
                method.paymentType.isCash() ->
                    vehicleSpecStateMap.any {
                        getAcceptedPaymentMethods(it.key)?.let { b ->
                            b.isNotEmpty() && b.any { p -> p.paymentType.isCash() }
                        } ?: it.value.isVendorLocal
                    } && errorCode != ERROR_CODE_NO_CASH
                method.paymentType.isAccount() ->
                    vehicleSpecStateMap.any {
                        getAcceptedPaymentMethods(it.key)?.let { b ->
                            b.isNotEmpty() && b.any { p -> p.paymentType.isAccount() }
                        } ?: it.value.isVendorLocal
                    } || settingsController.isAlwaysEnableAccounts()
                method.paymentType.isDigitalWallet() ->
                    vehicleSpecStateMap.any {
                        doesSupportDigitalWallet(it.key, method.paymentType)
                    }
                else -> vehicleSpecStateMap.any {
                    getAcceptedPaymentMethods(it.key)?.let { p ->
                        p.any { a -> a.type == method.type }
                    } ?: true
                }
            }
        }
        return false
    }

    /**
     * The settings choice is a bit mask, and a type passes when all of its bits are set. For
     * example, a choice of 6 with type 2 gives 6 and 2 = 2, so true, while type 1 gives 0, so
     * false. Type 0 is refused explicitly, because the mask test would always pass for it.
     */
    private fun isPaymentTypeEnabledAsDirected(paymentTypeToCheck: Int): Boolean =
        if (isAsDirected) {
            when (paymentTypeToCheck) {
                0 -> false
                else -> settingsController.asDirectedPaymentMethodChoice and paymentTypeToCheck == paymentTypeToCheck
            }
        } else {
            true
        }

    /**
     * Only Google Pay and MobilePay count, and only when the wallet supports them. A null or empty
     * accepted list allows them; otherwise the spec must accept some card type.
     */
    private fun doesSupportDigitalWallet(
        vehicleSpecificationId: Int,
        paymentType: PaymentMethod.PaymentType,
    ): Boolean {
        val digitalPaymentType = when (paymentType) {
            PaymentMethod.PaymentType.GOOGLE_PAY -> GetMyWalletContent.Method.GooglePay
            PaymentMethod.PaymentType.MOBILE_PAY -> GetMyWalletContent.Method.MobilePay
            else -> return false
        }
        if (!walletController.doesSupport(digitalPaymentType)) {
            return false
        }
        getAcceptedPaymentMethods(vehicleSpecificationId)?.let {
            return it.isEmpty()
                || it.any { paymentMethod -> paymentMethod.paymentType.isCard() }
        }
        return true
    }

    fun isCurrentPaymentMethodValidForCurrentSpec(): Boolean =
        isPaymentMethodValidForCurrentSpec(
            basePaymentMethod?.paymentMethod,
        )

    fun isCurrentPaymentMethodValidForAnySpec(): Boolean =
        isPaymentMethodValidForAnySpec(
            basePaymentMethod?.paymentMethod,
        )

    fun isCurrentPaymentMethodValidForSpec(vehicleSpecificationId: Int): Boolean =
        isPaymentMethodValidForSpec(
            basePaymentMethod?.paymentMethod,
            vehicleSpecificationId,
        )

    /**
     * Ignored when there is no booking or when the pickup date is past this method's prebooking
     * limit. Otherwise the method becomes the selected one and quotes restart.
     */
    fun handlePaymentMethodSelected(paymentMethod: GetPaymentMethodsContent?, isSetToDefault: Boolean) {
        if (hasBooking()) {
            if (isValidPrebookDate(paymentMethod)) {
                setPaymentMethod(paymentMethod)
                paymentsUpdated()
                if (isSetToDefault) {
                    presentationController.popToBookingFragment()
                }
            }
        }
    }

    /**
     * A null method and an ASAP booking (null date) both pass. The limit is now plus the maximum
     * days for the method's type. For example, with 14 days on the 1st at 10:00, a pickup on the
     * 15th at 10:01 fails and shows a toast.
     */
    fun isValidPrebookDate(paymentMethod: GetPaymentMethodsContent?): Boolean {
        if (paymentMethod == null) return true
        val maxPrebookingDays = settingsController.getMaxPrebookingDays(paymentMethod.paymentType)
        val then = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, maxPrebookingDays) }
        if (pickupDate?.after(then) == true) {
            val context: Context = ApplicationInstance.context
            EVENT_UI_SHOW_TOAST(
                context.getString(R.string.error_title),
                context.getString(R.string.error_advanced_prebooking, maxPrebookingDays),
            )
            return false
        }
        return true
    }

    /**
     * Payment types that do not support discounts lose the reward and the promo code before the
     * restart, so the new request is sent without them.
     */
    private fun paymentsUpdated() {
        if (!doesPaymentMethodSupportDiscounts()) {
            useReward = false
            promoCode = null
        }

        startBookingRequest()
        showDialogs()
    }

    private fun doesPaymentMethodSupportDiscounts(): Boolean =
        validatedPaymentMethodForAnySpec.paymentType.doesSupportDiscounts()

    /**
     * Every condition must hold: the reward offer has not been shown yet, reward is not in use,
     * reward is allowed for the current spec, discounts are supported, there is no promo code, and
     * the balance is large enough.
     */
    internal fun canBookingApplyReward(): Boolean =
        !hasRewardPoppedUp &&
            !useReward &&
            isRewardAllowed() &&
            doesPaymentMethodSupportDiscounts() &&
            !hasPromoCode() &&
            isRewardBalanceGreaterThanQuote()

    fun handlePromotionCodeChange(promotionCode: String?) {
        promoCode = promotionCode
        startBookingRequest()
    }

    fun hasPromoCode() = promoCode != null

    fun setRewardPoppedUp() {
        hasRewardPoppedUp = true
    }

    /**
     * clearFlightData runs first so that the flight pickup is already replaced; the pickupDate
     * setter then refreshes quotes.
     */
    fun userSetPickupDate(date: Calendar?) {
        clearFlightData()
        pickupDate = date
    }

    fun isPreBooking() = !isAsapBooking

    /**
     * Has no effect unless unavailable vehicles are hidden. In that case all specs count as
     * returned again, and the next loading state is LOADING_VENDOR.
     */
    fun resetBookingVendorShimmer() {
        if (settingsController.hideUnavailableVehicles()) {
            shouldShowFullBookingVendorShimmer = true
            vehicleSpecStateMap.forEach { (_, value) ->
                value.isReturnedInBookingVendor = true
            }
        }
    }

    /**
     * Runs on the work scope. Each address gets the nickname of its matching favourite, or null
     * when none matches. The pickup is matched by the short form of its address lines, and the
     * other addresses by shortAddressLine.
     */
    fun checkBookingAddressesForFavourites() {
        CoroutineUtility.workScope().launch {
            val fav = bookingListController.getFavouriteFromAddress(pickup?.addressLines?.shortAddress())
            pickup?.run { nickname = fav?.nickname }

            via1?.run {
                nickname = bookingListController.getFavouriteFromAddress(
                    this.shortAddressLine(),
                )?.nickname
            }
            via2?.run {
                nickname = bookingListController.getFavouriteFromAddress(
                    this.shortAddressLine(),
                )?.nickname
            }

            destination?.run {
                nickname = bookingListController.getFavouriteFromAddress(
                    this.shortAddressLine(),
                )?.nickname
            }
        }
    }

    /**
     * A missing or empty wallet counts as empty, and so does one in which no entry with a
     * PaymentMethod is accepted by any spec.
     */
    fun isEmptyWalletForAnySpec() = walletController.paymentMethods?.let {
        when {
            it.isEmpty() -> true
            else -> !it.any {
                it.paymentMethod?.let { m ->
                    isPaymentMethodValidForAnySpec(m)
                } ?: false
            }
        }
    } ?: true

    fun isEmptyWalletForSpec(vehicleSpecificationId: Int) = walletController.paymentMethods?.let {
        when {
            it.isEmpty() -> true
            else -> !it.any {
                it.paymentMethod?.let { m ->
                    isPaymentMethodValidForSpec(m, vehicleSpecificationId)
                } ?: false
            }
        }
    } ?: true

    /**
     * When the current spec id is 0, this checks all specs instead of the current one.
     */
    fun isPaymentTypeUnavailableForWallet(paymentMethod: PaymentMethod?) =
        if (currentVehicleSpecificationId == 0) {
            !isPaymentMethodValidForAnySpec(paymentMethod)
        } else {
            !isPaymentMethodValidForCurrentSpec(paymentMethod)
        }

    /**
     * Falls back to the first ordered spec when settings do not know the current spec id.
     */
    private fun setPaymentMethod(selectedPaymentMethod: GetPaymentMethodsContent?) {
        this.selectedPaymentMethod = selectedPaymentMethod
        if (settingsController.getVehicleSpecification(currentVehicleSpecificationId) == null) {
            resetVehicleSpecification()
        }
    }

    /**
     * The selected method takes priority, and the wallet default is used only when nothing is
     * selected. A selected method that lacks a PaymentMethod or is invalid gives null rather than
     * falling back to the default.
     */
    val basePaymentMethod: GetPaymentMethodsContent?
        get() =
            (selectedPaymentMethod ?: walletController.paymentMethods?.firstOrNull { it.isDefault == true })?.let {
                it.paymentMethod ?: return null
                if (!it.isValid) return null
                it
            }

    /**
     * Mutable per-spec quote state that the responses write and the getters read. The defaults
     * describe a spec with no data that counts as returned by the vendor and is still calculating.
     */
    data class BookingVehicleSpecState(
        var vendorId: String? = null,
        var isVendorLocal: Boolean = false,
        var acceptedPaymentTypes: List<PaymentMethod>? = null,
        var displayPrice: DisplayPrice? = null,
        var quoteCurrency: String? = null,
        var isFixedPrice: Boolean = false,
        var journeyDuration: Long? = null,
        var pickupEta: Long? = null,
        var averageETA: Long? = null,
        var quoteState: QuoteState = QuoteState.CALCULATING,
        var isPayAtEnd: Boolean = false,
        var hasPromo: Boolean = false,
        var hasLoyalty: Boolean = false,
        var errorMessages: Pair<String, String>? = null,
        var vendorMessage: String? = null,
        var preAuthAmount: BigDecimal? = null,
        var isReturnedInBookingVendor: Boolean = true,
    )

    enum class QuoteState {
        LOADING_VENDOR, // Full shimmers as we wait for book vendor for "hide unavailable"
        CALCULATING,
        INVALID,
        GOOD,
        ;

        /**
         * If [this] is between [LOADING_VENDOR] and [CALCULATING] inclusive.
         */
        fun isCalculating(): Boolean = this == LOADING_VENDOR || this == CALCULATING
    }

    /**
     * Logging out also empties both request caches, so cached answers are not reused.
     */
    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        clear()
        CheckGetBookingVendorCache.clear()
        CheckSearchBestOfferCache.clear()
        isPayAtEndDismissed = false
    }

    /**
     * Unlike the log-out handler, this keeps the request caches.
     */
    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        clear()
        isPayAtEndDismissed = false
    }

    @Subscribe
    fun handle(response: SearchBestOffer) {
        onSearchBestOfferResponse(response)
    }

    @Subscribe
    fun handle(response: GetBookingVendor) {
        onGetBookingVendorResponse(response)
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        onPaymentMethodsUpdated()
    }

    /**
     * The added method is handled like a user's choice, so it goes through the prebooking check
     * before it becomes selected.
     */
    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        handlePaymentMethodSelected(
            walletController.getPaymentMethodsContent(event.paymentMethod),
            event.isSetToDefault(),
        )
    }

    private fun onPaymentMethodsUpdated() {
        if (hasBooking()) {
            paymentsUpdated()
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS) {
        showDialogs()
    }

    fun payAtEndDismissed() {
        isPayAtEndDismissed = true
        showDialogs()
    }

    /**
     * If a card needs a CV2 and none has been entered, a prompt is shown. An entry of exactly the
     * requested length is stored and this method runs again, now past the CV2 step; an entry of
     * any other length is ignored. After that, the checks run in order: meeting points, then an
     * out-of-range GPS pickup, then travel programs for travel accounts, and otherwise the
     * place-booking screen. The pickup must be set.
     */
    fun confirmPickupAndDestination() {
        val paymentMethod = this.basePaymentMethod

        // Pay-at-end bookings and cards with a CV2 length of 0 skip the prompt.
        val isCreditCardCV2 = settingsController.isCreditCardSecurityCV2 &&
            paymentMethod?.isCard() == true &&
            !isPayAtEnd() &&
            (paymentMethod?.cV2Length != 0) &&
            this.cv2.isEmpty()
        if (isCreditCardCV2) {
            paymentMethod?.cV2Length?.let { cv2Length ->
                presentationController.showCV2Request(cv2Length) { enteredInput ->
                    if (enteredInput.length == cv2Length && enteredInput.isNotEmpty()) {
                        cv2 = enteredInput
                        confirmPickupAndDestination()
                    }
                }
            }
        } else {
            if (pickup!!.hasMeetingPoints()) {
                presentationController.showMeetingPointFragment()
            } else {
                val currentGpsNotInRange =
                    pickup!!.isGPS() && GeoUtility.isCurrentLocationOutOfRange(pickupLatLng!!.toLocation())
                if (currentGpsNotInRange) {
                    presentationController.showConfirmPickupFragment()
                } else {
                    if (isTravelAccount()) {
                        sendGetTravelProgramsRequest()
                    } else {
                        presentationController.showPlaceBooking()
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the current spec has no vendor id. The controller is read before
     * launching, so the request uses the scope that is current at call time. The result arrives
     * through the onTravelProgramConfirm flow that setupTravelProgramObservers collects.
     */
    private fun sendGetTravelProgramsRequest() {
        val vendorId = getVendorId() ?: return
        val selectedPaymentMethod = basePaymentMethod
        val pickupDate = this.pickupDate ?: Calendar.getInstance(timeZone)
        val controller = travelProgramController
        CoroutineUtility.workScope().launch {
            controller.getTravelProgramsRequest(pickupDate, selectedPaymentMethod, vendorId)
        }
    }

    /**
     * A card counts as expiring when it is already expired or, for pay-at-end bookings, when it
     * expires by the end of a journey starting at the pickup date. A method that is missing or not
     * a card gives false.
     */
    fun isOrWillExpire(): Boolean {
        val paymentMethod = this.basePaymentMethod ?: return false
        val creditCardData = paymentMethod.creditCardData
        val isPayAtEndExpired = isPayAtEnd() &&
            creditCardData?.isExpiredByEndOfJourney(this.pickupDate) == true
        return paymentMethod.isCard() &&
            (creditCardData?.isExpired() == true || isPayAtEndExpired)
    }
}

/**
 * Shows a travel program error; on dismissal the program is cleared, and the positive button
 * returns to the booking screen.
 */
internal fun travelProgramErrorCollector(): suspend (Unit) -> Unit = { errorString ->
    EVENT_UI_SHOW_MESSAGE_DIALOG(
        R.string.travel_program,
        errorString,
        R.string.error_ok,
        0,
        CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
    ) { buttonDelegate ->
        BookingController.clearTravelProgram()
        if (buttonDelegate is CustomMessageDialogFragment.PositiveButtonDelegate) {
            BookingController.presentationController.popToBookingFragment()
        }
    }
}
