/*
 * Runs the screen shown while a booking waits for a driver. start(bookingId) stores the id and
 * sets up the cancel timer, the confirmation check, the map, the markers, the vehicle details and
 * a watch on alt-vehicle timeouts. Booking data is always read fresh from bookingListController
 * through that id. Results reach the UI through LiveData, one-shot LiveData and a shared flow, and
 * map changes go out as EVENT_ calls. Repeating timers drive map refreshes and confirmation
 * checks. Once the booking's screen is no longer AWAITING_DRIVER, checkBookingState closes the
 * scope and moves on, and onScopeClose cancels every timer and the job.
 */
package com.ralvirex.premiumapp3.services

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_TRACKING_MARKERS
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AnalyticsController.FLOW
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.getDpToPx
import com.ralvirex.premiumapp3.utils.isLowMemoryDevice
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.utils.toCalendar
import com.ralvirex.premiumapp3.utils.post
import com.ralvirex.premiumapp3.viewmodels.post
import com.ralvirex.premiumapp3.viewmodels.MapViewModel.STATE
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.util.Calendar
import java.util.TimerTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback

class AwaitingDriverController : BaseController() {

    companion object {
        /**
         * Seconds after the booking's UTC date before the cancel option is shown.
         */
        private const val SHOW_CANCEL_DELAY = 30
        /**
         * Period in milliseconds of the updateMapLocations loop, which also sets the pace of the
         * bounds and zoom alternation in animateMap.
         */
        private const val TIMER_DELAY = 10000L
        private const val MAP_ZOOM = 16f
        private const val MAP_ANIMATION_DURATION = 700

        /** Leaves the awaiting-driver screen for [booking]'s own screen (the body of showBooking's timer). */
        @JvmStatic
        fun handleBooking(controller: AwaitingDriverController, booking: BookingContent): Any {
            Bootstrap.close(Bootstrap.AWAITING_DRIVER_SCOPE)
            // The scope is closed before navigating, and the result of showBookingScreen is passed
            // back to the caller unchanged.
            return controller.presentationController.showBookingScreen(booking)
        }
    }

    override val flowName = { FLOW.TRACKING }

    /**
     * Set only by start. Until then booking is null, so every method that reads the booking
     * returns early.
     */
    var bookingId: Int? = null
        private set
    private var timeToCancelTimer: TimerTask? = null
    private var confirmationTimer: TimerTask? = null
    private var mapMoveTimer: TimerTask? = null
    /**
     * Collects alt-vehicle confirmation timeouts. setupAltVehicleClosedJob cancels any earlier job
     * before replacing it, and onScopeClose cancels it.
     */
    private var altVehicleControllerClosedJob: Job? = null

    val updateMessage = MutableLiveData<String>()
    val updateVehicleName = MutableLiveData<String>()
    val updateVehicleBitmap = MutableLiveData<Bitmap?>()
    val updateDriverBitmap = MutableLiveData<Bitmap?>()
    val updateBooking = MutableLiveData<BookingUI>()
    val showCancel = MutableLiveData<Boolean>()
    /**
     * One-shot signals posted by checkBookingState when the found-driver animation is played
     * instead of navigating straight away.
     */
    val showBookingSuccess = SingleObserverConsumableLiveData<Unit>()
    val showFoundDriver = SingleObserverConsumableLiveData<Unit>()
    /**
     * Emitted once on each updateMapLocations pass that finds the booking confirmed.
     */
    val removePulse = MutableSharedFlow<Unit>()

    /**
     * The scope and controller are looked up again on every access. The isCallbackRegistered flag
     * on the instance stops the scope callback from being added twice when the same controller
     * comes back.
     */
    private val altVehicleController: AltVehicleController get() {
        val scope = Bootstrap.getScope(Bootstrap.ALT_VEHICLE_SCOPE)
        val controller = scope.get<AltVehicleController>()
        // Register the scope callback once per controller instance
        if (controller is OnScopeCallback && !controller.isCallbackRegistered) {
            controller.isCallbackRegistered = true
            scope.registerCallback(controller as ScopeCallback)
        }
        return controller
    }

