/*
 * Runs the booking tracking screen. It reads one booking from TrackingController using the id held
 * in SavedStateHandle and turns it into many LiveData values and map events for the bottom sheet
 * and the map. Booking changes reach bookingStatusUpdated and updateView through EventBus
 * @Subscribe handlers and a repeating status timer, and updateView recomputes every panel from the
 * latest booking. Taxi positions pass through several steps: a raw car or passenger location goes
 * to checkShouldStartLocationUpdates, then a snap-to-road request, then snappedPointsUpdated,
 * which fills in points and queues TaxiWrapper moves that startTaxiLocationUpdates plays back one
 * timer step at a time. The route, the ETA, the snapped location and the move queue are shared by
 * these paths, and updateCompletedRoute resets them once the booking is complete.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CLEAR_TAXI_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_GET_BOOKING_ROUTE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_SHOW_ROUTE
import com.ralvirex.premiumapp3.events.EVENT_TAXI_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_TRACKING_MARKERS
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.BookingScreen
import com.ralvirex.premiumapp3.services.BookingStateCacheController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.RebookController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.services.TrackingController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.bearingTo
import com.ralvirex.premiumapp3.utils.bgnToEuro
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import com.ralvirex.premiumapp3.utils.changeRadiusToCorner
import com.ralvirex.premiumapp3.utils.distanceTo
import com.ralvirex.premiumapp3.utils.euroToBgn
import com.ralvirex.premiumapp3.utils.getText
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.utils.isSame
import com.ralvirex.premiumapp3.utils.radiusToCorner
import com.ralvirex.premiumapp3.utils.post
import com.ralvirex.premiumapp3.utils.toCalendar
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.SphericalUtil
import com.mikepenz.iconics.typeface.IIcon
import java.io.Closeable
import java.math.BigDecimal
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject
import org.koin.core.scope.ScopeCallback

/**
 * ViewModel behind the tracking bottom sheet and map. It also reports analytics through flowName
 * and screenName, and screenName reads the booking's current status on each call.
 */
