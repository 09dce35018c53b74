/*
 * Runs one booking at a time, from searching for an offer through payment to confirmation, as a
 * singleton that listens on the event bus. startPlaceBooking builds a search request from
 * BookingController and subscribes to the bus. After 1250 ms, placeBooking starts SearchBestOffer,
 * and handle(SearchBestOffer) sends any positive offer id on to confirmOffer, sometimes after a
 * pre-authorisation dialog. The confirm result either records the booking or hands it to
 * PaymentController, and a placed booking is then polled through bookingListController on timers
 * until it is cancelled, complete or confirmed. Each state change goes through setStatus, which
 * stores state and posts EVENT_PLACE_BOOKING_STATE; clear resets all fields and unsubscribes.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.events.EVENT_PLACE_BOOKING_STATE
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feed.AppConfirmOffer
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feed.cache.CheckSearchBestOfferCache
import com.ralvirex.premiumapp3.feeddata.AppConfirmOfferResult
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.ErrorMessage
import com.ralvirex.premiumapp3.utils.ErrorUtility
import com.ralvirex.premiumapp3.utils.getDpToPx
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Timer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.TimerTask

object PlaceBookingController : KoinComponent {

    /**
     * Published stage of the current booking, read by listeners through state after
     * EVENT_PLACE_BOOKING_STATE; the blank lines group outcome and error states, payment-flow
     * stages, and search and confirm stages.
     */
    enum class BookingState {
        NoBooking,
        UpdateTimeWaiting,
        DuplicateBooking,
        IncorrectPassword,
        CantBookAtm,

        TimeoutTransactionStatus,
        FailedTransaction,
        ThreeDSecurePage,
        PageLoadStarted,
        PageLoadFinished,
        CheckingTransactionStatus,
        CheckingPayPalTransactionStatus,
        BookingPlaced,

        Searching,
        BookingStopped,
        BookingCancelled,
        ConfirmingBooking,
        AppInitiatedPurchaseInProgress,
        AppInitiatedPurchase,
        BookingConfirmed
    }

    /**
     * Poll interval of 15 000 ms, used when a status check returned nothing or an external payment
     * is not yet booked.
     */
    private const val LONG_DELAY_CHECK_STATUS = 15 * 1000L

    private val bookingListController by inject<BookingListController>()
    private val settingsController by inject<SettingsController>()

    /**
     * States in which a user event message triggers an immediate status re-check.
     */
    private val eventStatusArray = setOf(
        BookingState.CheckingPayPalTransactionStatus,
        BookingState.CheckingTransactionStatus,
        BookingState.ConfirmingBooking
    )

    /**
     * Pending status poll; only one is kept, since checkBookingStatus cancels the previous one
     * before scheduling.
     */
    private var checkBookingTimer: TimerTask? = null
    /**
     * Pending delayed start of the search, scheduled by startPlaceBooking.
     */
    private var placeBookingTimer: TimerTask? = null

    /**
     * Sizes passed to AppConfirmOffer; confirmOffer dereferences both with !!, so
     * successfulOfferResult fills them from the display metrics if setBrowserSize was not called.
     */
    private var browserHeight: Int? = null
    private var browserWidth: Int? = null
    /**
     * Copied onto the search request each time placeBooking runs, so a caller may change it
     * between start and retry.
     */
    var forceNonSpecific = false

    // optional details for search
    private var searchBestOfferRequest: SearchBestOfferRequest? = null
    /**
     * Set from the confirm payload and then replaced by each matching status response.
     */
    var booking: BookingContent? = null
        private set
    var errorMessage: ErrorMessage? = null
        private set
    /**
     * Starts as the new request's own value in startPlaceBooking and is written back into the
     * request in placeBooking.
     */
    var detectDuplicateBookings = false

    /**
     * Records the booking in the list before payment starts; PaymentController reports progress
     * back through EVENT_PAYMENT_STATE.
     */
    private fun appInitiatedPurchase(confirm: AppConfirmOffer) {
        val payload = confirm.payload!!
        booking = payload.content
        bookingListController.addBooking(booking!!)

        PaymentController.startInAppPurchase(
            payload, confirm.cv2, PaymentController.PaymentMode.PayAtStart
        )
    }

    @Subscribe
    fun handle(response: AppConfirmOffer) {
        // Same mapping as the callback in confirmOffer; states other than success, failure and
        // timeout are ignored.
        when (response.state) {
            Tasks.State.SUCCESS -> confirmOfferSuccess(response)
            Tasks.State.FAILED -> confirmOfferError(response)
            Tasks.State.TIMEOUT -> setStatus(BookingState.TimeoutTransactionStatus)
            else -> {
            }
        }
    }

    private fun bookingPlaced() {
        // Logs the booking, then starts polling; checkBookingStatus also sets BookingPlaced.
        AnalyticsController.logBooking(booking!!)

        checkBookingStatus()
    }

    private fun cancelTimers() {
        checkBookingTimer?.cancel()
        placeBookingTimer?.cancel()
    }

    private fun carUnavailableError(
        isAvailable: Boolean, errorMessage: ErrorMessage?
    ) {
        // Waiting for an updated time is offered only when the car is available, there is no
        // request or the vendor is local, and settings allow asap-any; for example, isAvailable
        // false always ends in CantBookAtm with the given message.
        if (isAvailable
            && (searchBestOfferRequest == null || searchBestOfferRequest!!.isVendorLocal) && settingsController.allowAsapAny()
        ) {
            setStatus(BookingState.UpdateTimeWaiting)
        } else {
            this.errorMessage = errorMessage
            setStatus(BookingState.CantBookAtm)
        }
    }

    /**
     * Default first check after 1000 ms; BookingPlaced is set at once, before the check runs.
     */
    private fun checkBookingStatus(delay: Long = 1000) {
        checkBookingTimer?.cancel()
        checkBookingTimer =
            Timer.schedule(delay) { checkBookingStatusAction() }
        setStatus(BookingState.BookingPlaced)
    }

    private fun checkBookingStatusAction() {
        // The timer can fire after clear; without a booking, bookingId would throw.
        if (booking == null) return

        bookingListController.sendCheckBookingStatus(bookingId)
    }

    /**
     * A null booking comes from a failed check and retries after 15 s.
     */
    private fun checkBookingSuccess(booking: BookingContent?) {
        if (booking == null) {
            checkBookingStatus(LONG_DELAY_CHECK_STATUS)
            return
        }

        when {
            booking.isCancelled -> setStatus(BookingState.BookingCancelled)
            booking.isComplete -> setStatus(BookingState.BookingStopped)
            !booking.isBookedInGhost && booking.paymentMethod?.paymentType?.isExternalPayment == true -> checkBookingStatus(
                LONG_DELAY_CHECK_STATUS
            )

            else -> showBookingConfirmed(booking.isPreBook)
        }
    }

    /**
     * In-flight confirm request, cancelled before a new one starts and in clear.
     */
    private var searchConfirmBestOfferTask: Tasks.Deferred? = null

    private fun confirmOffer(result: SearchBestOffer) {
        // Cancels an earlier confirm so that only one callback drives the state.
        searchConfirmBestOfferTask?.cancel()

        val fullName = ProfileController.fullName
        val telephone = ProfileController.telephone

        searchConfirmBestOfferTask = AppConfirmOffer.perform(
            result,
            fullName,
            telephone,
            browserHeight!!,
            browserWidth!!
        ) {
            when (it.state) {
                Tasks.State.SUCCESS -> confirmOfferSuccess(it)
                Tasks.State.FAILED -> confirmOfferError(it)
                Tasks.State.TIMEOUT -> setStatus(BookingState.TimeoutTransactionStatus)
                else -> {
                }
            }
        }
    }

    private fun confirmOfferError(confirm: AppConfirmOffer?) {
        val payload = confirm?.payload

        // The first matching flag wins in this order; a null confirm, a null payload or no flag
        // set falls to the generic errorBooking.
        when {
            // Treated as available, so carUnavailableError may still offer UpdateTimeWaiting.
            payload != null && payload.isCarUnavailable -> carUnavailableError(
                true, ErrorMessage(
                    message = ApplicationInstance.context.getString(
                        R.string.nocarsavailable_screen_no_cars_available
                    )
                )
            )

            payload != null && payload.isIncorrectPassword -> setStatus(BookingState.IncorrectPassword)
            payload != null && payload.isDuplicateBooking -> setStatus(BookingState.DuplicateBooking)
            payload != null && payload.isAppInitiatedPurchase -> appInitiatedPurchase(confirm!!)
            payload != null && payload.is3DSecure -> threeDSPurchase(payload)
            payload != null && payload.isError -> errorMessageBooking(payload)
            else -> errorBooking()
        }
    }

    private fun confirmOfferSuccess(event: AppConfirmOffer) {
        // A successful confirm is expected to carry a payload; a null one throws here.
        booking = event.payload!!.content
        bookingListController.addBooking(booking!!)
        bookingPlaced()
    }

    private fun errorBooking() {
        // A null errorMessage with CantBookAtm marks a failure without a specific message.
        errorMessage = null
        setStatus(BookingState.CantBookAtm)
    }

    private fun errorMessageBooking(confirm: AppConfirmOfferResult) {
        errorMessage = ErrorUtility.getErrorMessage(confirm)
        setStatus(BookingState.CantBookAtm)
    }

    private fun searchOfferError(result: SearchBestOffer) {
        // A missing payload counts as not available, which leads to CantBookAtm.
        carUnavailableError(
            result.payload?.isAvailable ?: false,
            errorMessage = ErrorUtility.getErrorMessage(result.payload)
        )
    }

    private fun searchOfferSuccess(event: SearchBestOffer) {
        val payload = event.payload!!

        // Only a positive offer id is a usable offer; 0 or a negative id goes down the error path.
        if (payload.offerId > 0) {
            successfulOfferResult(event)
        } else {
            searchOfferError(event)
        }
    }

    private fun setStatus(state: BookingState) {
        // The state is stored before posting, so subscribers that read state see the new value.
        this.state = state
        EVENT_PLACE_BOOKING_STATE()
    }

    private fun showBookingConfirmed(bookingConfirmation: Boolean) {
        // Stops the turbo events and both timers so no further polling happens once the booking is
        // confirmed.
        EventController.stopTurboEventsCycle()
        cancelTimers()

        isBookingConfirmation = bookingConfirmation

        setStatus(BookingState.BookingConfirmed)
    }

    private fun successfulOfferResult(result: SearchBestOffer) {
        // Falls back to the full screen size in pixels when no browser size was given.
        if (browserHeight == null || browserWidth == null) {
            val resources = ApplicationInstance.context.resources
            val metrics = resources.displayMetrics
            browserWidth = metrics.widthPixels
            browserHeight = metrics.heightPixels
        }

        showDeferredWarning = result.showDeferredWarning
        // The pre-authorisation price is kept for the UI even when the dialog is switched off.
        if (showDeferredWarning) {
            formattedPreAuthPrice = result.formattedPreAuthPrice

            // While the dialog is enabled, confirming waits for the user: completion turns the
            // dialog off for later bookings and confirms, and the neutral button drops back to
            // NoBooking.
            if (PreferencesController.showDeferredWarningDialog) {
                EVENT_UI_SHOW_MESSAGE_DIALOG(
                    title = ApplicationInstance.context.getString(
                        R.string.pre_authorisation_title, formattedPreAuthPrice
                    ),
                    message = ApplicationInstance.context.getString(
                        R.string.pre_authorisation_message
                    ),
                    dialogStyle = CustomMessageDialogFragment.DialogStyle.TWO_ICON,
                    dialogTheme = CustomMessageDialogFragment.DialogTheme.DARK,
                    completionAction = {
                        PreferencesController.showDeferredWarningDialog = false
                        confirmOffer(result)
                    },
                    neutralButtonAction = { setStatus(BookingState.NoBooking) }
                )
                // Prevents the confirm below from running before the user has answered the dialog.
                return
            }
        }

        confirmOffer(result)
    }

    private fun threeDSPurchase(payload: AppConfirmOfferResult) {
        // The booking is recorded before 3-D Secure starts, so a later FailedTransaction payment
        // state can remove it again.
        booking = payload.content

        bookingListController.addBooking(booking!!)

        PaymentController.startThreeDSecurePurchase(
            payload, PaymentController.PaymentMode.PayAtStart
        )
    }

    /**
     * Frames pickup, vias and destination on the map, skipping null points and the null island;
     * with no points it posts nothing. Padding is 24 × 4 = 96 dp converted to pixels.
     */
    fun centreMap() {
        val builder = LatLngBounds.Builder()

        val list = listOfNotNull(
            getFromAddressLatLng(), getVia1AddressLatLng(), getVia2AddressLatLng(), getToAddressLatLng()
        ).filter { !it.isNullIsland }

        if (list.isEmpty()) return

        list.forEach {
            builder.include(it)
        }

        val bounds = builder.build()
        val top = bounds.northeast
        val bottom = bounds.southwest

        val padding = (24 * 4).getDpToPx()

        EVENT_MAP_BOUNDS_UPDATED(top, bottom, padding)
    }

    fun clear() {
        EventController.stopTurboEventsCycle()
        // Unsubscribes first so that no bus event lands while the fields are being reset.
        Bus.unregisterSubscriber(this)

        searchConfirmBestOfferTask?.cancel()
        cancelTimers()
        browserHeight = null
        browserWidth = null

        searchBestOfferRequest = null
        booking = null
        errorMessage = null
        forceNonSpecific = false
        detectDuplicateBookings = false

        isBookingConfirmation = false
        state = BookingState.NoBooking
        formattedPreAuthPrice = null
        showDeferredWarning = false
    }

    /**
     * Throws when no search request exists, so it is valid only while placing a booking.
     */
    val averageETA: Int
        get() = searchBestOfferRequest!!.averageETA.toInt()

    /**
     * Throws when booking is null; the handlers below check booking before reading it.
     */
    val bookingId: Int
        get() = booking!!.bookingId

    /**
     * Each address getter prefers the booking's coordinates and falls back to the search request's
     * address.
     */
    fun getFromAddressLatLng(): LatLng? {
        return (booking?.fromAddressLatLng ?: searchBestOfferRequest?.pickupAddress?.latLng)
    }

    fun getToAddressLatLng(): LatLng? {
        return (booking?.toAddressLatLng ?: searchBestOfferRequest?.destinationAddress?.latLng)
    }

    fun getVia1AddressLatLng(): LatLng? {
        return (booking?.via1AddressLatLng ?: searchBestOfferRequest?.via1Address?.latLng)
    }

    fun getVia2AddressLatLng(): LatLng? {
        return (booking?.via2AddressLatLng ?: searchBestOfferRequest?.via2Address?.latLng)
    }

    /**
     * isActive and isPlacingBooking test the same condition.
     */
    val isActive: Boolean
        get() = booking != null || searchBestOfferRequest != null

    val isPlacingBooking: Boolean
        get() = searchBestOfferRequest != null || booking != null

    var isBookingConfirmation = false
        private set

    val isTravelAccount: Boolean
        get() = booking?.isTravelAccount == true

    /**
     * Re-runs the search from the existing request, so it can be called again to retry; without a
     * request it only reports NoBooking. The result arrives through handle(SearchBestOffer).
     */
    fun placeBooking() {
        searchBestOfferRequest?.let { request ->
            request.detectDuplicateBookings = detectDuplicateBookings
            request.forceNonSpecific = forceNonSpecific
            errorMessage = null

            // Cancels an earlier search so that a stale result does not start a second confirm.
            searchBestOfferTask?.cancel()
            searchBestOfferTask = SearchBestOffer.perform(request)
            setStatus(BookingState.Searching)
        } ?: setStatus(BookingState.NoBooking)
    }

    var showDeferredWarning = false

    var formattedPreAuthPrice: String? = null

    private var searchBestOfferTask: Tasks.Deferred? = null

    fun setBrowserSize(height: Int, width: Int) {
        browserHeight = height
        browserWidth = width
    }

    /**
     * Returns without changing any state if BookingController has no vendor vehicle specification;
     * registration is guarded so the object subscribes only once.
     */
    fun startPlaceBooking() {
        val vendorVehicleSpecification =
            BookingController.getVendorVehicleSpecification() ?: return

        if (!Bus.isRegisteredSubscriber(this)) Bus.registerSubscriber(this)

        // Clears cached search results before a new booking search begins.
        CheckSearchBestOfferCache.clear()

        searchBestOfferRequest = SearchBestOfferRequest(
            SearchBestOffer.SearchType.PlacingBooking,
            true,
            if (BookingController.hasPromo()) BookingController.promoCode else null,
            BookingController.hasReward(),
            BookingController.hasPromoCode(),
            BookingController.cv2,
            listOf(vendorVehicleSpecification)
        )
        detectDuplicateBookings = searchBestOfferRequest!!.detectDuplicateBookings
        forceNonSpecific = searchBestOfferRequest!!.forceNonSpecific

        placeBookingTimer?.cancel()
        // The search starts 1250 ms later through placeBooking, while Searching is reported at
        // once.
        placeBookingTimer =
            Timer.schedule(1250) { placeBooking() }
        setStatus(BookingState.Searching)
    }

    @Subscribe
    fun handle(response: SearchBestOffer) {
        // Ignores searches not made for placing a booking; a timeout is handled like a failure.
        if (response.isPlacingBooking) {
            when (response.state) {
                Tasks.State.SUCCESS -> searchOfferSuccess(response)
                Tasks.State.FAILED -> searchOfferError(response)
                Tasks.State.TIMEOUT -> searchOfferError(response)
                else -> {}
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_STATE) {
        // Payment events are ignored when neither a request nor a booking exists.
        if (!isPlacingBooking) return

        // A null payment state is treated as Idle, which resets the reported state to NoBooking.
        when (event.state ?: PaymentController.PaymentState.Idle) {
            PaymentController.PaymentState.TimeoutTransactionStatus -> setStatus(
                BookingState.TimeoutTransactionStatus
            )

            PaymentController.PaymentState.FailedTransaction -> {
                // Removes the booking recorded by the 3-D Secure or app-initiated paths, so a
                // failed payment leaves no entry in the list.
                booking?.let { bookingListController.removeBooking(it) }

                setStatus(BookingState.FailedTransaction)
            }

            PaymentController.PaymentState.ThreeDSecurePage -> setStatus(BookingState.ThreeDSecurePage)
            PaymentController.PaymentState.PageLoadStarted -> setStatus(BookingState.PageLoadStarted)
            PaymentController.PaymentState.PageLoadFinished -> setStatus(BookingState.PageLoadFinished)
            PaymentController.PaymentState.CheckingTransactionStatus -> setStatus(
                BookingState.CheckingTransactionStatus
            )

            PaymentController.PaymentState.CheckingPayPalTransactionStatus -> setStatus(
                BookingState.CheckingPayPalTransactionStatus
            )

            // Accepted payment starts status polling in the same way as a direct successful
            // confirm.
            PaymentController.PaymentState.TransactionAccepted -> {
                bookingPlaced()
                setStatus(BookingState.BookingPlaced)
            }

            PaymentController.PaymentState.Idle -> {
                setStatus(BookingState.NoBooking)
            }

            PaymentController.PaymentState.AppInitiatedPurchaseInProgress -> setStatus(
                BookingState.AppInitiatedPurchaseInProgress
            )

            PaymentController.PaymentState.AppInitiatedPurchase -> setStatus(
                BookingState.AppInitiatedPurchase
            )
        }
    }

    var state = BookingState.NoBooking
        private set

    @Subscribe
    fun handle(response: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        // Only responses for the held booking are used; the fresh copy is stored before its flags
        // are checked.
        if (booking != null && bookingId == response.booking.bookingId) {
            booking = response.booking
            checkBookingSuccess(response.booking)
        }
    }

    @Subscribe
    fun handle(response: EVENT_CHECK_BOOKING_STATUS_ERROR) {
        // A failed check for this booking schedules a retry in 15 s through
        // checkBookingSuccess(null).
        if (booking != null && bookingId == response.bookingId) {
            checkBookingSuccess(null)
        }
    }

    @Subscribe
    fun handle(response: EVENT_UI_USER_EVENT_MESSAGE) {
        // A user event message forces an immediate status re-check by fetching fresh status, but
        // only while confirming or checking a transaction, and only for the booking held here.
        if (booking != null && eventStatusArray.contains(state) && bookingId == response.event.bookingId) {
            bookingListController.sendCheckBookingStatus(bookingId)
        }
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) = clear()

    @Subscribe
    fun handle(event: EVENT_INITIALISE) = clear()
}