    /**
     * Resolved once when the controller is built. updateMessage cycles through these strings while
     * no driver has been offered.
     */
    private val searchingMessages = listOf(
        ApplicationInstance.context.getString(R.string.looking_for_a_car),
        ApplicationInstance.context.getString(R.string.still_looking_for_a_car),
        ApplicationInstance.context.getString(R.string.extending_our_search)
    )
    private var currentMessageIndex = 0

    /**
     * Next point that animateMap zooms to. It wraps by modulo of mapAnimationLocations.size.
     */
    private var currentZoomLocationIndex = 0
    private var mapAnimationLocations = listOf<LatLng>()

    /**
     * Alternates animateMap between fitting all points and zooming to one point. resetSearching
     * sets it back to false.
     */
    private var isZoom = false

    fun showBooking() {
        // Hide this controller, show tracking screen
        val booking = bookingNotAwaitingDriver ?: return
        Timer.schedule(100L) {
            Bootstrap.close(Bootstrap.AWAITING_DRIVER_SCOPE)
            presentationController.showBookingScreen(booking)
        }
    }

    val booking: BookingContent? get() =
        bookingId?.let { bookingListController.getBooking(it) }

    /**
     * Together with bookingNotAwaitingDriver this splits a found booking by screen: exactly one of
     * the two is non-null. Both are null when there is no id or no matching booking.
     */
    private val bookingAwaitingDriver: BookingContent? get() {
        val booking = booking ?: return null
        val screen = bookingListController.getBookingScreen(booking)
        if (screen == BookingScreen.AWAITING_DRIVER) return booking
        return null
    }

    private val bookingNotAwaitingDriver: BookingContent? get() {
        val booking = booking ?: return null
        val screen = bookingListController.getBookingScreen(booking)
        if (screen != BookingScreen.AWAITING_DRIVER) return booking
        return null
    }

    override fun onScopeClose(scope: Scope) {
        super.onScopeClose(scope)

        // Every pending task is cancelled and cleared, so that no timer runs setup code again
        // after the scope closes.
        timeToCancelTimer?.cancel()
        timeToCancelTimer = null

        confirmationTimer?.cancel()
        confirmationTimer = null

        mapMoveTimer?.cancel()
        mapMoveTimer = null

        altVehicleControllerClosedJob?.cancel()
        altVehicleControllerClosedJob = null

        // The alt-vehicle scope is closed together with this one.
        Bootstrap.close(Bootstrap.ALT_VEHICLE_SCOPE)
    }

    fun start(bookingId: Int) {
        this.bookingId = bookingId

        // Each step reads the booking again and returns early if it is not in the state that step
        // needs.
        setupCancel()
        setupConfirmation()
        updateMapLocations()
        updateMarkers()
        updateVehicleSpecification()
        setupAltVehicleClosedJob()
    }

    private fun setupAltVehicleClosedJob() {
        altVehicleControllerClosedJob?.cancel()
        altVehicleControllerClosedJob = CoroutineUtility.workScope().launch {
            // Each timeout emission schedules setupConfirmation 100 ms later, which reschedules
            // the confirmation timer and calls checkBookingState.
            altVehicleController.checkConfirmationTimeout.collectLatest {
                Timer.schedule(100L) {
                    setupConfirmation()
                }
            }
        }
    }

    private fun setupCancel() {
        // The earlier timer is cancelled first, so repeated calls from start and from events leave
        // at most one pending cancel timer.
        timeToCancelTimer?.cancel()
        val booking = bookingAwaitingDriver ?: return

        val now = Calendar.getInstance()
        // If the booking date cannot be converted, the current time is used instead. For a booking
        // made at time T the cancel option appears at T+30 s. With the fallback it appears 30 s
        // after this call.
        val bookingDate = booking.utcBookingDate.toCalendar() ?: Calendar.getInstance()
        bookingDate.add(Calendar.SECOND, SHOW_CANCEL_DELAY)

        if (now.after(bookingDate)) {
            showCancel.post(true)
        } else {
            timeToCancelTimer = Timer.schedule(bookingDate.time) {
                showCancel.post(true)
            }
        }
    }