class TrackingViewModel(
    savedStateHandle: SavedStateHandle
) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    companion object {
        /**
         * Ratio used when the queued moves add up to zero milliseconds, so the current move's
         * duration is left unchanged.
         */
        private const val EMPTY_DURATION_RATIO = 1f

        /**
         * SavedStateHandle key read as a Boolean. When it is true, leaving the screen returns to
         * the booking list, and a cancelled booking is not reverted to its cached previous state.
         */
        const val FROM_BOOKING_LIST = "FROM_BOOKING_LIST"

        @JvmStatic
        fun trackingFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.TRACKING

        /**
         * Start paddings posted together with the loyalty reward visibility; both are posted as 0
         * when the reward is hidden.
         */
        private const val LOYALTY_ROOT_START_PADDING = 32
        private const val LOYALTY_TEXT_START_PADDING = 26

        /**
         * Clamp range for the move scaling factor. For example, a 10000 ms target over 2000 ms of
         * queued moves gives a ratio of 5, which is clamped to 4.
         */
        private const val MAX_DURATION_RATIO = 4f
        /**
         * Upper limit in ms on the time spread across one batch of snapped points. It is also the
         * playback target while the passenger is on board.
         */
        private const val MAX_TOTAL_MOVE_DURATION = 15_000L
        /**
         * Bounds whose radiusToCorner is below this value are widened to it, so stops that are
         * close together are not zoomed in too far.
         */
        private const val MINIMUM_RADIUS = 100

        // Smallest distance in metres between two points before they count as a move.
        private const val MIN_DISTANCE_FOR_VEHICLE_MOVE = 10
        private const val MIN_DURATION_RATIO = 0.25f

        /**
         * Every 120000 ms the status timer calls checkBookingTracking.
         */
        private const val STATUS_REFRESH_INTERVAL = 120_000L
        /**
         * Car location refresh interval in ms for PassengerOnBoard and ArrivedAtDestination, used
         * in place of the settings refresh rate.
         */
        private const val TRACKING_POB_REFRESH_INTERVAL = 30_000L
    }

    /**
     * When non-null, updateVehicleName shows this instead of the booking's vehicle specification
     * name.
     */
    private var capVehicleName: String? = null
    /**
     * The passenger's accuracy and position from the last accepted EVENT_NEW_LOCATION. They
     * replace the taxi's position when LocationController.checkWithPassengerLocation says so.
     */
    private var currentUserAccuracy: Float? = null
    private var currentUserLatLng: LatLng? = null
    /**
     * Set while a complete-route request is pending, so updateCompletedRoute sends it only once.
     * The route response handler clears it.
     */
    private var gettingRoute = false
    /**
     * True while a chain of move timers is playing the queue. snappedPointsUpdated starts a new
     * chain only when this is false.
     */
    private var isMoving: Boolean = false
    /**
     * Time of the previous snapped batch in ms. A value of 0 means there was no previous batch, so
     * the first batch's moves get zero duration.
     */
    private var lastSnappedCarTime: Long = 0
    private var moveTaxiTimer: TimerTask? = null
    /**
     * Last sheet height posted to peakHeightLiveData. onStart resets it to 0 so that the next
     * layout always posts a height.
     */
    private var peakHeight = 0
    /**
     * first holds the promo text and second the fallback cost text. This is lateinit: updateView
     * assigns it before updateCost and updatePromo read it.
     */
    private lateinit var quotes: Pair<String, String>
    /**
     * Last car position received from EVENT_GET_CAR_LOCATION, before snapping.
     */
    private var rawTaxiLatLng: LatLng? = null
    /**
     * Active route for a current booking. Its visible bounds are added to the map framing in
     * centerOnIcons.
     */
    private var route: GetGoogleRoute.Route? = null
    /**
     * Whether prices and quotes may be shown. updateView recomputes it from the wallet controller
     * before the price panels are updated.
     */
    private var showQuote: Boolean = false
    /**
     * End point of the last filled-in path. The next snapped batch starts from here, and it is
     * also sent as the first point of the next snap-to-road request.
     */
    private var snappedTaxiLocation: LatLng? = null
    private var statusTimer: TimerTask? = null
    /**
     * Minutes until arrival, at least 1 when set. It is null when there is no active route, and
     * getStageText then picks its no-ETA text.
     */
    private var taxiArriveEta: Int? = null
    /**
     * Queue entry currently shown on the map as the taxi.
     */
    private var taxiLocation: TaxiWrapper? = null
    private var tipAndRateOnScopeChangeClosable: Closeable? = null
    private var tipAndRateUseCase: PresentationController.UseCase? = null
    /**
     * Last state reported through onStateChanged, null before the first report. The footer and the
     * back key depend on it being STATE_COLLAPSED.
     */
    private var trackingSheetState: Int? = null
    private var trackingTimer: TimerTask? = null
    /**
     * Call sign for which car details were last requested. Location handlers return early while it
     * is null.
     */
    private var vehicleCallSign: String? = null

    private val bookingListController: BookingListController by inject()
    private val walletController: WalletController by inject()
    /**
     * Resolved from REBOOK_SCOPE, which onBackKeyPressed closes.
     */
    private val rebookController: RebookController by inject(Bootstrap.REBOOK_SCOPE)

    private val backgroundColour: Int = ContextCompat.getColor(ApplicationInstance.context, R.color.background)

    /**
     * Corner radius is the sum of the outer gradient radius and the small corner radius
     * dimensions.
     */
    private val gradientBackground: GradientDrawable =
        ImageController.getRewardsGradientDrawable(
            ApplicationInstance.context.resources.getDimension(R.dimen.rewards_card_gradient_outer_radius) +
                    ApplicationInstance.context.resources.getDimension(R.dimen.small_corner_radius)
        )

    /**
     * True until the first onGlobalLayout after onStart has applied the sheet's reported state.
     */
    private var firstGlobalLayout = true
    /**
     * FIFO of pending taxi moves. snappedPointsUpdated adds to it, and startTaxiLocationUpdates
     * with its timer takes from it.
     */
    private val snappedPointsQueue: LinkedList<TaxiWrapper> = LinkedList()

    val backgroundAlphaLiveData = MutableLiveData<Int>()
    val setupAnimationsLiveData = MutableLiveData<Boolean>()
    val peakHeightLiveData = MutableLiveData<Int>()
    val trackingSheetStateLiveData = MutableLiveData<Int>()
    val shareIntentLiveData = MutableLiveData<Intent>()
    val showMyLocationLiveData = MutableLiveData<Boolean>()
    val showFooterLiveData = MutableLiveData<Boolean>()
    val showCancelLiveData = MutableLiveData<Boolean>()
    val showShareLiveData = MutableLiveData<Boolean>()
    val vehicleDetailsVisibilityLiveData = MutableLiveData<Boolean>()
    val payInTaxiVisibilityLiveData = MutableLiveData<Boolean>()
    val shareVisibilityLiveData = MutableLiveData<Boolean>()
    val cancelVisibilityLiveData = MutableLiveData<Boolean>()
    val driverRatingVisibilityLiveData = MutableLiveData<Boolean>()
    val rateButtonVisibilityLiveData = MutableLiveData<Boolean>()
    val driverCardDividerVisibilityLiveData = MutableLiveData<Boolean>()
    val payAtEndVisibilityLiveData = MutableLiveData<Boolean>()
    /**
     * Triple of visibility, root start padding and text start padding.
     */
    val loyaltyRewardVisibilityLiveData = MutableLiveData<Triple<Boolean, Int, Int>>()
    val stagesPillVisibilityLiveData = MutableLiveData<Boolean>()
    val driverCardDispatchedVisibilityLiveData = MutableLiveData<Boolean>()
    val driverCardPOBVisibilityLiveData = MutableLiveData<Boolean>()
    val rebookButtonVisibilityLiveData = MutableLiveData<Boolean>()
    val driverNameLiveData = MutableLiveData<String>()
    val driverBadgeLiveData = MutableLiveData<Spanned>()
    val driverRatingLiveData = MutableLiveData<String>()
    val driverPictureLiveData = MutableLiveData<Bitmap?>()
    val vehicleDetailsLiveData = MutableLiveData<String?>()
    val rateAnimationLiveData = MutableLiveData<Int>()
    val rateButtonTextLiveData = MutableLiveData<Int>()
    val loyaltyRewardTextLiveData = MutableLiveData<CharSequence>()
    val loadingVehicleDetailsLiveData = MutableLiveData<Boolean>()
    val pickupLiveData = MutableLiveData<String?>()
    /**
     * Pair of whether the via stop exists and its address lines.
     */
    val via1LiveData = MutableLiveData<Pair<Boolean, String?>>()
    val via2LiveData = MutableLiveData<Pair<Boolean, String?>>()
    val destinationLiveData = MutableLiveData<String?>()
    val selectedStageLiveData = MutableLiveData<BookingContent.StageType?>()
    val pickupDateDetailLiveData = MutableLiveData<Pair<String?, String?>>()
    val vehicleDetailLiveData = MutableLiveData<String?>()
    val paymentDetailLiveData = MutableLiveData<PaymentDetailState>()
    /**
     * Pair of visibility and the formatted fare text.
     */
    val costDetailLiveData = MutableLiveData<Pair<Boolean, String>>()
    val costDetailEuroLiveData = MutableLiveData<Pair<Boolean, String>>()
    val fixedPriceDetailLiveData = MutableLiveData<Pair<Boolean, Int>>()
    val promoBackgroundDetailLiveData = MutableLiveData<Pair<Boolean, Drawable>>()
    val promoDetailLiveData = MutableLiveData<PromoData>()
    val promoDetailEuroLiveData = MutableLiveData<PromoData>()
    /**
     * Triple of visibility, title with the pre-auth price, and warning text.
     */
    val deferredDetailLiveData = MutableLiveData<Triple<Boolean, String, String?>>()
    /**
     * Triple of visibility, title and message for the cancellation fee state.
     */
    val cancellationProcessingLiveData = MutableLiveData<Triple<Boolean, String, CharSequence>>()
    val instructionsLiveData = MutableLiveData<Triple<Boolean, String, String>>()
    val totalPrice = MutableLiveData<Pair<Boolean, String>>()
    val tipDetail = MutableLiveData<Pair<Boolean, String>>()
    val payInTaxiDetail = MutableLiveData<Pair<Boolean, String>>()
    val bookingStatusLiveData = MutableLiveData<Pair<Boolean, String>>()
    val jobIdLiveData = MutableLiveData<String>()
    val statusColourLiveData = MutableLiveData<Int>()
    /**
     * Triple of whether to show the vendor, whether it is iGo, and the vendor name, which is empty
     * when null.
     */
    val iGoLiveData = MutableLiveData<Triple<Boolean, Boolean, String>>()
    val stageTitleLiveData = MutableLiveData<String>()
    val stageTextLiveData = MutableLiveData<String>()

    override val flowName: () -> AnalyticsController.FLOW = { trackingFlow() }

    /**
     * Maps the booking status to the analytics screen name. Any other status, or a missing
     * booking, gives an empty string.
     */
    override val screenName: () -> String = {
        when (getBooking()?.bookingStatus) {
            BookingStatus.FollowOnDriverAssigned -> "FollowOnDriverAssigned"
            BookingStatus.Dispatched -> "Dispatched"
            BookingStatus.PassengerOnBoard -> "POB"
            BookingStatus.Completed -> "Completed"
            BookingStatus.VehicleArrived -> "DriverArrived"
            BookingStatus.Cancelled -> "Cancelled"
            BookingStatus.NoFare -> "NoFare"
            BookingStatus.ArrivedAtDestination -> "AtDestination"
            else -> ""
        }
    }

    override val className: String = "BookingDetailsFragment"

    /**
     * Booking id from saved state, 0 when it is absent. getBooking looks up this id on every call.
     */
    val bookingId: Int
        get() = saveStateHandle.get<Int>("BOOKING_ID") ?: 0

    /**
     * Main refresh after any status change. It runs in viewModelScope and re-reads the booking,
     * then requests car details, reframes the map, restarts tracking and redraws every panel.
     */
    private fun bookingStatusUpdated() {
        viewModelScope.launch {
            val booking = getBooking() ?: return@launch

            // A cancelled booking not opened from the booking list goes back to its previous state if one was cached.
            if (saveStateHandle.get<Boolean>(FROM_BOOKING_LIST) != true && booking.isCancelled()) {
                // Only when a cached state exists for this booking id. Otherwise the cancelled
                // booking is shown as it is.
                if (BookingStateCacheController.hasPreviousState(booking.bookingId)) {
                    BookingStateCacheController.setToPreviousState()
                    presentationController.popToBookingFragment()
                    return@launch
                }
            }

            // Logged after the revert check so that screenName reads the status that will actually
            // be shown.
            AnalyticsController.logScreen(this@TrackingViewModel)

            getTipAndRateController().setBookingContent(booking)
            // Requests car details only when the call sign has changed for a status that needs
            // them.
            getNewCarDetails(booking, booking.vehicleDetails?.vehicleCallSign)

            centerOnIcons() // Recentre on icons when taxi, booking or route changes.
            // Each call sends a location request and replaces the tracking timer, so repeated
            // status updates never stack timers.
            startVehicleTracking()

            updateView()
        }
    }

    /**
     * Frames the taxi and the relevant stops, but only while the user has not moved the map away,
     * that is while isCentreOnTaxi is true. It hides the my-location button because the view is
     * centred again.
     */
    private fun centerOnIcons() {
        if (!LocationController.isCentreOnTaxi) return

        val booking = getBooking() ?: return

        showMyLocationLiveData.post(false)

        // At the destination the map moves to the drop-off point itself instead of fitting bounds.
        if (booking.status == BookingStatus.ArrivedAtDestination) {
            EVENT_MOVE_MAP_POSITION(booking.toAddressLatLng)
            return
        }

        val latLng = LatLngBounds.builder() // Zoom to taxi icon and either pickup or destination.

        // Copied into a local because the field is changed by the move timer. The check and the !!
        // then see the same value.
        val taxi = taxiLocation
        // A current booking with a real taxi position frames the taxi and the stop for its current
        // stage. Otherwise every stop on the booking is framed.
        if (booking.isCurrent && !taxi?.point.isNullIsland) {
            latLng.include(taxi!!.point)
            if (booking.bookingStageType == BookingContent.StageType.PICKUP) latLng.include(booking.fromAddressLatLng!!) // Add taxi to pickup.
            else if (booking.bookingStageType == BookingContent.StageType.VIA_1 && booking.hasVia1()) latLng.include(booking.via1AddressLatLng!!) // Add taxi to via1.
            else if (booking.bookingStageType == BookingContent.StageType.VIA_2 && booking.hasVia2()) latLng.include(booking.via2AddressLatLng!!) // Add taxi to via2.
            else if (booking.bookingStageType == BookingContent.StageType.DROP_OFF && booking.hasDestination()) latLng.include(booking.toAddressLatLng!!) // Add taxi to destination.
        }
        else {
            latLng.include(booking.fromAddressLatLng!!) // Add in pickup.
            if (booking.hasVia1()) latLng.include(booking.via1AddressLatLng!!) // Add in via1.
            if (booking.hasVia2()) latLng.include(booking.via2AddressLatLng!!) // Add in via2.
            if (booking.hasDestination()) latLng.include(booking.toAddressLatLng!!) // Add in destination.
        }

        // Current bookings add the live route's visible bounds. Past bookings add every saved
        // route point for the booking.
        if (booking.isCurrent) {
            route?.let {
                it.visibleBoundsNorthEast?.let { loc -> latLng.include(loc) } // Add in the route NE.
                it.visibleBoundsSouthWest?.let { loc -> latLng.include(loc) } // Add in the route SW.
            }
        }
        else {
            PreferencesController.loadBookingRoute(booking.bookingId)?.forEach { latLng.include(it) } // Add in the route points.
        }

        var bounds = latLng.build()

        // Add in a sensible minimum size for icons close together.
        if (bounds.radiusToCorner < MINIMUM_RADIUS) {
            bounds = bounds.changeRadiusToCorner(MINIMUM_RADIUS)
        }

        // 116 dp converted to pixels and sent as the bounds padding.
        val padding = UiUtility.getDPToPixels(116).toInt()

        EVENT_MAP_BOUNDS_UPDATED(bounds.northeast, bounds.southwest, padding)
    }

    /**
     * Called by the status timer and by the status-check response. It leaves tracking when the
     * booking list controller maps the booking to another screen, and refreshes it otherwise.
     */
    private fun checkBookingTracking() {
        val booking = getBooking() ?: return

        // If transitioned out of tracking - close out tracking.
        if (bookingListController.getBookingScreen(booking) != BookingScreen.TRACKING) {
            // Pops every fragment before showing the screen that matches the booking, passing
            // along whether the user came from the list.
            presentationController.popAllFragments()
            presentationController.showBookingScreen(booking, saveStateHandle.get<Boolean>(FROM_BOOKING_LIST) == true)
            return
        }
        bookingStatusUpdated()
    }

    /**
     * Sends a snap-to-road request made of the previous snapped point and the new point. With no
     * previous snap, the new point is sent twice, for example listOf(X, X). If the chosen position
     * is null, listOfNotNull drops it, which can leave the list empty.
     */
    private fun checkShouldStartLocationUpdates(booking: BookingContent, vehicleCallSign: String, heading: Float?) {
        // Use the passenger's location in place of the taxi's when they are travelling together.
        val (accuracy, taxiLatLng) =
            if (LocationController.checkWithPassengerLocation(rawTaxiLatLng, booking.bookingStatus)) currentUserAccuracy to currentUserLatLng
            else null to rawTaxiLatLng

        TrackingController.checkSnapToRoad(
            listOfNotNull(snappedTaxiLocation ?: taxiLatLng, taxiLatLng),
            heading ?: 0f,
            vehicleCallSign,
            accuracy
        )
    }

    /**
     * Every read goes through TrackingController, so each caller sees the latest booking content.
     */
    private fun getBooking(): BookingContent? = TrackingController.getBooking(bookingId)

    /**
     * Returns true when no request is needed, either because the status is outside Dispatched,
     * PassengerOnBoard and VehicleArrived or because the call sign is unchanged. Otherwise it
     * stores the new call sign before requesting, so a repeat call does not request again, and
     * returns false.
     */
    private fun getNewCarDetails(booking: BookingContent, newVehicleCallSign: String?): Boolean {
        // Vehicle details are only needed for certain statuses.
        if ((booking.bookingStatus != BookingStatus.Dispatched &&
                    booking.bookingStatus != BookingStatus.PassengerOnBoard &&
                    booking.bookingStatus != BookingStatus.VehicleArrived) ||
            newVehicleCallSign == vehicleCallSign) return true

        vehicleCallSign = newVehicleCallSign
        TrackingController.sendGetCarDetails(bookingId)
        return false
    }

    /**
     * Cancel is offered only while Dispatched or FollowOnDriverAssigned. It is false when the
     * booking is missing.
     */
    private val showCancel: Boolean
        get() {
            val booking = getBooking()
            return booking?.status == BookingStatus.Dispatched ||
                    booking?.status == BookingStatus.FollowOnDriverAssigned
        }

    /**
     * Reads the last value posted to stageTextLiveData, so it reflects the text from the previous
     * updateFooter run.
     */
    private val showFooter: Boolean
        get() {
            val booking = getBooking() ?: return false

            // Show the footer when there is text and the booking isn't complete.
            return !stageTextLiveData.value.isNullOrEmpty() && !booking.isComplete()
        }

    /**
     * Picks one of three string ids. With no ETA it uses noEta, with an ETA of exactly 1 it uses
     * minText, and otherwise it uses minsText formatted with the minutes; an ETA of 7 gives
     * minsText with 7.
     */
    private fun getStageText(noEta: Int, minText: Int, minsText: Int): String {
        val context = ApplicationInstance.context
        val eta = taxiArriveEta ?: return context.getString(noEta)

        if (eta == 1) return context.getString(minText)

        return context.getString(minsText, taxiArriveEta)
    }

    /**
     * Resolves the controller from TIP_AND_RATE_SCOPE on every call. The isCallbackRegistered flag
     * on the controller makes sure scope registration happens only once, however many times this
     * is called.
     */
    private fun getTipAndRateController(): TipAndRateController {
        val scope = Bootstrap.getScope(Bootstrap.TIP_AND_RATE_SCOPE)
        val controller = scope.get<TipAndRateController>()

        // Register the controller for scope callbacks only once.
        if (controller is OnScopeCallback) {
            if (!controller.isCallbackRegistered) {
                controller.isCallbackRegistered = true
                scope.registerCallback(controller as ScopeCallback)
            }
        }
        return controller
    }

    /**
     * Handles an active-route result. The duration is in seconds and is floored to whole minutes
     * with a minimum of 1: 600 s gives 10, and both 90 s and 30 s give 1. A FollowOnDriverAssigned
     * booking adds one more, so 600 s shows 11. Null routes, arrived statuses and non-current
     * bookings are ignored.
     */
    private fun routeUpdated(duration: Long, inRoute: GetGoogleRoute.Route?) {
        if (inRoute == null) return
        val booking = getBooking()

        if (booking == null ||
            booking.bookingStatus == BookingStatus.VehicleArrived ||
            booking.bookingStatus == BookingStatus.ArrivedAtDestination ||
            !booking.isCurrent) return

        route = inRoute
        taxiArriveEta = TimeUnit.SECONDS.toMinutes(duration).coerceAtLeast(1L).toInt()

        if (booking.bookingStatus == BookingStatus.FollowOnDriverAssigned) taxiArriveEta = taxiArriveEta!! + 1 // Display one minute later for follow on.

        // Route, footer ETA text, marker ETA and map framing are refreshed in that order, all from
        // the route and ETA just stored.
        EVENT_SHOW_ROUTE(inRoute.overviewRoute)

        updateFooter(booking)
        updateMarkers(booking)
        centerOnIcons()
    }

    /**
     * Uses collectLatest on the controller's booking flow. useCase is stored before
     * updateTipAndRate runs, because that method returns early while useCase is null.
     */
    private fun setupTipAndRateObservers() {
        viewModelScope.launch {
            getTipAndRateController().booking.collectLatest {
                tipAndRateUseCase = getTipAndRateController().useCase
                updateTipAndRate(it)
            }
        }
    }

    /**
     * Turns a snap-to-road result into evenly spaced taxi moves. Points that are close together
     * are dropped, each remaining segment is split into steps of about 50 m, and the moves are
     * queued with durations that spread the time since the last batch across them. It ignores
     * results for missing or non-current bookings.
     */
    private fun snappedPointsUpdated(inPoints: List<LatLng>, inHeading: Float, vehicleCallSign: String) {
        // Smallest distance between two points for them to be considered different positions.
        val distanceToDiff = 10
        val booking = getBooking()

        if (booking == null || !booking.isCurrent) return

        // Remove points that are too close to the previous one.
        val snappedPoints = ArrayList<LatLng>()
        for (point in inPoints) {
            if (snappedPoints.isEmpty()) {
                // Add first location which isn't close to the current location.
                if (!point.isSame(snappedTaxiLocation, distanceToDiff))
                    snappedPoints.add(point)
            }
            else if (point == inPoints.last()) {
                // Always add the last point, replacing the previous one if it is too close.
                if (point.isSame(snappedPoints.last(), distanceToDiff))
                    snappedPoints.removeAt(snappedPoints.lastIndex)

                snappedPoints.add(point)
            }
            else {
                // Add middle points if they aren't close to the last.
                if (!point.isSame(snappedPoints.last(), distanceToDiff))
                    snappedPoints.add(point)
            }
        }

        // Every point was within the distance of the current location, so there is nothing to
        // move.
        if (snappedPoints.isEmpty()) return

        // Build the list of points the taxi icon moves through.
        val antiLinearPoints = ArrayList<LatLng>()

        // On later runs the path starts from the previous end point, so the taxi moves on smoothly
        // from where it stopped.
        val snappedTaxiLocation = snappedTaxiLocation
        if (snappedTaxiLocation == null) antiLinearPoints.add(snappedPoints.first()) // First run - place the taxi at the first point.
        else snappedPoints.add(0, snappedTaxiLocation)

        // Consecutive pairs form segments. Each segment adds its middle points and then its end
        // point, so segment starts are not repeated.
        snappedPoints
            .zipWithNext()
            .map { listOf(it.first, it.second) }
            .forEach { points ->
                val from = points.first()
                val distance = from.distanceTo(points.last())!! // Direct distance in metres.
                val step = 50 // Every so many metres a route point.
                // Example: 180 m gives 3 steps of 60 m, inserting points at 60 and 120 m before
                // the end. 90 m gives 1 step, so only the end point is added.
                val totalPoints = (distance / step).toInt()
                val bearing = from.bearingTo(points.last())

                // Add in the middle points at equal spaces along the bearing.
                if (totalPoints > 1) {
                    val stepDistance = (distance / totalPoints).toDouble()
                    for (pointCounter in 1 until totalPoints) antiLinearPoints.add(SphericalUtil.computeOffset(from, pointCounter * stepDistance, bearing.toDouble()))
                }

                antiLinearPoints.add(points.last())
            }

        // Stores the path's last point as the start for the next batch and as the next snap
        // request's previous point.
        this.snappedTaxiLocation = antiLinearPoints.last()

        // Upper limit of the time the whole move may take.
        val timeToCompleteMove =
            if (!LocationController.isPassengerWithTaxi(booking.bookingStatus)) {
                if (booking.bookingStatus == BookingStatus.PassengerOnBoard) TRACKING_POB_REFRESH_INTERVAL
                else settingsController.vehicleTrackingRefreshRate.inWholeMilliseconds.coerceAtMost(MAX_TOTAL_MOVE_DURATION)
            }
            else MAX_TOTAL_MOVE_DURATION

        val now = Calendar.getInstance().timeInMillis

        // Time since the last update, capped by the limit, spread over the points.
        val lastSnappedCarTime = lastSnappedCarTime
        // Elapsed time is capped, then split evenly by integer division. For example, 8000 ms
        // since the last batch with 4 points gives 2000 ms per move. The first batch gives 0.
        val pointRatio = (if (lastSnappedCarTime != 0L) now - lastSnappedCarTime else 0L).coerceAtMost(timeToCompleteMove) / antiLinearPoints.size

        this.lastSnappedCarTime = now

        snappedPointsQueue.addAll(
            antiLinearPoints.map { TaxiWrapper(it, inHeading, pointRatio, vehicleCallSign) }
        )

        // Start moving the icon if it isn't already moving.
        if (!isMoving) {
            // Only an idle animation is started here. A running chain picks up the new entries
            // from the queue by itself.
            taxiLocation = snappedPointsQueue.poll()
            startTaxiLocationUpdates()
        }
    }

    /**
     * Plays one queued move and schedules the next. The current move's duration is scaled so that
     * all remaining moves fill the target time, the taxi is drawn, the map is reframed and a new
     * route is requested from the new position. It stops without clearing isMoving if the booking
     * is missing or not current.
     */
    private fun startTaxiLocationUpdates() {
        val booking = getBooking()
        if (booking == null || !booking.isCurrent) return
        val taxi = taxiLocation ?: return

        isMoving = true

        // Sum of the current move's duration and every queued duration, recomputed at each step,
        // so the scaling adapts as batches arrive.
        val timeToCompleteMove = snappedPointsQueue.fold(0L) { acc, next -> acc + next.duration } + taxi.duration

        // The target is 15000 ms on board and the settings refresh rate otherwise.
        val timeToCompleteCompleteMove = if (booking.status == BookingStatus.PassengerOnBoard) MAX_TOTAL_MOVE_DURATION
        else settingsController.vehicleTrackingRefreshRate.inWholeMilliseconds

        // Scale the move durations so the queued moves fill the refresh interval.
        val adjustment =
            if (timeToCompleteMove == 0L) EMPTY_DURATION_RATIO
            else (timeToCompleteCompleteMove.toFloat() / timeToCompleteMove).coerceIn(MIN_DURATION_RATIO, MAX_DURATION_RATIO)

        taxi.duration = (taxi.duration * adjustment).toLong()

        EVENT_TAXI_LOCATION(taxi)

        centerOnIcons()

        updateActiveRoute(booking)

        // Move on to the next point once this move has finished.
        moveTaxiTimer?.cancel()
        moveTaxiTimer = Timer.schedule(taxi.duration.coerceAtLeast(0L)) {
            if (snappedPointsQueue.isEmpty()) {
                isMoving = false
            }
            else {
                taxiLocation = snappedPointsQueue.poll()
                startTaxiLocationUpdates()
            }
        }
    }

    /**
     * Requests the car location now and reschedules itself, replacing the previous timer. The
     * interval is the settings refresh rate, or 30000 ms for PassengerOnBoard and
     * ArrivedAtDestination.
     */
    private fun startVehicleTracking() {
        val booking = getBooking()
        if (booking == null || !booking.isCurrent) return

        TrackingController.sendGetCarLocation(bookingId)

        val taxiLocationRefreshRate =
            if (booking.bookingStatus != BookingStatus.PassengerOnBoard && booking.bookingStatus != BookingStatus.ArrivedAtDestination) settingsController.vehicleTrackingRefreshRate.inWholeMilliseconds
            else TRACKING_POB_REFRESH_INTERVAL

        trackingTimer?.cancel()
        trackingTimer = Timer.schedule(taxiLocationRefreshRate) { startVehicleTracking() }
    }

    /**
     * Requests a route from the taxi to its next target. Complete bookings are skipped, and
     * arrived statuses clear the route and ETA instead.
     */
    private fun updateActiveRoute(booking: BookingContent) {
        if (booking.isComplete()) return

        // At these statuses there is no route.
        if (booking.bookingStatus == BookingStatus.VehicleArrived ||
            booking.bookingStatus == BookingStatus.ArrivedAtDestination) {
            route = null
            taxiArriveEta = null
            TrackingController.activeRouteLiveData.post(null)
            EVENT_SHOW_ROUTE(null)
            return
        }

        // Without a real taxi position there is no start point for the route.
        val taxiLatLng = taxiLocation?.point ?: return
        if (taxiLatLng.isNullIsland) return

        // The follow-on point is passed only for the FOB stage.
        val fob = if (booking.bookingStageType == BookingContent.StageType.FOB) booking.fobLatLng else null

        if (booking.bookingStageType == BookingContent.StageType.FOB && fob.isNullIsland) {
            // Follow on details not received yet, request them.
            TrackingController.sendGetCarDetails(bookingId)
            return
        }

        // FOB and PICKUP head to the pickup. VIA stages head to their stop, and DROP_OFF or any
        // other stage heads to the destination.
        val destination = when (booking.bookingStageType) {
            BookingContent.StageType.VIA_1 -> booking.via1AddressLatLng
            BookingContent.StageType.VIA_2 -> booking.via2AddressLatLng
            BookingContent.StageType.FOB, BookingContent.StageType.PICKUP -> booking.fromAddressLatLng
            else -> booking.toAddressLatLng
        }

        if (!destination.isNullIsland) {
            TrackingController.sendGetActiveRoute(taxiLatLng, fob, destination)
        }
    }

    /**
     * The destination shows its address lines when known, the as-directed text when there is no
     * destination address, and the unknown-destination text when an address exists but the booking
     * has no destination.
     */
    private fun updateAddresses(booking: BookingContent) {
        pickupLiveData.post(booking.fromAddress?.addressLines)
        via1LiveData.post(booking.hasVia1() to booking.via1Address?.addressLines)
        via2LiveData.post(booking.hasVia2() to booking.via2Address?.addressLines)

        val destination = when {
            booking.hasDestination() -> booking.toAddress?.addressLines
            booking.toAddress == null -> ApplicationInstance.context.getString(R.string.booking_list_screen_as_directed_booking)
            else -> ApplicationInstance.context.getString(R.string.unknown_destination)
        }
        destinationLiveData.post(destination)

        // The current stage is highlighted only for active bookings. Otherwise null clears the
        // highlight.
        selectedStageLiveData.post(if (booking.isActive()) booking.bookingStageType else null)
    }

    /**
     * Shown for cancelled or no-fare bookings that can carry a fee, while quotes are shown. Only a
     * value of exactly false shows the processing text; null or true shows the processed text.
     */
    private fun updateCancellationProcessing(booking: BookingContent) {
        val visible = (booking.isCancelled() || booking.isNoFared()) && booking.canChargeCancellationFee && showQuote
        val title: String
        val message: CharSequence
        if (booking.cancellationNoFareEventReceived == false) {
            title = ApplicationInstance.context.getString(R.string.processing_cancellation_title)
            message = ApplicationInstance.context.getText(R.string.processing_cancellation_message, ProfileController.firstName)
        }
        else {
            title = ApplicationInstance.context.getString(R.string.cancellation_processed_title)
            message = ApplicationInstance.context.getText(R.string.cancellation_processed_message, ProfileController.firstName)
        }
        cancellationProcessingLiveData.post(Triple(visible, title, message))
    }

    /**
     * For a completed booking it stops both timers, clears every piece of live taxi state and
     * shows the saved route. If no route is saved it requests one, once, and the response handler
     * draws it later.
     */
    private fun updateCompletedRoute(booking: BookingContent) {
        if (!booking.isComplete()) return
        trackingTimer?.cancel()
        moveTaxiTimer?.cancel()

        taxiArriveEta = null
        route = null
        taxiLocation = null
        snappedPointsQueue.clear()
        rawTaxiLatLng = null
        snappedTaxiLocation = null
        lastSnappedCarTime = 0

        EVENT_CLEAR_TAXI_LOCATION()

        // This local shadows the route field. It holds the saved points, or null when none are
        // saved.
        val route = PreferencesController.loadBookingRoute(bookingId)

        if (route == null && !gettingRoute) {
            gettingRoute = true
            TrackingController.sendGetCompleteRoute(bookingId)
        }

        EVENT_SHOW_ROUTE(route)
    }

    /**
     * The cost comes from the fare when set and otherwise from quotes.second. The converted line
     * shows EUR from a BGN amount or BGN from an EUR amount, and the fixed or estimated label is
     * shown only before a completed price exists and when settings allow.
     */
    private fun updateCost(booking: BookingContent) {
        val noFare = booking.isCancelled() || booking.isNoFared()

        val cost = booking.fare?.let { PaymentUtility.getFormattedPrice(booking.currency, it) } ?: quotes.second
        val costText = cost + " " + getString(R.string.fare)

        // If cancelled with a fee still being processed, don't show the cost.
        val costVisible = showQuote && (!noFare || !booking.canChargeCancellationFee || booking.cancellationNoFareEventReceived != false)
        costDetailLiveData.post(costVisible to costText)

        val showEuro = booking.appendEuroCurrency
        val showBgn = booking.appendBgnCurrency

        if (costVisible && (showEuro || showBgn)) {
            val price = booking.fare ?: booking.displayPrice?.price
            val euroText =
                if (showEuro) PaymentUtility.getFormattedPrice("EUR", price?.bgnToEuro)
                else PaymentUtility.getFormattedPrice("BGN", price?.euroToBgn)
            costDetailEuroLiveData.post(true to euroText + " " + getString(R.string.fare))
        }
        else {
            costDetailEuroLiveData.post(false to "")
        }

        // The price-type label is left untouched while the cost is hidden.
        if (!costVisible) return

        val fixedPriceText = if (booking.isFixedPrice()) R.string.booking_price_fixed else R.string.booking_price_estimated
        val fixedPriceVisible = booking.displayPrice?.completedPrice == null && settingsController.shouldShowPriceTypeLabel()
        fixedPriceDetailLiveData.post(fixedPriceVisible to fixedPriceText)
    }

    /**
     * Shown for active bookings flagged for the deferred warning, unless a chargeable fee state
     * for a cancelled or no-fare booking is being shown with quotes.
     */
    private fun updateDeferred(booking: BookingContent) {
        val visible = ((!booking.isCancelled() && !booking.isNoFared()) || !booking.canChargeCancellationFee || !showQuote) &&
                booking.isActive() &&
                booking.showDeferredWarning

        val title = ApplicationInstance.context.getString(R.string.warning_Text_Title, booking.formattedPreAuthPrice)
        deferredDetailLiveData.post(Triple(visible, title, settingsController.deferredWarningText))
    }

    /**
     * Fills the driver card. The driver card is used for Dispatched and VehicleArrived, the stages
     * pill for other statuses, and both cards are hidden for NoFare and Cancelled.
     */
    private fun updateDriverDetails(booking: BookingContent) {
        driverPictureLiveData.post(ImageController.getDriverBitmap(booking, true))
        vehicleDetailsVisibilityLiveData.post(booking.vehicleDetails?.vehicleCallSign != null)

        vehicleDetailsLiveData.post(UiUtility.getVehicleDetails(booking))
        driverNameLiveData.post(booking.vehicleDetails?.driverName ?: "")

        val badgeIdLabel = settingsController.badgeIdLabel
        val badgeId = booking.vehicleDetails?.badgeId
        // When both label and badge id exist, the label is bolded as a prefix; with label "ID" and
        // id "42", "ID" is bold in "ID 42". Otherwise the plain badge id is used, or an empty
        // string.
        val badge =
            if (badgeId != null && badgeIdLabel != null) SpannableString("$badgeIdLabel $badgeId").apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, badgeIdLabel.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            else SpannableString(badgeId ?: "")
        driverBadgeLiveData.post(badge)

        driverRatingVisibilityLiveData.post(booking.vehicleDetails?.rating?.rating != null)
        // One decimal in the default locale, for example 4.66 shows as 4.7. A missing rating
        // formats as 0.0 while its view is hidden.
        driverRatingLiveData.post(String.format(Locale.getDefault(), "%.1f", booking.vehicleDetails?.rating?.rating ?: 0f))

        val showDriverDetails = booking.bookingStatus == BookingStatus.Dispatched || booking.bookingStatus == BookingStatus.VehicleArrived
        val callable = booking.bookingStatus != BookingStatus.NoFare && booking.bookingStatus != BookingStatus.Cancelled

        // Set the state of the stages and driver card based upon the info that is available.
        stagesPillVisibilityLiveData.post(!showDriverDetails)
        driverCardDispatchedVisibilityLiveData.post(showDriverDetails && callable)
        driverCardPOBVisibilityLiveData.post(!showDriverDetails && callable)
    }

    /**
     * Chooses the footer title and text for the status. The first post uses the previous stage
     * text and covers complete bookings, which return before any text is recomputed. The second
     * post reflects the new text.
     */
    private fun updateFooter(booking: BookingContent) {
        // If the bottom sheet is collapsed, show the footer.
        showFooterLiveData.post(trackingSheetState == BottomSheetBehavior.STATE_COLLAPSED && showFooter)
        if (booking.isComplete()) return

        val context = ApplicationInstance.context
        val stageTitle: String
        val stageText: String
        when (booking.bookingStatus) {
            BookingStatus.FollowOnDriverAssigned -> {
                stageTitle = getString(R.string.booking_status_fob_assigned)
                stageText = getStageText(R.string.ride_with_you_soon, R.string.your_driver_is_one_min_away, R.string.your_driver_is_away)
            }
            BookingStatus.Dispatched -> {
                stageTitle = context.getString(R.string.details_driver_dispatched)
                stageText = getStageText(R.string.ride_with_you_soon, R.string.your_driver_is_one_min_away, R.string.your_driver_is_away)
            }
            BookingStatus.PassengerOnBoard -> {
                // If the destination is not known don't show the text for welcome onboard.
                val hasDestination = booking.hasDestination()
                // An unknown destination leaves both title and text empty, which hides the footer.
                stageTitle = if (hasDestination) context.getString(R.string.welcome_onboard_new) else ""

                stageText =
                    if (hasDestination) when (booking.bookingStageType) {
                        BookingContent.StageType.VIA_1 -> getStageText(R.string.reach_soon_1_new, R.string.reach_in_1_min_new, R.string.reach_in_1_new)
                        BookingContent.StageType.VIA_2 -> getStageText(R.string.reach_soon_2_new, R.string.reach_in_2_min_new, R.string.reach_in_2_new)
                        else -> getStageText(R.string.reach_soon_dest_new, R.string.reach_in_dest_min_new, R.string.reach_in_dest_new)
                    }
                    else ""
            }
            BookingStatus.VehicleArrived -> {
                stageTitle = context.getString(R.string.driver_outside)

                // Non-null, non-empty vehicle details are joined with ", ", for example colour,
                // make and registration.
                val details = booking.vehicleDetails?.let {
                    listOfNotNull(
                        it.vehicleColour,
                        it.vehicleMake,
                        it.vehicleModel,
                        it.vehicleRegistrationNumber
                    ).filter { detail -> detail.isNotEmpty() }.joinToString()
                }

                stageText =
                    if (!details.isNullOrEmpty()) context.getString(R.string.car_has_arrived_car_details, details)
                    else context.getString(R.string.car_has_arrived_empty)
            }
            BookingStatus.ArrivedAtDestination -> {
                stageTitle = context.getString(R.string.arrived_at_destination_title_new)
                stageText = context.getString(R.string.arrived_at_destination_new)
            }
            else -> {
                stageTitle = ""
                stageText = ""
            }
        }

        // Show or hide the footer depending on the sheet state and text showing.
        showFooterLiveData.post(trackingSheetState == BottomSheetBehavior.STATE_COLLAPSED && !(stageTitle.isEmpty() && stageText.isEmpty()))
        stageTitleLiveData.post(stageTitle)
        stageTextLiveData.post(stageText)
    }

    /**
     * Shown only while Dispatched or VehicleArrived and when a pickup message exists.
     */
    private fun updateInstructions(booking: BookingContent) {
        val visible = !booking.pickupMessage.isNullOrEmpty() &&
                (booking.bookingStatus == BookingStatus.Dispatched || booking.bookingStatus == BookingStatus.VehicleArrived)

        instructionsLiveData.post(Triple(visible, booking.pickupMessage ?: "", booking.pickupMessageLabel ?: ""))
    }

    /**
     * Sets the reference text, the status colour and the header status. Stopped is shown as
     * Completed and NoFare as Cancelled; other statuses get an empty status text.
     */
    private fun updateJobStatus(booking: BookingContent) {
        val context = ApplicationInstance.context

        jobIdLiveData.post(context.getString(R.string.ref_value, booking.authorizationReferenceShort.trim()))

        // Status colour is used on the card icon and the status in the header.
        val statusColour =
            if (booking.bookingStatus != BookingStatus.NoFare && booking.bookingStatus != BookingStatus.Cancelled) ContextCompat.getColor(context, R.color.pickup_colour)
            else ContextCompat.getColor(context, R.color.red)
        statusColourLiveData.post(statusColour)

        val statusText = when (booking.bookingStatus) {
            BookingStatus.Completed, BookingStatus.Stopped -> context.getString(BookingStatus.Completed.statusAsString)
            BookingStatus.Cancelled, BookingStatus.NoFare -> context.getString(BookingStatus.Cancelled.statusAsString)
            else -> ""
        }
        bookingStatusLiveData.post(booking.isComplete() to statusText)

        iGoLiveData.post(Triple(booking.isMultiCompany() || booking.isIgo(), booking.isIgo(), booking.vendorName ?: ""))
    }

    /**
     * Sends every stop, the ETA and the index of the stop being headed to. Pickup is 0, VIA_1 is 1
     * and VIA_2 is 2. DROP_OFF is the count of earlier stops, so with one via it is 2 and with
     * none it is 1.
     */
    private fun updateMarkers(booking: BookingContent) {
        // The stop the passenger is currently heading to, none at the end of the journey.
        val stage =
            if (booking.bookingStatus != BookingStatus.ArrivedAtDestination && booking.bookingStatus != BookingStatus.VehicleArrived && !booking.isComplete()) {
                when (booking.bookingStageType) {
                    BookingContent.StageType.VIA_1 -> 1
                    BookingContent.StageType.VIA_2 -> 2
                    BookingContent.StageType.FOB, BookingContent.StageType.PICKUP -> 0
                    BookingContent.StageType.DROP_OFF -> if (booking.hasVia2()) 3 else if (booking.hasVia1()) 2 else 1
                    null -> null
                }
            }
            else null

        // Only show the follow on location if the status is follow on assigned.
        val fob = if (booking.fobLatLng != null && booking.status == BookingStatus.FollowOnDriverAssigned) booking.fobLatLng
        else null

        EVENT_TRACKING_MARKERS(
            fob,
            booking.fromAddressLatLng,
            booking.via1AddressLatLng,
            booking.via2AddressLatLng,
            booking.toAddressLatLng,
            taxiArriveEta,
            stage
        )
    }

    private fun updatePayInTaxi(booking: BookingContent) {
        // Only amounts above zero are shown. Zero, negative or missing amounts hide the detail.
        val payInTaxi = booking.displayPrice?.payInTaxiAmount?.takeIf { it.compareTo(BigDecimal.ZERO) > 0 }

        if (payInTaxi == null) {
            payInTaxiDetail.post(false to "")
            return
        }

        payInTaxiDetail.post(true to PaymentUtility.getFormattedPrice(booking.currency, payInTaxi) + "\n" + getString(R.string.in_taxi))
    }

    private fun updatePaymentType(booking: BookingContent) {
        // A card type with a known icon uses that card icon. Otherwise, or with no card type, the
        // payment method icon is used.
        val paymentType = booking.paymentMethod?.paymentType
        val paymentIcon = booking.cardType
            ?.let { PaymentUtility.getCreditCardIcon(it.toInt()) ?: PaymentUtility.getPaymentMethodIcon(paymentType) }
            ?: PaymentUtility.getPaymentMethodIcon(paymentType)

        val context = ApplicationInstance.context
        val description = when (paymentType) {
            PaymentMethod.PaymentType.PAYPAL -> context.getString(R.string.paypal_title)
            PaymentMethod.PaymentType.APPLE_PAY -> context.getString(R.string.apple_pay_title)
            PaymentMethod.PaymentType.GOOGLE_PAY -> context.getString(R.string.google_pay_title)
            PaymentMethod.PaymentType.MOBILE_PAY -> context.getString(R.string.mobile_pay_title)

            PaymentMethod.PaymentType.CREDIT_CARD ->
                booking.cardLastFour?.let { context.getString(R.string.booking_card, PaymentUtility.getCreditCardLastFour(it)) }
                    ?: context.getString(R.string.booking_screen_card)
            // Account payments show the booking's payment account text, which may be null.
            // Unlisted types fall back to the pay-in-vehicle text.
            PaymentMethod.PaymentType.PERSONAL_ACCOUNT,
            PaymentMethod.PaymentType.TRAVEL_ACCOUNT,
            PaymentMethod.PaymentType.PURSE_ACCOUNT -> booking.paymentAccount
            else -> context.getString(R.string.pay_in_vehicle)
        }

        paymentDetailLiveData.post(
            PaymentDetailState(
                paymentIcon,
                description,
                paymentType?.isDigitalWallet() == true,
                PaymentUtility.getDigitalWalletIconResId(paymentType)
            )
        )
    }

    /**
     * Shows the original price promo when there is one and quotes are shown. Loyalty bookings get
     * the gift icon, the loyalty colour and the gradient background; others get the promo icon in
     * header colour.
     */
    private fun updatePromo(booking: BookingContent) {
        val price = booking.displayPrice?.originalPrice
        val showPrice = price != null && showQuote
        val showBackground = showPrice && booking.hasLoyalty

        val promoText = quotes.first
        val promoIcon: RalvirexIcons.Icon
        val promoColour: Int
        if (booking.hasLoyalty) {
            promoIcon = RalvirexIcons.Icon.aci_gift
            promoColour = settingsController.loyaltyColour
        }
        else {
            promoIcon = RalvirexIcons.Icon.aci_promo
            promoColour = ContextCompat.getColor(ApplicationInstance.context, R.color.text_header)
        }

        promoBackgroundDetailLiveData.post(showBackground to gradientBackground)
        promoDetailLiveData.post(PromoData(showPrice, promoText, promoIcon, promoColour))

        val showEuros = booking.appendEuroCurrency
        val showBgn = booking.appendBgnCurrency
        val showConverted = showPrice && (showEuros || showBgn)

        // EUR takes priority over BGN when both flags are set.
        val convertedText = when {
            showEuros -> PaymentUtility.getFormattedPrice("EUR", booking.displayPrice?.originalPrice?.bgnToEuro)
            showBgn -> PaymentUtility.getFormattedPrice("BGN", booking.displayPrice?.originalPrice?.euroToBgn)
            else -> ""
        }

        promoDetailEuroLiveData.post(PromoData(showConverted, convertedText, promoIcon, promoColour))
    }

    /**
     * Shown only on complete bookings with a reward above zero. Cash schemes format it in the
     * default currency, appending EUR for BGN and BGN for EUR when settings allow. Point schemes
     * use the singular text for exactly 1 and the count text otherwise.
     */
    private fun updateReward(booking: BookingContent) {
        val visible = booking.isComplete() && booking.loyaltyReward.compareTo(BigDecimal.ZERO) > 0

        val rootPadding = if (visible) LOYALTY_ROOT_START_PADDING else 0
        val textPadding = if (visible) LOYALTY_TEXT_START_PADDING else 0
        loyaltyRewardVisibilityLiveData.post(Triple(visible, rootPadding, textPadding))

        if (!visible) return

        val outcome =
            if (booking.isLoyaltySchemeCash()) {
                val currency = settingsController.defaultCurrency
                PaymentUtility.getFormattedPrice(
                    currency,
                    booking.loyaltyReward,
                    appendEuro = currency == "BGN",
                    appendBgn = currency == "EUR" && settingsController.showBgnCurrency()
                )
            }
            else if (PaymentUtility.valueEqual(booking.loyaltyReward, BigDecimal.ONE)) ApplicationInstance.context.getString(R.string.reward_one_pt)
            else ApplicationInstance.context.getString(R.string.reward_any_pts, FormatUtility.decimalFormat.format(booking.loyaltyReward))

        loyaltyRewardTextLiveData.post(ApplicationInstance.context.getText(R.string.reward_you_have_accumulated, outcome))
    }

    private fun updateTip(booking: BookingContent) {
        // Only a gratuity above zero is shown, with integer formatting where the formatter allows.
        val tip = booking.gratuity?.value?.takeIf { it.compareTo(BigDecimal.ZERO) > 0 }

        if (tip == null) {
            tipDetail.post(false to "")
            return
        }

        tipDetail.post(true to PaymentUtility.getFormattedPrice(booking.currency, tip, forceIntegerIfAppropriate = true) + " " + getString(R.string.tip))
    }

    /**
     * Does nothing until the controller has provided a use case. The divider shows only when there
     * is no rate button and no rating. TipAndRate and Rate pick rate texts, and Rate shows
     * change-rating once rated; any other shown use case gets add-tip.
     */
    private fun updateTipAndRate(booking: BookingContent?) {
        if (booking == null) return
        val useCase = tipAndRateUseCase ?: return

        val showRate = useCase != PresentationController.UseCase.None

        rateAnimationLiveData.post(booking.vendorRating)
        driverCardDividerVisibilityLiveData.post(!showRate && booking.vendorRating == 0)
        rateButtonVisibilityLiveData.post(showRate)

        if (showRate) {
            val rateText = when (tipAndRateUseCase) {
                PresentationController.UseCase.TipAndRate -> R.string.rate_and_tip
                PresentationController.UseCase.Rate -> if (booking.vendorRating > 0) R.string.change_rating else R.string.rate_btn
                else -> R.string.add_tip
            }
            rateButtonTextLiveData.post(rateText)
        }
    }

    /**
     * Shown for complete, non-cancelled, non-no-fare bookings with a completed price while quotes
     * are shown.
     */
    private fun updateTotalPrice(booking: BookingContent) {
        val total = booking.displayPrice?.completedPrice?.let {
            PaymentUtility.getFormattedPrice(
                booking.currency,
                it,
                appendEuro = booking.appendEuroCurrency,
                appendBgn = booking.appendBgnCurrency
            )
        } ?: ""

        val visible = showQuote && total.isNotEmpty() && booking.isComplete() && !booking.isCancelled() && !booking.isNoFared()
        totalPrice.post(visible to total)
    }

    private fun updateVehicleName(booking: BookingContent) {
        vehicleDetailLiveData.post(capVehicleName ?: booking.vehicleSpecification.name)
    }

    /**
     * Recomputes every panel from the current booking. showQuote and quotes are set first because
     * the cancellation, deferred, cost, promo and total price updates read them.
     */
    private fun updateView() {
        val booking = getBooking() ?: return

        // Completed bookings ask whether the final price may be shown. Others need a destination
        // and a display price before asking about the quote, and otherwise quotes are hidden.
        showQuote =
            if (booking.bookingStatus == BookingStatus.Completed && booking.displayPrice != null) walletController.showBookingPrice(booking.paymentMethod)
            else if (booking.hasDestination() && booking.displayPrice != null) walletController.showBookingQuote(booking.paymentMethod)
            else false

        quotes = settingsController.getQuotes(booking.isFixedPrice(), booking.currency, booking.displayPrice)

        updateCompletedRoute(booking)
        updateActiveRoute(booking)
        updateDriverDetails(booking)
        updateMarkers(booking)
        updateJobStatus(booking)
        updateTipAndRate(booking)
        updatePaymentType(booking)
        updateInstructions(booking)
        updateCancellationProcessing(booking)
        updateDeferred(booking)
        updateCost(booking)
        updatePromo(booking)
        updateFooter(booking)
        updateReward(booking)
        updateAddresses(booking)
        updateVehicleName(booking)
        updateTotalPrice(booking)
        updateTip(booking)
        updatePayInTaxi(booking)

        cancelVisibilityLiveData.post(showCancel)
        shareVisibilityLiveData.post(booking.hasTrackingLink())

        // The pickup time is formatted into separate date and time strings. Either is null when
        // the date does not convert to a calendar.
        val pickupDate = booking.localPickupDate.toCalendar()?.bookingDateFormat()
        val pickupTime = booking.localPickupDate.toCalendar()?.bookingTimeFormat()
        pickupDateDetailLiveData.post(pickupDate to pickupTime)

        // Pay-at-end shows only before arrival and completion. Pay-in-taxi shows only at
        // ArrivedAtDestination.
        payAtEndVisibilityLiveData.post(booking.isPayAtEnd() && !booking.isComplete() && booking.bookingStatus != BookingStatus.ArrivedAtDestination)
        payInTaxiVisibilityLiveData.post(booking.bookingStatus == BookingStatus.ArrivedAtDestination)
        // Rebook is offered for bookings that are not upcoming, have a destination and are not
        // hail-to-app.
        rebookButtonVisibilityLiveData.post(!booking.isUpcoming() && booking.hasDestination() && !booking.isHailToApp())
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        viewModelScope.launch { updateView() }
    }

    /**
     * The first press collapses an open sheet and shows the map. A press on a collapsed sheet, or
     * before any state was reported, clears the booking, closes the rebook and tip scopes, and
     * returns to the list or home.
     */
    fun onBackKeyPressed(isVisible: Boolean) {
        if (!isVisible) return

        viewModelScope.launch {
            // Collapse the sheet first, otherwise leave tracking.
            val state = trackingSheetState
            if (state != null && state != BottomSheetBehavior.STATE_COLLAPSED) {
                trackingSheetStateLiveData.post(BottomSheetBehavior.STATE_COLLAPSED)
                EVENT_SHOW_MAP(true, animate = false)
                return@launch
            }

            logAction(AnalyticsController.ACTION.CLOSE)

            BookingController.clear()
            Bootstrap.close(Bootstrap.REBOOK_SCOPE)
            Bootstrap.close(Bootstrap.TIP_AND_RATE_SCOPE)

            if (saveStateHandle.get<Boolean>(FROM_BOOKING_LIST) == true)
                presentationController.popToBookingListFragment()
            else
                presentationController.popToHomeFragment()
        }
    }

    /**
     * Logged before the coroutine, then the presentation controller places the call for the
     * current booking.
     */
    fun onCallCLicked() {
        logAction(AnalyticsController.ACTION.PHONE)
        viewModelScope.launch {
            presentationController.callBooking(getBooking())
        }
    }

    fun onCancelClicked() {
        logAction(AnalyticsController.ACTION.CANCEL)
        viewModelScope.launch {
            presentationController.showCancelBookingDialog(getBooking())
        }
    }

    /**
     * Each active-route value is a pair of duration in seconds and route. A null value becomes a
     * zero duration with a null route, which routeUpdated ignores.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModelScope.launch {
            TrackingController.activeRouteLiveData.observe(owner) { activeRoute ->
                routeUpdated(activeRoute?.first ?: 0L, activeRoute?.second)
            }
        }
        viewModelScope.launch {
            setupTipAndRateObservers()

            // Periodically re-check whether the booking should still be tracked.
            statusTimer?.cancel()
            // Any earlier status timer is cancelled first, so repeated onCreate calls leave only
            // one timer.
            statusTimer = Timer.schedule(STATUS_REFRESH_INTERVAL, true) { checkBookingTracking() }
        }
    }

    /**
     * Stops all three timers and closes the tip-and-rate closeable. It also clears the shared
     * active route and the taxi marker so they do not stay on the map.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        // Stop the timers.
        statusTimer?.cancel()
        trackingTimer?.cancel()
        moveTaxiTimer?.cancel()

        tipAndRateOnScopeChangeClosable?.close()

        // Remove taxi and route.
        TrackingController.activeRouteLiveData.post(null)
        EVENT_CLEAR_TAXI_LOCATION()
    }

    /**
     * Works only on a collapsed sheet. It hides the overlay buttons and expands the sheet.
     */
    fun onFooterClicked() {
        viewModelScope.launch {
            if (trackingSheetState != BottomSheetBehavior.STATE_COLLAPSED) return@launch

            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.HIDE)
            showCancelLiveData.post(false)
            showShareLiveData.post(false)
            showMyLocationLiveData.post(false)
            trackingSheetStateLiveData.post(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    /**
     * On the first layout it replays the reported state through onSlide and onStateChanged. It
     * then computes the sheet height as 35 dp plus the card height plus a bottom part, which is
     * minimumHeight for current bookings or the standard margin otherwise, plus the inset. The map
     * padding is posted only when that height changes.
     */
    fun onGlobalLayout(isVisible: Boolean, visibleCardHeight: Int, minimumHeight: Int, state: Int?) {
        if (!isVisible) return
        val booking = getBooking() ?: return

        // On the first layout apply the sheet's reported state.
        if (firstGlobalLayout) {
            firstGlobalLayout = false

            if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                onSlide(0f)
                onStateChanged(BottomSheetBehavior.STATE_COLLAPSED)
            }
            else if (state == BottomSheetBehavior.STATE_EXPANDED) {
                onSlide(1f)
                onStateChanged(BottomSheetBehavior.STATE_EXPANDED)
            }
        }

        val bottom = (if (booking.isCurrent) minimumHeight.toFloat() else UiUtility.STANDARD_MARGIN_PX.toFloat()) +
                presentationController.bottomInset

        // Example: 105 px for 35 dp plus a 400 px card plus 200 px minimum plus a 48 px inset
        // gives 753. The map bottom padding is then 753 minus the standard margin.
        val height = (UiUtility.getDPToPixels(35) + visibleCardHeight + bottom).toInt()
        val mapBottomPadding = height - UiUtility.STANDARD_MARGIN_PX

        // If the sheet height changed, update the map padding.
        if (peakHeight != height) {
            peakHeight = height
            peakHeightLiveData.post(height)
            EVENT_UI_UPDATE_MAP_PADDING(0, presentationController.topInset, 0, mapBottomPadding)
        }
    }

    /**
     * Moves the map to the chosen stop and turns off taxi centring, so centerOnIcons does nothing
     * until my-location is clicked. Stages other than the four listed are ignored.
     */
    fun onLocationClicked(stage: BookingContent.StageType) {
        viewModelScope.launch {
            val booking = getBooking() ?: return@launch

            val position = when (stage) {
                BookingContent.StageType.PICKUP -> {
                    logAction("PickUp")
                    booking.fromAddressLatLng
                }
                BookingContent.StageType.VIA_1 -> {
                    logAction("Via1")
                    booking.via1AddressLatLng
                }
                BookingContent.StageType.VIA_2 -> {
                    logAction("Via2")
                    booking.via2AddressLatLng
                }
                BookingContent.StageType.DROP_OFF -> {
                    logAction("Destination")
                    booking.toAddressLatLng
                }
                else -> return@launch
            }

            LocationController.isCentreOnTaxi = false
            EVENT_SHOW_MAP(true, animate = false)

            trackingSheetStateLiveData.post(BottomSheetBehavior.STATE_COLLAPSED)
            showMyLocationLiveData.post(true)
            EVENT_MOVE_MAP_POSITION(position)
        }
    }

    /**
     * Turns centring back on and reframes the taxi and stops at once.
     */
    fun onMyLocationClicked() {
        logAction("CentreOnMe")
        viewModelScope.launch {
            LocationController.isCentreOnTaxi = true
            centerOnIcons()
        }
    }

    fun onRebookClicked() {
        logAction("Rebook")
        viewModelScope.launch {
            rebookController.rebook(getBooking())
        }
    }

    /**
     * Does nothing when the booking has no tracking link. Exceptions while building the chooser
     * are recorded and not rethrown.
     */
    fun onShareClicked() {
        logAction("Share")
        viewModelScope.launch {
            val url = getBooking()?.trackingLink ?: return@launch

            val shareIntent = Intent()
            shareIntent.apply {
                putExtra(Intent.EXTRA_SUBJECT, ApplicationInstance.context.getString(R.string.tracking_screen_share_subject))
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, ApplicationInstance.context.getString(R.string.tracking_screen_share_text) + " " + url)
                type = "text/html"
            }

            try {
                shareIntentLiveData.post(Intent.createChooser(shareIntent, null))
            } catch (ex: Exception) {
                CrashlyticsController.recordException(ex)
            }
        }
    }

    /**
     * The offset is clamped to 0 to 1 and scaled to alpha; 0.5 gives an alpha of 127 on the
     * background colour.
     */
    fun onSlide(sheetSlideOffset: Float) {
        viewModelScope.launch {
            // Fade the sheet background in as it slides up.
            backgroundAlphaLiveData.post(ColorUtils.setAlphaComponent(backgroundColour, (255 * sheetSlideOffset.coerceIn(0f, 1f)).toInt()))
        }
    }

    /**
     * Resets the layout flags so that the next onGlobalLayout applies the sheet state and posts a
     * height. It resumes any held taxi move, then refreshes from the booking.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        viewModelScope.launch {
            EVENT_SHOW_NAVIGATION_FAB(true)
            EVENT_SHOW_MAP(true)
            EVENT_MAP_CONFIG(MapViewModel.STATE.TRACK_BOOKING)
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)

            firstGlobalLayout = true
            peakHeight = 0

            startTaxiLocationUpdates()
            bookingStatusUpdated()
        }
    }

    /**
     * Stores the state before acting so that the footer and back key see it. Collapsed shows the
     * map and overlays, Expanded hides them and replays the rating animation, and Dragging hides
     * the overlays over a visible map. Other states are stored only.
     */
    fun onStateChanged(state: Int) {
        viewModelScope.launch {
            val booking = getBooking() ?: return@launch

            trackingSheetState = state
            when (state) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    logAction("Collapse")

                    EVENT_SHOW_MAP(true, animate = false)
                    EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)
                    setupAnimationsLiveData.post(true)
                    showCancelLiveData.post(showCancel)
                    showFooterLiveData.post(showFooter)
                    showShareLiveData.post(booking.hasTrackingLink())
                    showMyLocationLiveData.post(!LocationController.isCentreOnTaxi)
                }
                BottomSheetBehavior.STATE_EXPANDED -> {
                    logAction("Expand")

                    EVENT_SHOW_MAP(false, animate = false)
                    EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.HIDE)
                    setupAnimationsLiveData.post(false)
                    showCancelLiveData.post(false)
                    showFooterLiveData.post(false)
                    showShareLiveData.post(false)
                    showMyLocationLiveData.post(false)

                    rateAnimationLiveData.post(booking.vendorRating)
                }
                BottomSheetBehavior.STATE_DRAGGING -> {
                    EVENT_SHOW_MAP(true, animate = false)
                    EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.HIDE)
                    setupAnimationsLiveData.post(true)
                    showCancelLiveData.post(false)
                    showFooterLiveData.post(false)
                    showShareLiveData.post(false)
                    showMyLocationLiveData.post(false)
                }
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        viewModelScope.launch {
            EVENT_SHOW_NAVIGATION_FAB(false)
        }
    }

    /**
     * Records that the rating was prompted, then opens the tip screen for the Tip case or the
     * rating screen otherwise. A None use case closes the tip-and-rate scope instead.
     */
    fun onTipAndRateClicked() {
        viewModelScope.launch {
            // If there is no data or no option, then just tidy up the scope and return.
            if (getBooking() == null) return@launch
            val useCase = tipAndRateUseCase ?: return@launch

            if (useCase == PresentationController.UseCase.None) {
                Bootstrap.close(Bootstrap.TIP_AND_RATE_SCOPE)
                return@launch
            }

            PreferencesController.saveBookingRatingPrompted(bookingId)

            if (useCase == PresentationController.UseCase.Tip) {
                logAction("TipOnly")
                getTipAndRateController().onTipSelected()
                presentationController.showTipFragment(useCase)
            }
            else {
                // Rate, this will flow on into tipping.
                logAction(if (useCase == PresentationController.UseCase.TipAndRate) "RateThenTip" else "RateOnly")
                getTipAndRateController().onRateSelected()
                presentationController.showRateBookingFragment(useCase)
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        viewModelScope.launch {
            bookingStatusUpdated()
        }
    }

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        viewModelScope.launch {
            checkBookingTracking()
        }
    }

    @Subscribe
    fun handle(event: EVENT_BOOKING_CANCELLATION_RESPONSE) {
        viewModelScope.launch { bookingStatusUpdated() }
    }

    /**
     * Uses the phone's location only for a current PassengerOnBoard booking with a known call
     * sign. Null-island points are ignored, as are points within 10 of the snapped taxi or of the
     * previous user position.
     */
    @Subscribe
    fun handle(event: EVENT_NEW_LOCATION) {
        viewModelScope.launch {
            val booking = getBooking() ?: return@launch
            if (!booking.isCurrent) return@launch
            if (booking.status != BookingStatus.PassengerOnBoard) return@launch

            val callSign = vehicleCallSign ?: return@launch

            if (event.latLng.isNullIsland) return@launch
            if (!snappedTaxiLocation.isNullIsland && snappedTaxiLocation.isSame(event.latLng, MIN_DISTANCE_FOR_VEHICLE_MOVE))
                return@launch

            // If the user hasn't moved far enough, don't redraw the markers.
            if (!currentUserLatLng.isNullIsland && currentUserLatLng.isSame(event.latLng, MIN_DISTANCE_FOR_VEHICLE_MOVE))
                return@launch

            currentUserAccuracy = event.accuracy
            currentUserLatLng = event.latLng

            checkShouldStartLocationUpdates(booking, callSign, event.heading)
        }
    }

    /**
     * Stores the raw car position, which checkShouldStartLocationUpdates may swap for the
     * passenger's location.
     */
    @Subscribe
    fun handle(event: EVENT_GET_CAR_LOCATION) {
        viewModelScope.launch {
            val booking = getBooking() ?: return@launch
            if (!booking.isCurrent) return@launch
            val callSign = vehicleCallSign ?: return@launch

            rawTaxiLatLng = event.latLng
            checkShouldStartLocationUpdates(booking, callSign, event.heading)
        }
    }

    /**
     * Hides the loading indicator and redraws every panel with the new vehicle details.
     */
    @Subscribe
    fun handle(event: EVENT_GET_CAR_DETAILS_RESPONSE) {
        viewModelScope.launch {
            loadingVehicleDetailsLiveData.post(false)
            updateView()
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE) {
        viewModelScope.launch {
            snappedPointsUpdated(event.snappedPoints, event.heading, event.vehicleCallSign)
        }
    }

    /**
     * Only past bookings draw this saved route. Current bookings draw their active route through
     * routeUpdated.
     */
    @Subscribe
    fun handle(event: EVENT_GET_BOOKING_ROUTE_RESPONSE) {
        viewModelScope.launch {
            val booking = getBooking() ?: return@launch
            if (booking.isCurrent) return@launch

            gettingRoute = false
            EVENT_SHOW_ROUTE(event.points)
        }
    }

    /**
     * A user map move stops automatic centring and offers the my-location button.
     */
    @Subscribe
    fun handle(event: EVENT_MAP_MOVE) {
        viewModelScope.launch {
            LocationController.isCentreOnTaxi = false
            showMyLocationLiveData.post(true)
        }
    }

    /**
     * Events for other booking ids are ignored.
     */
    @Subscribe
    fun handle(event: EVENT_DRIVER_BITMAP_LOADED) {
        viewModelScope.launch {
            val booking = getBooking() ?: return@launch
            if (event.bookingId != bookingId) return@launch // Ensure the bitmap was downloaded for this booking.
            driverPictureLiveData.post(ImageController.getDriverBitmap(booking))
        }
    }

    /**
     * Payment row state: icon, description, whether the method is a digital wallet, and the wallet
     * icon resource.
     */
    data class PaymentDetailState(
        val icon: IIcon,
        val description: String?,
        val isDigitalWallet: Boolean,
        val digitalWalletIcon: Int
    )

    /**
     * Promo row state, used both for the main price and for the converted currency line.
     */
    data class PromoData(
        val promoVisible: Boolean,
        val promoText: String,
        val promoIcon: RalvirexIcons.Icon,
        val promoColour: Int
    )

    /**
     * One queued taxi move. duration is a var because startTaxiLocationUpdates scales it in place
     * before scheduling the next step.
     */
    @Parcelize
    data class TaxiWrapper(
        val point: LatLng,
        val heading: Float,
        var duration: Long,
        val callSign: String
    ) : Parcelable
}
