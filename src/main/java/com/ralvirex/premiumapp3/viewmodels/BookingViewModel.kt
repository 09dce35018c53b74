/*
 * Drives the booking screen by turning the shared BookingController state into StateFlows and
 * SharedFlows that the UI collects, and by turning clicks into navigation through
 * presentationController. onCreate fills vehicleSpecStates from the user-ordered specs. Each
 * EVENT_BOOKING_UPDATE then refreshes the buttons, marker texts and map, and updateQuoteState
 * merges per-spec quote results into that list before orderVehicleSpecs sorts it and may change
 * the selected vehicle. Map markers follow a second path: updateMapPadding sets the pickup and
 * destination gravities from their bearing, each EVENT_SCREEN_POSITION becomes arch points and
 * marker offsets, and adjustMarkerPositionsIfOverlapping can then move overlapping markers apart.
 * Quote merging only works on specs already in vehicleSpecStates, so configureVehicleSpecs must
 * have run first.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Point
import android.location.Location
import android.view.Gravity
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import androidx.compose.runtime.snapshotFlow
import com.ralvirex.premiumapp3.composable.contents.BottomSheetState
import com.ralvirex.premiumapp3.composable.controls.BottomSheetScaffoldState
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.DisplayPrice
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingController.BookingVehicleSpecState
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LoyaltyController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.RebookController
import com.ralvirex.premiumapp3.services.data.VehicleSpecification
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.controls.ArchView
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.dpToPx
import com.ralvirex.premiumapp3.utils.isSame
import com.ralvirex.premiumapp3.utils.changeRadiusToCorner
import com.ralvirex.premiumapp3.utils.radiusToCorner
import com.ralvirex.premiumapp3.utils.toLocation
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import com.ralvirex.premiumapp3.utils.update
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject
import java.math.BigDecimal
import kotlin.math.max

class BookingViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {
    /**
     * Vehicle cards in display order. configureVehicleSpecs fills it; quote merging, reordering,
     * selection and bitmap loads rewrite it; onCleared empties it.
     */
    val vehicleSpecStates = MutableStateFlow<List<UiVehicleSpecState>>(listOf())
    /**
     * Last settled sheet value reported by the UI. While this is Expanded, onBackClicked collapses
     * the sheet instead of navigating.
     */
    private var bottomSheetValue = BottomSheetState.Collapsed
    private var bottomSheetTargetValue = BottomSheetState.Collapsed

    /**
     * Stays true until the first updateMapPadding centres the map or the screen pauses. After
     * that, padding changes no longer recentre.
     */
    private var initialMarkerSetup = true
    /**
     * The settings getter is called only once, on first use, and the same list is used for the
     * ViewModel's life.
     */
    private val vehicleSpecifications: List<VehicleSpecification> by lazy {
        loadUserOrderedVehicleSpecifications()
    }
    /**
     * Resolved from the address scope. onBackClicked reads its cached GPS pickup when the booking
     * is cleared.
     */
    private val addressController: AddressController by inject(Bootstrap.ADDRESS_SCOPE)
    /**
     * Resolved from the rebook scope. Its bookingId is the tracking target when going back during
     * a rebook.
     */
    private val rebookController: RebookController by inject(Bootstrap.REBOOK_SCOPE)
    private val walletController: WalletController by inject()

    val collapseBottomSheet = MutableSharedFlow<Unit>()
    /**
     * The first value is whether booking is allowed (canBook); the second is the label from
     * getBookBtnText.
     */
    val bookBtnState = MutableStateFlow(Pair(false, ""))
    /**
     * Visibility follows allowPrebooking. The icon switches to a ticked calendar once a prebooking
     * or flight pickup is set.
     */
    val scheduleBtnState = MutableStateFlow(
        ScheduleButtonState(BookingController.allowPrebooking, getScheduleBtnIconResId())
    )
    /**
     * Starts blank with the cash icon until updatePaymentBtnState runs.
     */
    val paymentBtnState = MutableStateFlow(
        PaymentButtonState(
            "",
            R.drawable.ic_cash
        )
    )
    val promoRewardState = MutableStateFlow(PromoRewardState(isEnabled = false))
    val driverNoteBtnText = MutableStateFlow(getString(R.string.add_note))
    val showAddPayment = MutableStateFlow(false)
    val showAddDestination = MutableStateFlow(false)
    val archState = MutableStateFlow(ArchView.ArchState())
    /**
     * Holds either an ETA pair or an icon for the pickup marker, as chosen by updateEtaMarker.
     */
    val pickupMarkerState = MutableStateFlow(PickupMarkerState())
    val pickupMarkerText = MutableStateFlow("")
    val destinationMarkerText = MutableStateFlow("")
    /**
     * Top-left screen positions for the marker views, from calculateMarkerPoint. They stay null
     * until a screen position arrives, and while null the overlap check does nothing.
     */
    val pickupMarkerPoint = MutableStateFlow<Point?>(null)
    val destinationMarkerPoint = MutableStateFlow<Point?>(null)
    /**
     * Widths reported by the UI. Zero means not yet measured, and calculateMarkerPoint then places
     * the marker at the arch point itself.
     */
    val pickupMarkerWidth = MutableStateFlow(0)
    val destinationMarkerWidth = MutableStateFlow(0)
    /**
     * Set by updateMarkerGravity from the bearing. They stay NO_GRAVITY until then, which makes
     * calculateMarkerPoint return (0, 0) for a measured marker.
     */
    private var pickupGravity = Gravity.NO_GRAVITY
    private var destinationGravity = Gravity.NO_GRAVITY
    /**
     * Fired on every map move so the UI can re-measure marker bounds and call
     * adjustMarkerPositionsIfOverlapping.
     */
    val checkOverlap = MutableSharedFlow<Unit>()
    val isAsDirectedBooking = MutableStateFlow(false)
    val isRebook = MutableStateFlow(BookingController.isRebook)
    /**
     * Emitted with true at the end of each onStart.
     */
    val forceCheckOverlap = MutableSharedFlow<Boolean>()

    override fun onCleared() {
        super.onCleared()
        vehicleSpecStates.value = listOf()
    }

    private fun loadUserOrderedVehicleSpecifications(): List<VehicleSpecification> {
        return settingsController.userOrderedVehicleSpecifications
    }

    /**
     * The width only takes effect at the next handleScreenPosition; markers already placed are not
     * moved.
     */
    fun updatePickupMarkerWidth(width: Int) {
        viewModelScope.launch {
            pickupMarkerWidth.emit(width)
        }
    }

    fun updateDestinationMarkerWidth(width: Int) {
        viewModelScope.launch {
            destinationMarkerWidth.emit(width)
        }
    }

    /**
     * Converts an arch point into the top-left corner of a marker view. CENTER centres the marker
     * horizontally above the point. Otherwise the vertical and horizontal parts of the gravity are
     * handled separately. START and END carry the LEFT and RIGHT bits under
     * HORIZONTAL_GRAVITY_MASK, so END takes the RIGHT branch and START the LEFT one. Example:
     * point (500, 800), width 200 and CENTER give x = 400 and y = 800 minus the marker height and
     * 15dp. With RIGHT the marker starts 50dp left of the point; with LEFT it ends 50dp right of
     * it.
     */
    @SuppressLint("RtlHardcoded")
    private fun calculateMarkerPoint(
        markerWidth: Int,
        markerGravity: Int,
        archPoint: Point
    ): Point {
        if (markerWidth == 0) return archPoint
        val offsetPx = 50.dpToPx
        val marginVerticalPx = 15.dpToPx
        val x = archPoint.x
        val y = archPoint.y
        if (markerGravity == Gravity.CENTER) {
            return Point(x - markerWidth / 2, y - UiUtility.MARKER_HEIGHT_PX - marginVerticalPx)
        }
        // Without a vertical or horizontal gravity the coordinate falls back to 0
        val markerY = when (markerGravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> y - UiUtility.MARKER_HEIGHT_PX - marginVerticalPx
            // BOTTOM puts the marker below the point: one marker height down, less 15dp and a
            // further 10dp.
            Gravity.BOTTOM -> y + UiUtility.MARKER_HEIGHT_PX - marginVerticalPx - 10.dpToPx
            else -> 0
        }
        val markerX = when (markerGravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> x - markerWidth + offsetPx
            Gravity.RIGHT -> x - offsetPx
            else -> 0
        }
        return Point(markerX, markerY)
    }

    /**
     * Fits the map to the pickup, vias and destination. Bounds whose radiusToCorner is under
     * MIN_MAP_BOUND_RADIUS are widened to it, so a single point or closely spaced points still
     * give a box of at least that radius.
     */
    private fun centreMap() {
        if (!BookingController.hasBooking()) return

        val boundsBuilder = LatLngBounds.builder()
        BookingController.pickupLatLng?.let { boundsBuilder.include(it) }
        BookingController.via1LatLng?.let { boundsBuilder.include(it) }
        BookingController.via2LatLng?.let { boundsBuilder.include(it) }
        BookingController.destinationLatLng?.let { boundsBuilder.include(it) }
        val bounds = boundsBuilder.build().let {
            val radius = it.radiusToCorner
            if (radius >= MIN_MAP_BOUND_RADIUS) {
                it
            } else {
                it.changeRadiusToCorner(MIN_MAP_BOUND_RADIUS)
            }
        }
        // The event is constructed for its effect, with the northeast and southwest corners and
        // 16dp; the object is not kept.
        EVENT_MAP_BOUNDS_UPDATED(
            bounds.northeast,
            bounds.southwest,
            16.dpToPx
        )
    }

    /**
     * Gravities are set before the screen positions are requested because handleScreenPosition
     * reads them to place the markers. Without a booking, nothing happens.
     */
    @SuppressLint("RtlHardcoded")
    private fun configureMarkerPoints() {
        if (!BookingController.hasBooking()) return

        updateMarkerGravity()
        EVENT_GET_SCREEN_POSITION()
    }

    /**
     * Builds the initial cards in the user's order. Index 0 is marked most recent, and selection
     * follows the controller's current spec id. Every card starts in the CALCULATING state with no
     * price and with isReturnedInBookingVendor true, so it is visible unless it is account-only on
     * a non-account payment. updateQuoteState later corrects the vendor flag and quote fields.
     */
    private suspend fun configureVehicleSpecs() {
        val vehicleSpecificationList = vehicleSpecifications
        val uiData = vehicleSpecificationList.mapIndexed { index, spec ->
            val isMostRecent = 0 == index
            val isSelected = BookingController.currentVehicleSpecificationId == spec.id
            val vehicleName = spec.name ?: ""
            val bitmap = ImageController.getVehicleBitmapWithSpec(spec, true)

            UiVehicleSpecState(
                isMostRecent = isMostRecent,
                id = spec.id,
                isSelected = isSelected,
                isAccountOnly = spec.isAccountOnly,
                type = vehicleName,
                discountedPrice = null,
                passengerCount = spec.passengerCount.toString(),
                luggageCount = spec.luggageCount.toString(),
                description = spec.description,
                bitmap = bitmap,
                isAccountPayment = BookingController.isAccount(),
                isReturnedInBookingVendor = true
            )
        }

        vehicleSpecStates.emit(uiData)
    }

    /**
     * Gives three labels. ASAP that is allowed gives request-now. ASAP that is chosen but not
     * allowed asks to schedule. Otherwise the pickup time and date, in the booking time zone, fill
     * the schedule label; this case needs pickupDate to be non-null, or the !! throws.
     */
    private fun getBookBtnText() = if (BookingController.isAsapBooking && settingsController.allowAsap()) {
        getString(R.string.request_for_now)
    } else if (BookingController.isAsapBooking && !settingsController.allowAsap()) {
        getString(R.string.booking_screen_button_text_schedule_for_time_while_asap)
    } else {
        val time = BookingController.pickupDate!!.bookingTimeFormat(BookingController.timeZone)
        val date = BookingController.pickupDate!!.bookingDateFormat(BookingController.timeZone, false)
        getString(R.string.booking_screen_button_text_schedule_for_time,time, date)
    }

    /**
     * Picks the title and subtitle for a spec whose quote is INVALID. The first matching case
     * wins, so the order is the priority: ASAP not allowed (with flight-specific text), then empty
     * wallet, payment not valid for this spec, controller-supplied messages, as-directed with a
     * non-local vendor, ASAP with prebooking allowed, and finally a generic try-another. Example:
     * a flight pickup with ASAP not allowed and an empty wallet shows the flight text, not
     * add-payment.
     */
    private fun getInvalidQuoteErrorMessages(vehicleSpecId: Int): Pair<String, String> {
        val bookingController = BookingController
        val isEmptyWallet = bookingController.isEmptyWalletForSpec(vehicleSpecId)
        val isValidatedSpec = bookingController.isCurrentPaymentMethodValidForSpec(vehicleSpecId)
        val isAsapNotAllowed = bookingController.isAsapBooking && !settingsController.allowAsap()
        val errorMessages = bookingController.getErrorMessages(vehicleSpecId)

        return when {
            isAsapNotAllowed && bookingController.isPickupFlight() -> Pair(
                getString(R.string.no_asap_for_flight_booking_title),
                getString(R.string.no_asap_for_flight_booking_sub_text)
            )

            isAsapNotAllowed -> Pair(getString(R.string.no_asap_for_booking), "")
            isEmptyWallet -> Pair(getString(R.string.add_payment), "")
            !isValidatedSpec -> Pair(getString(R.string.change_payment), "")
            errorMessages != null -> Pair(
                errorMessages.first,
                errorMessages.second
            )

            bookingController.isAsDirected && !bookingController.getIsVendorLocal(vehicleSpecId) ->
                Pair(
                    getString(R.string.eta_unavailable),
                    getString(R.string.add_destination_to_use)
                )

            bookingController.isAsapBooking && bookingController.allowPrebooking ->
                Pair(
                    getString(R.string.eta_unavailable),
                    getString(R.string.try_prebook)
                )

            else -> Pair(getString(R.string.eta_unavailable), getString(R.string.try_another))
        }
    }

    /**
     * Prebookings and flight pickups show no ETA. A missing ETA is treated as 1, so UiUtility
     * always receives a number.
     */
    private fun getPickupEta(data: BookingVehicleSpecState): String {
        return if (BookingController.isPreBooking() || BookingController.isPickupFlight()) {
            ""
        } else {
            val eta = data.pickupEta ?: 1L
            UiUtility.getPickupEtaText(eta.toInt())
        }
    }

    private fun getScheduleBtnIconResId(): Int {
        return if (BookingController.isPreBooking() || BookingController.isPickupFlight()) {
            R.drawable.ic_calendar_tick
        } else {
            R.drawable.ic_schedule_calendar
        }
    }

    /**
     * Runs on each booking update. With no booking the screen returns home and nothing else runs.
     * pickup is dereferenced with !!, so a booking is expected to have a pickup here. The
     * destination text is only written when a destination exists. updateQuoteState may change the
     * current spec through orderVehicleSpecs.
     */
    private suspend fun handleBookingUpdate() {
        if (!BookingController.hasBooking()) {
            presentationController.popToHomeFragment()
            return
        }

        bookBtnState.emit(Pair(BookingController.canBook(), getBookBtnText()))
        scheduleBtnState.emit(
            ScheduleButtonState(
                BookingController.allowPrebooking,
                getScheduleBtnIconResId()
            )
        )

        pickupMarkerText.emit(BookingController.pickup!!.getDisplayAddress())
        BookingController.destination?.let { destinationMarkerText.emit(it.getDisplayAddress()) }
        showAddPayment.emit(BookingController.isEmptyWalletForAnySpec())

        centreMap()
        showWarningDialogs()
        updateQuoteState()
        updatePaymentBtnState()
        updatePromoRewardState()
        updateEtaMarker()
    }

    /**
     * Turns projected screen points into arch points and marker positions. It waits until the
     * pickup point is known and, when the booking has a destination, until that point is known
     * too. A pickup-only booking draws a one-point arch with a centred marker. Otherwise the arch
     * runs pickup, vias and destination with nulls dropped, and the markers use the gravities from
     * updateMarkerGravity.
     */
    private suspend fun handleScreenPosition(event: EVENT_SCREEN_POSITION) {
        val pickupPoint = event.pickupScreenLocation
        if (pickupPoint == null || (event.destinationScreenLocation == null && BookingController.hasDestination())) return

        // Avoid unnecessary remeasuring if points are the same
        val destinationPoint = event.destinationScreenLocation
        val via1Point = event.via1ScreenLocation
        val via2Point = event.via2ScreenLocation

        if (destinationPoint != null) {
            val shouldUpdate = shouldUpdatePoints(
                archState.value.points,
                pickupPoint,
                destinationPoint,
                via1Point,
                via2Point
            )

            if (!shouldUpdate) return
        }

        if (BookingController.hasPickup() && !BookingController.hasDestination()) {
            pickupMarkerPoint.emit(calculateMarkerPoint(pickupMarkerWidth.value, Gravity.CENTER, pickupPoint))
            archState.emit(ArchView.ArchState(arrayOf(pickupPoint)))
        } else {
            val points = arrayOf(
                pickupPoint,
                via1Point,
                via2Point,
                event.destinationScreenLocation
            ).filterNotNull().toTypedArray()
            archState.emit(ArchView.ArchState(points))
            pickupMarkerPoint.emit(calculateMarkerPoint(pickupMarkerWidth.value, pickupGravity, pickupPoint))
        }

        // Without a destination point, the destination marker keeps its last position.
        destinationPoint ?: return
        destinationMarkerPoint.emit(calculateMarkerPoint(destinationMarkerWidth.value, destinationGravity, destinationPoint))
    }

    /**
     * EventBus handlers only start work in viewModelScope, so the suspending handlers run on its
     * main dispatcher rather than on the posting thread.
     */
    @Subscribe
    fun handle(event: EVENT_BOOKING_UPDATE) {
        viewModelScope.launch {
            handleBookingUpdate()
        }
    }

    @Subscribe
    fun handle(event: EVENT_SCREEN_POSITION) {
        viewModelScope.launch {
            handleScreenPosition(event)
        }
    }

    /**
     * Sorts valid quotes before INVALID ones, then visible cards before hidden ones. sortedWith is
     * stable, so the user order holds within each group. Example: [A INVALID, B GOOD hidden, C
     * GOOD visible] becomes [C, B, A]. The selection moves only when the selected card is invalid
     * or hidden, or when no card is selected.
     */
    private suspend fun orderVehicleSpecs(validVehicles: List<UiVehicleSpecState>) {
        val orderedSpecs = validVehicles.sortedWith(
            compareBy<UiVehicleSpecState> { it.quoteState == BookingController.QuoteState.INVALID }
                .thenBy { !it.isVisible }
        )

        val invalidSelectedVehicle = validVehicles.any {
            it.isSelected && (it.quoteState == BookingController.QuoteState.INVALID || !it.isVisible)
        }

        val shouldUpdateSelectedVehicle =
            invalidSelectedVehicle || !validVehicles.any { it.isSelected }

        // The first good, visible spec in the new order is picked. If none qualifies, id 0 is set
        // as the current spec, unless it already is: setting it posts another booking update,
        // which came back here without end while every quote was invalid.
        val mostRecentGoodSpec = orderedSpecs.firstOrNull {
            it.quoteState == BookingController.QuoteState.GOOD && it.isVisible
        }?.id ?: 0
        // When the selection stays, the sorted list is published as it is. Otherwise
        // onCurrentVehicleUpdated publishes it with the new selection.
        if (!shouldUpdateSelectedVehicle || (mostRecentGoodSpec == 0 && BookingController.currentVehicleSpecificationId == 0)) {
            vehicleSpecStates.emit(orderedSpecs)
            return
        }
        onCurrentVehicleUpdated(mostRecentGoodSpec, orderedSpecs)
    }

    /**
     * Decides whether new screen points differ from the current arch. A null or empty arch always
     * means update. Arch sizes map back as follows: 2 is pickup and destination, 3 adds via1, and
     * 4 adds via1 and via2. With size 1 or more than 4, every old slot is taken as null. Each slot
     * is compared with isSame, and any difference means update.
     */
    private fun shouldUpdatePoints(
        oldPoints: Array<Point>?,
        newPickupScreenLocation: Point?,
        newDestinationScreenLocation: Point?,
        newVia1ScreenLocation: Point? = null,
        newVia2ScreenLocation: Point? = null,
    ): Boolean {
        oldPoints?.let { points ->
            if (points.isEmpty()) {
                return@let
            }

            val pointsSize = points.size
            val oldPickupPoint = if (pointsSize in 2..4) points[0] else null
            val oldDestPoint = if (pointsSize in 2..4) points.getOrNull(pointsSize - 1) else null
            val oldVia1Point = if (pointsSize in 3..4) points[1] else null
            val oldVia2Point = if (pointsSize == 4) points[2] else null

            if (!oldPickupPoint.isSame(newPickupScreenLocation) ||
                !oldDestPoint.isSame(newDestinationScreenLocation) ||
                !oldVia1Point.isSame(newVia1ScreenLocation) ||
                !oldVia2Point.isSame(newVia2ScreenLocation)
            ) {
                return true
            }

            return false
        }
        return true
    }

    /**
     * Shows each pending controller message once, clearing it after its dialog event is created.
     * While isResumed is false nothing is shown, and the messages stay pending for a later update.
     */
    private fun showWarningDialogs() {
        if (!isResumed) return

        val bookingController = BookingController
        bookingController.displayErrorMessage?.apply {
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                title = titleString,
                message = messageString,
                okButtonText = getString(R.string.booking_screen_dialog_close),
                dialogStyle = style,
                dialogTheme = theme,
                animation = animation
            )
            bookingController.displayErrorMessage = null
        }

        bookingController.getVendorMessage()?.let { message ->
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                title = getString(R.string.booking_screen_error_dialog_title),
                message = message,
                okButtonText = getString(R.string.booking_screen_dialog_close),
                dialogStyle = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
                dialogTheme = CustomMessageDialogFragment.DialogTheme.BLUE
            )
            bookingController.clearVendorMessage()
        }
    }

    /**
     * Chooses what the pickup marker shows, first match winning: a plane for a flight pickup, a
     * calendar for any non-ASAP booking, a question icon for an INVALID quote with no
     * booking-vendor or search-offer request in progress, the ETA for a GOOD quote with an ETA,
     * and otherwise nothing. The ETA is at least 1 minute: 0 gives ("1", the singular unit) and 7
     * gives ("7", the plural unit), both lowercased.
     */
    private suspend fun updateEtaMarker() {
        val bookingController = BookingController
        val eta = bookingController.getDisplayEta()?.let { eta ->
            val etaMinutes = max(eta.toLong(), 1L)
            Pair(
                etaMinutes.toString(),
                getString(
                    when (etaMinutes > 1) {
                        true -> R.string.mins_plural
                        else -> R.string.mins_singular
                    }
                ).lowercase()
            )
        }

        // ASAP that is chosen but not allowed also counts as scheduled here.
        val isScheduledBooking = !(bookingController.isAsapBooking && settingsController.allowAsap())
        val isPickupFlight = bookingController.pickup!!.isFlight
        val quoteState = bookingController.getQuoteState()
        val hasValidVehicle = bookingController.isRequestingBookingVendorOrSearchOffer()

        pickupMarkerState.emit(
            when {
                isPickupFlight ->
                    PickupMarkerState(
                        iconResId = R.drawable.ic_plane
                    )

                isScheduledBooking ->
                    PickupMarkerState(
                        iconResId = R.drawable.ic_calendar_tick
                    )

                quoteState == BookingController.QuoteState.INVALID && !hasValidVehicle ->
                    PickupMarkerState(
                        iconResId = R.drawable.ic_question_circle
                    )

                quoteState == BookingController.QuoteState.GOOD && eta != null ->
                    PickupMarkerState(
                        etaText = eta
                    )

                else ->
                    PickupMarkerState()
            }
        )
    }

    /**
     * Places the two labels on opposite sides according to the bearing from pickup to destination.
     * bearingTo gives -180 to 180, and adding 360 then taking rem 360 maps that to 0 to 360.
     * Bearings from 0 to 180 put pickup at END and destination at START, and the rest the reverse.
     * Bearings from 0 to 90 and from 270 to 360 put pickup on TOP and destination on BOTTOM, and
     * 90 to 270 the reverse. A boundary value goes to the earlier range. Example: -45 becomes 315,
     * giving pickup START|TOP and destination END|BOTTOM.
     */
    private fun updateMarkerGravity() {
        val bookingController = BookingController

        // Without both coordinates, the previous gravities remain.
        val pickupLocation: Location = bookingController.pickupLatLng?.toLocation() ?: return
        val destinationLocation: Location = bookingController.destinationLatLng?.toLocation() ?: return
        val bearing = pickupLocation.bearingTo(destinationLocation).plus(360).rem(360).toDouble()

        if (bearing in 0.0..90.0) {
            pickupGravity = Gravity.END
            destinationGravity = Gravity.START
        } else if (bearing in 90.0..180.0) {
            pickupGravity = Gravity.END
            destinationGravity = Gravity.START
        } else if (bearing in 180.0..270.0) {
            pickupGravity = Gravity.START
            destinationGravity = Gravity.END
        } else {
            pickupGravity = Gravity.START
            destinationGravity = Gravity.END
        }

        when {
            bearing in 0.0..90.0 -> {
                pickupGravity = pickupGravity or Gravity.TOP
                destinationGravity = destinationGravity or Gravity.BOTTOM
            }

            bearing in 90.0..180.0 -> {
                pickupGravity = pickupGravity or Gravity.BOTTOM
                destinationGravity = destinationGravity or Gravity.TOP
            }

            bearing in 180.0..270.0 -> {
                pickupGravity = pickupGravity or Gravity.BOTTOM
                destinationGravity = destinationGravity or Gravity.TOP
            }

            else -> {
                pickupGravity = pickupGravity or Gravity.TOP
                destinationGravity = destinationGravity or Gravity.BOTTOM
            }
        }
    }

    /**
     * Label precedence: an empty wallet gives add-payment. If no spec accepts the current method,
     * or the method is or will be expired, it gives change-payment. Then a card with card data
     * shows its last four, any other card shows a generic card label, cash shows pay-in-vehicle,
     * and anything else shows the method name. A null base method falls back to
     * invalidPaymentMethod so the later checks still have an object.
     */
    private suspend fun updatePaymentBtnState() {
        val bookingController = BookingController
        val paymentMethod =
            bookingController.basePaymentMethod ?: GetPaymentMethodsContent.invalidPaymentMethod
        val text = when {
            bookingController.isEmptyWalletForAnySpec() -> getString(R.string.add_payment)
            !bookingController.isCurrentPaymentMethodValidForAnySpec() || bookingController.isOrWillExpire() ->
                getString(R.string.change_payment)

            paymentMethod.paymentType.isCard
                    && paymentMethod.creditCardData != null ->
                PaymentUtility.getCreditCardLastFour(paymentMethod.creditCardData?.creditCardLastFour).orEmpty()

            paymentMethod.paymentType.isCard -> getString(R.string.booking_screen_card)
            paymentMethod.paymentType.isCash -> getString(R.string.pay_in_vehicle)
            else -> paymentMethod.paymentName.orEmpty()
        }
        val paymentIconResId = PaymentUtility.getPaymentMethodIconResId(
            paymentMethod,
            bookingController.isCashAvailable
        )
        paymentBtnState.emit(
            PaymentButtonState(
                text,
                paymentIconResId,
                paymentMethod.isDigitalWallet
            )
        )
    }

    /**
     * The button is disabled, with the card background, when the overall quote is INVALID or the
     * validated method is an account. Otherwise an applied promo wins over an applied reward.
     * Without either, the offer text depends on which of promo and rewards are allowed, and the
     * button is disabled when neither is.
     */
    private suspend fun updatePromoRewardState() {
        val bookingController = BookingController
        val isPromoRewardInvalid = bookingController.getQuoteState() == BookingController.QuoteState.INVALID
        val promoAllowed = bookingController.isPromoAllowed()
        val rewardsAllowed = bookingController.isRewardAllowed()

        val promoRewardUIState = if (isPromoRewardInvalid ||
            bookingController.validatedPaymentMethodForAnySpec.isAccount
        ) {
            PromoRewardState(
                backgroundColour = R.color.booking_card_background,
                isEnabled = false
            )
        } else when {
            bookingController.hasPromo() -> {
                PromoRewardState(
                    text = getString(R.string.promo_applied, bookingController.promoCode.orEmpty()),
                    backgroundColour = R.color.booking_enabled_background
                )
            }

            bookingController.hasReward() -> {
                PromoRewardState(
                    text = getString(R.string.reward_applied),
                    backgroundColour = R.color.booking_enabled_background
                )
            }

            promoAllowed && rewardsAllowed -> {
                PromoRewardState(
                    text = getString(R.string.apply_promo_or_rewards)
                )
            }

            promoAllowed -> {
                PromoRewardState(
                    text = getString(R.string.apply_promo)
                )
            }

            rewardsAllowed -> {
                PromoRewardState(
                    text = getString(R.string.apply_rewards)
                )
            }

            else -> {
                PromoRewardState(isEnabled = false)
            }
        }
        promoRewardState.emit(promoRewardUIState)
    }

    /**
     * Merges the controller's quote results into the cards. Each kept card first takes the current
     * account flag and vendor-returned flag, which can change isVisible. GOOD fills the price
     * text, label, discount and ETA; INVALID replaces the price with error texts; other states
     * only copy the state. The result goes to orderVehicleSpecs, which publishes it.
     */
    private suspend fun updateQuoteState() {
        val quotedSpecs = vehicleSpecStates.value.mapNotNull { uiState ->
            val bookingState =
                BookingController.vehicleSpecStateMap[uiState.id] ?: return@mapNotNull null
            Pair(bookingState, uiState)
        }

        // Only vehicles known to the booking controller are kept
        var vehicleSpecs = quotedSpecs.map { pair ->
            pair.second.copy(
                isAccountPayment = BookingController.isAccount(),
                isReturnedInBookingVendor = pair.first.isReturnedInBookingVendor
            )
        }

        quotedSpecs.forEach { pair ->
            val bookingState = pair.first
            val uiState = pair.second

            when (bookingState.quoteState) {
                BookingController.QuoteState.GOOD -> {
                    val validPaymentMethod = BookingController.basePaymentMethod
                    // showBookingQuote decides whether the price is shown for this payment method.
                    // If not, a not-applicable text for the payment type is used, with INVALID
                    // when there is no method.
                    val showQuote = walletController.showBookingQuote(validPaymentMethod?.paymentMethod)
                    val fixedPrice = bookingState.isFixedPrice
                    val quoteCurrency = bookingState.quoteCurrency
                    val displayPrice = bookingState.displayPrice ?: DisplayPrice()
                    // BGN quotes, and EUR quotes when settings ask for BGN, are flagged for
                    // getQuotes. The first value of the returned pair becomes the discounted price
                    // and the second the price.
                    val isBgn = bookingState.quoteCurrency == "BGN"
                    val isEurShowBgn = bookingState.quoteCurrency == "EUR" &&
                            settingsController.showBgnCurrency()

                    val quotePair = settingsController.getQuotes(
                        fixedPrice,
                        quoteCurrency,
                        displayPrice,
                        isBgn,
                        isEurShowBgn
                    )

                    val quote = if (showQuote) {
                        quotePair.second
                    } else {
                        val paymentType = validPaymentMethod?.paymentType ?: PaymentMethod.PaymentType.INVALID
                        PaymentUtility.getQuoteNotApplicableText(paymentType)
                    }
                    val priceTypeLabel = PaymentUtility.getPriceTypeLabel(fixedPrice)

                    vehicleSpecs = vehicleSpecs.update(uiState) {
                        withQuoteDetails(
                            quote,
                            priceTypeLabel,
                            quotePair,
                            bookingState,
                            it
                        )
                    }
                }

                BookingController.QuoteState.INVALID -> {
                    val errorMessages = getInvalidQuoteErrorMessages(uiState.id)

                    vehicleSpecs = vehicleSpecs.update(uiState) {
                        withQuoteErrors(
                            errorMessages,
                            bookingState,
                            it
                        )
                    }
                }

                else -> {
                    vehicleSpecs = vehicleSpecs.update(uiState) {
                        withQuoteState(
                            bookingState,
                            it
                        )
                    }
                }
            }
        }

        orderVehicleSpecs(vehicleSpecs)
    }

    private fun withQuoteState(
        data: BookingVehicleSpecState,
        it: UiVehicleSpecState,
    ) = it.copy(quoteState = data.quoteState)

    /**
     * Clears the error texts so a card that was INVALID earlier shows only its price. An empty
     * discounted string becomes null.
     */
    private fun withQuoteDetails(
        quote: String,
        priceTypeLabel: String,
        quotePair: Pair<String, String>,
        bookingState: BookingVehicleSpecState,
        it: UiVehicleSpecState,
    ) = it.copy(
        price = quote,
        priceTypeLabel = priceTypeLabel,
        discountedPrice = quotePair.first.ifEmpty { null },
        pickupEta = getPickupEta(bookingState),
        quoteState = bookingState.quoteState,
        errorTitle = null,
        errorDescription = null
    )

    /**
     * Clears the price, discount and ETA so a card that was GOOD earlier shows only the error
     * texts.
     */
    private fun withQuoteErrors(
        errorMessages: Pair<String?, String?>,
        bookingState: BookingVehicleSpecState,
        it: UiVehicleSpecState,
    ) = it.copy(
        price = null,
        discountedPrice = null,
        pickupEta = null,
        quoteState = bookingState.quoteState,
        errorTitle = errorMessages.first,
        errorDescription = errorMessages.second
    )

    /**
     * Replaces the bitmap of the card with this id from ImageController. An unknown id re-emits
     * the same list, which a StateFlow ignores as equal.
     */
    private suspend fun updateVehicleBitmap(id: Int) {
        val vehicleSpecs = vehicleSpecStates.value
        val vehicleSpec = vehicleSpecs.firstOrNull { it.id == id }
        val updatedSpecs = if (vehicleSpec != null) {
            vehicleSpecs.update(vehicleSpec) {
                withVehicleBitmap(
                    id,
                    it
                )
            }
        } else {
            vehicleSpecs
        }
        vehicleSpecStates.emit(updatedSpecs)
    }

    private fun withVehicleBitmap(
        id: Int,
        it: UiVehicleSpecState,
    ) = it.copy(bitmap = ImageController.getVehicleBitmapWithId(id))

    @Subscribe
    fun handle(event: EVENT_VEHICLE_BITMAP_LOADED) {
        viewModelScope.launch {
            updateVehicleBitmap(event.id)
        }
    }

    /**
     * Refreshes the schedule button, the add-payment flag and the payment button. Quotes are not
     * recomputed here.
     */
    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        viewModelScope.launch {
            scheduleBtnState.emit(
                ScheduleButtonState(
                    BookingController.allowPrebooking,
                    getScheduleBtnIconResId()
                )
            )
            showAddPayment.emit(BookingController.isEmptyWalletForAnySpec())
            updatePaymentBtnState()
        }
    }

    /**
     * Details open only for a GOOD quote, but the action is logged either way.
     */
    fun showVehicleDetails(id: Int) {
        viewModelScope.launch {
            logAction("VehicleDetails")
            val quoteState = BookingController.getQuoteState(id)
            if (quoteState != BookingController.QuoteState.GOOD) return@launch

            presentationController.showVehicleDetailsFragment(id)
        }
    }

    fun onTimeClicked() {
        viewModelScope.launch {
            logAction("Time")
            presentationController.showPickUpTime(PresentationController.UseCase.SelectPickupFromBooking)
        }
    }

    fun onAddDestinationClicked() {
        presentationController.showUpdateAddressFragment(BookingContent.StageType.DROP_OFF)
    }

    fun onAddPaymentActionClicked() {
        viewModelScope.launch {
            presentationController.showSelectPayment()
        }
    }

    /**
     * When the booking has any via, the via editor opens with all stops, whichever marker was
     * tapped.
     */
    fun onAddressMarkerClicked(stageType: BookingContent.StageType) {
        viewModelScope.launch {
            logAction(if (stageType == BookingContent.StageType.PICKUP) "PickupMarker" else "DestinationMarker")

            if (BookingController.hasVias()) {
                presentationController.showAddViaFragment(
                    pickup = BookingController.pickup,
                    via1 = BookingController.via1,
                    via2 = BookingController.via2,
                    destination = BookingController.destination
                )
            } else {
                presentationController.showUpdateAddressFragment(stageType)
            }
        }
    }

    /**
     * Ignored when not visible. Otherwise back does the first of four things that applies:
     * collapse an expanded sheet, return to pickup choice for a rebook pickup choice, or return to
     * tracking for a rebook (doing nothing when bookingId is null). In any other case it clears
     * the booking, restores the cached GPS pickup if there is one, and goes home.
     */
    fun onBackClicked(isVisible: Boolean) {
        if (!isVisible) return
        viewModelScope.launch {
            logAction(AnalyticsController.ACTION.BACK)
            if (bottomSheetValue == BottomSheetState.Expanded) {
                collapseBottomSheet.emit(Unit)
            } else if (BookingController.isRebookPickupChoice) {
                presentationController.popToPickupChoiceFragment()
            } else if (BookingController.isRebook) {
                presentationController.popToTrackingFragment(rebookController.bookingId ?: return@launch, true)
            } else {
                BookingController.clear()
                addressController.cachedGPSPickup?.let { address -> BookingController.pickup = address }
                presentationController.popToHomeFragment()
            }
        }
    }

    /**
     * A repeated value is skipped. The stored value only affects the next back press.
     */
    fun onBottomSheetCurrentUpdate(sheetValue: BottomSheetState) {
        viewModelScope.launch {
            if (bottomSheetValue == sheetValue) return@launch
            bottomSheetValue = sheetValue
        }
    }

    /**
     * Collapsed shows the navigation FAB with the rebook flag; any other value hides it.
     */
    fun onBottomSheetTargetUpdate(sheetValue: BottomSheetState) {
        viewModelScope.launch {
            bottomSheetTargetValue = sheetValue

            if (sheetValue == BottomSheetState.Collapsed) {
                EVENT_SHOW_NAVIGATION_FAB(
                    showFab = true,
                    isRebooking = BookingController.isRebook
                )
            } else {
                EVENT_SHOW_NAVIGATION_FAB(showFab = false)
            }
        }
    }

    /** Follows the sheet's value for as long as the caller's effect runs, showing the FAB while collapsed. */
    suspend fun updateNavigation(scaffoldState: BottomSheetScaffoldState<BottomSheetState>) {
        // The sheet's current value, not its target, is what feeds onBottomSheetTargetUpdate here.
        snapshotFlow { scaffoldState.sheetState.currentValue }.collect { onBottomSheetTargetUpdate(it) }
    }

    /**
     * Unlike back, close always clears the booking, closes the rebook scope and goes home.
     */
    fun onClosedClicked(isVisible: Boolean) {
        if (!isVisible) return
        viewModelScope.launch {
            logAction(AnalyticsController.ACTION.CLOSE)
            BookingController.clear()
            Bootstrap.close(Bootstrap.REBOOK_SCOPE)
            presentationController.popToHomeFragment()
        }
    }

    /**
     * Cards are built before the buttons are filled. Quotes are not merged here; that happens on
     * booking updates.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModelScope.launch {
            configureVehicleSpecs()
            scheduleBtnState.emit(
                ScheduleButtonState(
                    BookingController.allowPrebooking,
                    getScheduleBtnIconResId()
                )
            )
            bookBtnState.emit(Pair(BookingController.canBook(), getBookBtnText()))
            updatePaymentBtnState()
            updatePromoRewardState()
        }
    }

    /**
     * Writes the id into the controller first, then marks as selected exactly the cards with that
     * id. With no list given, the current cards are used.
     */
    fun onCurrentVehicleUpdated(
        id: Int,
        reorderedList: List<UiVehicleSpecState>? = null,
    ) {
        viewModelScope.launch {
            BookingController.currentVehicleSpecificationId = id
            val vehicleSpecs = reorderedList ?: vehicleSpecStates.value
            vehicleSpecStates.emit(vehicleSpecs.map { it.copy(isSelected = it.id == id) })
        }
    }

    fun onDriverNoteClicked() {
        viewModelScope.launch {
            presentationController.showDriverNoteFragment()
        }
    }

    /**
     * Both allowed opens the choice screen, and only promo opens the promotion screen. Every other
     * case opens the rewards screen, including when neither is allowed.
     */
    fun onManagePromoLoyaltyClicked() {
        viewModelScope.launch {
            if (BookingController.isPromoAllowed() && BookingController.isRewardAllowed()) {
                logAction("PromoReward")
                presentationController.showPromoChoiceFragment()
            } else if (BookingController.isPromoAllowed()) {
                logAction("Promo")
                presentationController.showPromotionFragment()
            } else {
                logAction("Reward")
                presentationController.showApplyRewardFragment()
            }
        }
    }

    /**
     * After the first pause, updateMapPadding no longer recentres the map.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        initialMarkerSetup = false
    }

    fun onPaymentClicked() {
        viewModelScope.launch {
            logAction("Wallet")
            presentationController.showSelectPayment()
        }
    }

    /**
     * Booking is blocked with a dialog when the payment method is not valid for the current spec.
     * Otherwise the chosen spec is saved as the last selected. An as-directed trip with external
     * payment and a pre-auth price above zero goes to the fare disclaimer first; a missing display
     * price or pre-auth counts as zero. Every other case clears cv2 and confirms directly.
     */
    fun onPlaceBookingClicked() {
        viewModelScope.launch {
            logAction("Book")

            if (!BookingController.isCurrentPaymentMethodValidForCurrentSpec()) {
                EVENT_UI_SHOW_MESSAGE_DIALOG(
                    title = R.string.booking_details_screen_title,
                    message = R.string.change_payment,
                    okButtonText = R.string.booking_screen_dialogue_box_close,
                    dialogStyle = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
                )
            } else {
                BookingController.currentVehicleSpecificationId.let {
                    PreferencesController.setLastSelectedVehiclePreference(
                        it
                    )
                }

                val paymentType = BookingController.basePaymentMethod?.paymentMethod?.paymentType
                val isExternalPayment = paymentType != null && paymentType.isExternalPayment
                val isPreAuthenticated = (BookingController.getDisplayPrice()?.preAuthPrice ?: BigDecimal.ZERO) > BigDecimal.ZERO

                if (BookingController.isAsDirected && isExternalPayment && isPreAuthenticated) {
                    presentationController.showBookingFareDisclaimerFragment()
                } else {
                    BookingController.cv2 = ""
                    BookingController.confirmPickupAndDestination()
                }
            }
        }
    }

    /**
     * Each start configures the map for a confirmed journey, shows the map and FAB, starts the
     * booking request and fetches loyalty transactions when enabled. It also resets the note label
     * and the as-directed and add-destination flags from the controller. forceCheckOverlap is
     * emitted last, after those flows are set.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        viewModelScope.launch {
            EVENT_MAP_CONFIG(MapViewModel.STATE.CONFIRMED_JOURNEY)
            EVENT_SHOW_MAP(show = true, widthRatio = true)
            EVENT_SHOW_NAVIGATION_FAB(
                showFab = true,
                isRebooking = BookingController.isRebook
            )
            EVENT_SET_ACTION_BAR_TITLE()

            BookingController.startBookingRequest()

            if (settingsController.isLoyaltyEnabled()) {
                LoyaltyController.getLoyaltyCardTransactions()
            }

            val driverNoteText = when (BookingController.driverNote.isNullOrEmpty()) {
                false -> getString(R.string.edit_note)
                true -> getString(R.string.add_note)
            }
            driverNoteBtnText.emit(driverNoteText)

            isAsDirectedBooking.emit(BookingController.isAsDirected)
            showAddDestination.emit(!BookingController.hasDestination())

            forceCheckOverlap.emit(true)
        }
    }

    /**
     * Gates showWarningDialogs; while false, pending messages are held back.
     */
    var isResumed = true

    var peakSheetHeightPx = 0

    /**
     * The bottom padding is the sheet's peek height. The top padding is the inset, plus the FAB
     * height for as-directed bookings. Markers are then reconfigured, and the map is centred only
     * on the first call before any pause.
     */
    fun updateMapPadding(peakHeightPx: Int) {
        viewModelScope.launch {
            val top = when (BookingController.isAsDirected) {
                true -> presentationController.topInset + UiUtility.NAVIGATION_FAB_HEIGHT_PX
                else -> presentationController.topInset
            }

            EVENT_UI_UPDATE_MAP_PADDING(
                mapPaddingLeft = 0,
                mapPaddingTop = top,
                mapPaddingRight = 0,
                mapPaddingBottom = peakHeightPx
            )

            configureMarkerPoints()

            if (initialMarkerSetup) {
                initialMarkerSetup = false
                centreMap()
            }
        }
    }

    /**
     * Resolves an overlap by moving whichever marker is lower on screen (larger top, since y grows
     * downward) to 5dp below the other marker's bottom, keeping its x. Example: pickup top 420,
     * destination top 400 and destination bottom 460 move the pickup to 460 plus 5dp. Nothing
     * happens without both points and both bounds, or when the parent has zero height.
     */
    fun adjustMarkerPositionsIfOverlapping(
        pickupBounds: Rect?,
        destBounds: Rect?,
        parentRect: Rect
    ) {
        viewModelScope.launch {
            try {
                val pickupPoint = pickupMarkerPoint.value ?: return@launch
                val destinationPoint = destinationMarkerPoint.value ?: return@launch

                if (pickupBounds == null || destBounds == null || (parentRect.bottom - parentRect.top == 0f)) {
                    return@launch
                }

                if (!pickupBounds.overlaps(destBounds)) return@launch

                val pickupInFront: Boolean = pickupBounds.top > destBounds.top
                val yOffset = 5.dpToPx

                if (pickupInFront) {
                    // The clamp keeps the whole marker inside the parent. coerceIn throws
                    // IllegalArgumentException when the marker is taller than the parent, and the
                    // catch below absorbs that.
                    val newPickupY: Float = (destBounds.bottom + yOffset).coerceIn(
                        parentRect.top,
                        parentRect.bottom - (pickupBounds.bottom - pickupBounds.top)
                    )
                    pickupMarkerPoint.emit(Point(pickupPoint.x, newPickupY.toInt()))
                } else {
                    val newDestinationY: Float = (pickupBounds.bottom + yOffset).coerceIn(
                        parentRect.top,
                        parentRect.bottom - (destBounds.bottom - destBounds.top)
                    )
                    destinationMarkerPoint.emit(Point(destinationPoint.x, newDestinationY.toInt()))
                }
            } catch (e: Exception) {
                // Markers keep their current positions
            }
        }
    }

    /**
     * Projected points shift on every map move, so each move asks the UI to recheck overlap.
     */
    @Subscribe
    fun handle(event: EVENT_MAP_MOVE) {
        viewModelScope.launch {
            checkOverlap.emit(Unit)
        }
    }

    /**
     * Card state. isVisible is computed in the constructor, so every copy recomputes it: a card is
     * visible when the spec was returned by the vendor and is either not account-only or paid by
     * account. Example: an account-only spec paid by card is hidden even with a GOOD quote.
     */
    data class UiVehicleSpecState(
        val isMostRecent: Boolean = false,
        val id: Int,
        val isSelected: Boolean = false,
        val type: String = "",
        var price: String? = null,
        var priceTypeLabel: String? = null,
        var discountedPrice: String?,
        var pickupEta: String? = null,
        val passengerCount: String = "0",
        val luggageCount: String = "0",
        val description: String? = null,
        val bitmap: Bitmap? = null,
        val quoteState: BookingController.QuoteState = BookingController.QuoteState.CALCULATING,
        val errorTitle: String? = null,
        val errorDescription: String? = null,
        val isAccountOnly: Boolean,
        val isAccountPayment: Boolean,
        val isReturnedInBookingVendor: Boolean,
    ) {
        val isVisible: Boolean = (!isAccountOnly || isAccountPayment) && isReturnedInBookingVendor
    }

    /**
     * isEnabled false disables the promo and reward button; backgroundColour is a colour resource.
     */
    data class PromoRewardState(
        val text: String = "",
        @ColorRes
        val backgroundColour: Int = R.color.booking_card_background,
        val isEnabled: Boolean = true,
    )

    /**
     * Both values null means an empty marker. etaText holds the number first, then the unit.
     */
    data class PickupMarkerState(
        val etaText: Pair<String, String>? = null,
        @DrawableRes
        val iconResId: Int? = null,
    )

    data class PaymentButtonState(
        val text: String,
        @DrawableRes
        val iconResId: Int,
        val isDigitalWallet: Boolean = false,
    )

    /**
     * isVisible follows allowPrebooking wherever this state is built.
     */
    data class ScheduleButtonState(
        val isVisible: Boolean = true,
        @DrawableRes
        val iconResId: Int,
    )

    companion object {
        /**
         * Lower limit for radiusToCorner in centreMap, in the unit that extension uses.
         */
        private const val MIN_MAP_BOUND_RADIUS = 100
    }
}