    /**
     * While the booking awaits a driver, no driver has been offered and the setting is on, this
     * method reschedules itself. It ends with checkBookingState in every case.
     */
    internal fun setupConfirmation() {
        confirmationTimer?.cancel()
        //TO-DO: Check if it still is main booking and awaiting driver?
        val booking = bookingAwaitingDriver
        val isConfirmingBooking = booking != null && !booking.isDriverOffered
                && settingsController.isShowBookingConfirmationOnAsapBookings
        if (booking != null && isConfirmingBooking) {
            val bookingUpdateDate = booking.utcLastUpdateDate.toCalendar()
            var delay = 0L
            bookingUpdateDate?.run {
                add(Calendar.SECOND, settingsController.getBookingConfirmationTimeout())
                // The delay is last update + timeout − now, clamped at 0. Example: last update 10
                // s ago with a 30 s timeout gives 20 s, so the timer fires after about 20.1 s. If
                // the update date cannot be converted, the delay stays 0 and the check repeats
                // every 100 ms.
                delay = (timeInMillis - System.currentTimeMillis()).coerceAtLeast(0L)
            }
            confirmationTimer = Timer.schedule(100L + delay) {
                setupConfirmation()
            }
        }
        checkBookingState()
    }

    private fun checkBookingState() {
        // Nothing happens while the booking still awaits a driver.
        val booking = bookingNotAwaitingDriver
        if (booking == null) return
        else if (booking.isCancelled && BookingStateCacheController.hasPreviousState(bookingId)) {
            Bootstrap.close(Bootstrap.AWAITING_DRIVER_SCOPE)
            BookingStateCacheController.setToPreviousState()
            presentationController.popToBookingFragment()
            return
        }

        val bookingScreen = bookingListController.getBookingScreen(booking)
        val isConfirmationScreen = bookingScreen.isConfirmation
        val isAltVehicleOffered = altVehicleController.isActive
        // On a confirmation screen with an active alt-vehicle offer, this returns without
        // navigating.
        if (isConfirmationScreen && isAltVehicleOffered) return

        val noAnimations = !AnimationUtility.areSystemAnimationsEnabled()
                || ApplicationInstance.context.isLowMemoryDevice()
        val isTrackingScreen = bookingScreen == BookingScreen.TRACKING
        val isBookingActive = booking.isActive

        // Any active alt-vehicle offer is cleared in the background before the screen changes.
        if (isAltVehicleOffered) CoroutineUtility.workScope().launch {
            altVehicleController.clearDown()
        }

        // With animations off, on a low-memory device, on a non-tracking screen or with an
        // inactive booking, the screen changes at once. Otherwise map moves stop and the success
        // and found-driver signals are posted.
        if (noAnimations || !isTrackingScreen || !isBookingActive) {
            showBooking()
        }
        else {
            mapMoveTimer?.cancel()
            showBookingSuccess.post()
            showFoundDriver.post()
        }
    }

    private fun updateBookingUi(booking: BookingContent) {
        val isConfirmed = booking.isConfirmed
        val isDriverOffered = booking.isDriverOffered
        // Missing vehicle details become empty strings, so BookingUI never carries nulls.
        val driverName = booking.vehicleDetails?.driverName ?: ""
        val badgeId = booking.vehicleDetails?.badgeId ?: ""
        val rating = booking.vehicleDetails?.rating?.rating?.toString() ?: ""
        val vehicle = UiUtility.getVehicleDetails(booking)
        val showDriverOfferedCard = settingsController.showDriverOfferedCard()
        // "As directed" is shown only when the booking has no destination and the setting allows
        // it.
        val showAsDirected = booking.toAddress == null
                && settingsController.asDirectedEnabled

        updateBooking.post(BookingUI(
            isConfirmed, isDriverOffered, driverName, badgeId,
            rating, vehicle, showDriverOfferedCard, showAsDirected
        ))
    }

    private fun updateMapLocations() {
        val booking = bookingAwaitingDriver ?: return

        updateBookingUi(booking)
        val isConfirmed = booking.isConfirmed
        // Confirmed bookings show the map and drop the pulse. emit suspends, so it is launched on
        // the work scope.
        if (isConfirmed) {
            EVENT_SHOW_MAP(true, true)
            EVENT_MAP_CONFIG(STATE.AWAITING_DRIVER)

            CoroutineUtility.workScope().launch {
                removePulse.emit(Unit)
            }
        }
        else if (booking.isDriverOffered) {
            EVENT_SHOW_MAP(true, false)
            EVENT_MAP_CONFIG(STATE.DRIVER_OFFERED)
            // Called on every pass while a driver is offered, so the message index and isZoom
            // restart each time.
            resetSearching()
            EVENT_GET_SCREEN_POSITION()

            val driverBitmap =  ImageController.getDriverBitmap(booking, true)
            updateDriverBitmap.post(driverBitmap)
        }

        // Example: a confirmed booking with a pickup, no vias and a destination gives two points.
        // Points at 0,0 are removed.
        mapAnimationLocations = if (booking.isConfirmed) {
            listOfNotNull(
                booking.fromAddressLatLng,
                booking.via1AddressLatLng,
                booking.via2AddressLatLng,
                booking.toAddressLatLng
            ).filterNot { isNullIsland(it) }
        }
        else if (booking.isDriverOffered) {
            listOfNotNull(
                booking.fromAddressLatLng,
                booking.vehicleDetails?.vehicleLatLng
            ).filterNot { isNullIsland(it) }
        }
        else {
            listOfNotNull(booking.fromAddressLatLng).filterNot { isNullIsland(it) }
        }

        updateMessage()
        animateMap()

        // The method reschedules itself every TIMER_DELAY. The loop ends once the booking leaves
        // AWAITING_DRIVER, because the early return then skips the reschedule.
        mapMoveTimer?.cancel()
        mapMoveTimer = Timer.schedule(TIMER_DELAY) {
            updateMapLocations()
        }
    }

    private fun animateMap() {
        // Only animate while the booking is awaiting a driver.
        val booking = bookingAwaitingDriver ?: return
        if (mapAnimationLocations.isEmpty()) return

        val latLngBounds = LatLngBounds.Builder().apply {
            mapAnimationLocations.forEach { include(it) }
        }.build()

        // While a driver is offered, the bounds of pickup and vehicle are always fitted, and
        // isZoom is not toggled.
        if (booking.isDriverOffered){
            EVENT_MAP_BOUNDS_UPDATED(
                latLngBounds.northeast, latLngBounds.southwest,
                getDpToPx(96),
                MAP_ANIMATION_DURATION
            )
            return
        }
        else if (mapAnimationLocations.size == 1) {
            val onlyMapLocation = mapAnimationLocations.first()
            EVENT_MOVE_MAP_POSITION(onlyMapLocation, true, MAP_ANIMATION_DURATION, MAP_ZOOM)
            return
        }
        else if (isZoom) {
            val mapLocation = mapAnimationLocations[currentZoomLocationIndex]
            EVENT_MOVE_MAP_POSITION(mapLocation, true, MAP_ANIMATION_DURATION, MAP_ZOOM)
            incrementZoomLocationsIndex()
        }
        else {
            EVENT_MAP_BOUNDS_UPDATED(
                latLngBounds.northeast, latLngBounds.southwest,
                getDpToPx(96),
                MAP_ANIMATION_DURATION
            )
        }
        isZoom = !isZoom
    }

    val fromAddressLatLng get() = booking?.fromAddressLatLng
    val via1AddressLatLng get() = booking?.via1AddressLatLng
    val via2AddressLatLng get() = booking?.via2AddressLatLng
    val toAddressLatLng get() = booking?.toAddressLatLng

    private fun updateMarkers() {
        val booking = bookingAwaitingDriver ?: return
        // When confirmed, no driver position is sent. When a driver is offered, the pickup point
        // is sent as the driver position. While searching, no marker event is sent at all.
        val driverLatLng = when {
            booking.isConfirmed -> null
            booking.isDriverOffered -> fromAddressLatLng
            else -> return
        }
        EVENT_TRACKING_MARKERS(null, driverLatLng, null, null, null, null, null)
    }

    private fun updateMessage() {
        val booking = bookingAwaitingDriver ?: return
        // While searching, the messages rotate looking, still looking, extending, then back to the
        // first, one step per updateMapLocations pass.
        val message = if (booking.isDriverOffered) {
            ApplicationInstance.context.getString(R.string.checking_with_the_driver)
        }
        else {
            val msg = searchingMessages[currentMessageIndex]
            incrementSearchingMessagesIndex()
            msg
        }
        updateMessage.post(message)
    }

    fun getMapConfigState(): STATE {
        // Falls back to AWAITING_DRIVER when the booking is missing.
        return if (booking?.isDriverOffered == true) STATE.DRIVER_OFFERED else STATE.AWAITING_DRIVER
    }

    private fun updateVehicleSpecification() {
        // This runs on any screen, because it reads booking rather than bookingAwaitingDriver.
        val booking = booking ?: return
        val specification = settingsController.getMatchingVehicleSpecification(booking.vehicleSpecificationName)
        val bitmap = ImageController.getVehicleBitmapWithSpec(specification, true)
        updateVehicleName.post(specification.name ?: "")
        updateVehicleBitmap.post(bitmap)
    }

    private fun incrementZoomLocationsIndex() {
        // The size is at least 2 here, because animateMap returns earlier for empty and
        // single-point lists.
        currentZoomLocationIndex = (currentZoomLocationIndex + 1) % mapAnimationLocations.size
    }

    private fun incrementSearchingMessagesIndex() {
        currentMessageIndex = (currentMessageIndex + 1) % searchingMessages.size
    }

    private fun resetSearching() {
        currentMessageIndex = 0
        isZoom = false
    }

    val isConfirmed: Boolean get() = booking?.isConfirmed ?: false
    val isDriverOffered: Boolean get() = booking?.isDriverOffered ?: false

    //region Events
    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        // Messages for other bookings are ignored. This repeats start's steps except the vehicle
        // details and the alt-vehicle job.
        if (event.event.bookingId != bookingId) return
        setupCancel()
        setupConfirmation()
        updateMapLocations()
        updateMarkers()
    }

    @Subscribe
    fun handle(event: EVENT_BOOKING_CANCELLATION_RESPONSE) {
        // The scope closes first. Then the app returns to the booking fragment if this id has a
        // cached previous state, or to the home fragment if not.
        Bootstrap.close(Bootstrap.AWAITING_DRIVER_SCOPE)
        if(BookingStateCacheController.hasPreviousState(bookingId)){
            BookingStateCacheController.setToPreviousState()
            presentationController.popToBookingFragment()
        }
        else{
            presentationController.popToHomeFragment()
        }
    }

    @Subscribe
    fun handle(event: EVENT_VEHICLE_BITMAP_LOADED) {
        val booking = booking ?: return
        val specification = settingsController.getMatchingVehicleSpecification(booking.vehicleSpecificationName)
        // Bitmap loads for other vehicle specifications are ignored.
        if (specification.id != event.id) return
        val bitmap = ImageController.getVehicleBitmapWithSpec(specification)
        updateVehicleBitmap.post(bitmap)
    }

    @Subscribe
    fun handle(event: EVENT_DRIVER_BITMAP_LOADED) {
        // Only bitmaps for this booking, while it awaits a driver, update the driver image.
        if (bookingId != event.bookingId) return
        val booking = bookingAwaitingDriver ?: return
        val driverBitmap =  ImageController.getDriverBitmap(booking)
        updateDriverBitmap.post(driverBitmap)
    }

    @Subscribe
    fun handle(event: EVENT_UI_BOOKING_LIST_UPDATED) {
        // Any booking-list change refreshes the vehicle name and bitmap.
        updateVehicleSpecification()
    }
    //endregion
}
