/*
 * Forwards AwaitingDriverController's LiveData to the waiting screen and adds its own map signals.
 * onCreate starts the controller for the booking id held in saved state and observes its booking
 * updates. Between resume and pause, a repeating timer asks BookingListController for that
 * booking's status every POLL_INTERVAL_MS; pause and onCleared cancel it. Screen-position and zoom
 * events from the bus feed pickupScreenPosition and mapZoomed.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.Bitmap
import android.graphics.Point
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import com.ralvirex.premiumapp3.events.EVENT_MAP_ZOOM
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.AwaitingDriverController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.BookingUI
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Timer
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject
import java.util.TimerTask

/**
 * Waiting for a driver: the searching messages, the vehicle, the offered driver, cancel; the
 * booking's status is polled while the screen is showing.
 */
class AwaitingDriverViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    /**
     * Resolved on first use from the awaiting-driver Bootstrap scope, while bookingListController
     * comes from the default Koin context.
     */
    private val controller: AwaitingDriverController by Bootstrap.inject(Bootstrap.AWAITING_DRIVER_SCOPE)
    private val bookingListController: BookingListController by inject()

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.TRACKING }
    override val screenName: () -> String = { if (controller.isDriverOffered) "DriverOffered" else "AwaitingDriver" }
    override val className: String = "AwaitingDriverFragment"

    /**
     * Read from saved state on each access; when it is null, the controller is not started and
     * nothing is polled.
     */
    private val bookingId: Int? get() = saveStateHandle["BOOKING_ID"]
    /**
     * Holds the running poll timer so it can be cancelled; startPolling keeps at most one per
     * model.
     */
    private var pollTimer: TimerTask? = null

    val message: LiveData<String> get() = controller.updateMessage
    val vehicleName: LiveData<String> get() = controller.updateVehicleName
    val vehicleBitmap: LiveData<Bitmap?> get() = controller.updateVehicleBitmap
    val driverBitmap: LiveData<Bitmap?> get() = controller.updateDriverBitmap
    val showCancel: LiveData<Boolean> get() = controller.showCancel
    val showBookingSuccess: LiveData<Unit> get() = controller.showBookingSuccess
    val showFoundDriver: LiveData<Unit> get() = controller.showFoundDriver
    /**
     * Built once on first read, so every observer gets the same LiveData over the controller's
     * removePulse.
     */
    val removePulse: LiveData<Unit> by lazy { controller.removePulse.asLiveData() }
    val bookingUi = MutableLiveData<BookingUI>()
    /** Where the pickup is on screen, for the searching pulse. */
    val pickupScreenPosition = MutableLiveData<Point?>()
    val mapZoomed = MutableLiveData<Unit>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        bookingId?.let { controller.start(it) }
        // The observation is tied to the owner's lifecycle, and each update passes through
        // onBookingUiChanged.
        controller.updateBooking.observe(owner) { onBookingUiChanged(owner, this, it) }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Polling runs only while the screen is resumed, so no status checks are sent while it is
        // paused.
        startPolling(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        stopPolling(this)
    }

    fun onCancelClicked() {
        logAction(AnalyticsController.ACTION.CANCEL)
        presentationController.showCancelBookingDialog(controller.booking)
    }

    /** A driver is found: the booking moves on to its own screen. */
    fun onFoundDriverShown() = controller.showBooking()

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popToHomeFragment()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any timer still running, so its ticks stop reaching the controllers once the
        // model is gone.
        stopPolling(this)
    }

    @Subscribe
    fun handle(event: EVENT_SCREEN_POSITION) = post(pickupScreenPosition, event.pickupScreenLocation)

    @Subscribe
    fun handle(event: EVENT_MAP_ZOOM) = post(mapZoomed)

    companion object {
        private const val POLL_INTERVAL_MS = 10_000L

        @JvmStatic
        fun onBookingUiChanged(owner: LifecycleOwner, model: AwaitingDriverViewModel, ui: BookingUI) {
            // Posts the new booking state first, then lets the controller decide whether to leave
            // this screen.
            post(model.bookingUi, ui)
            // A booking that no longer waits for a driver moves on to its own screen.
            model.controller.showBooking()
        }

        @JvmStatic
        fun startPolling(model: AwaitingDriverViewModel): Any {
            // Without a booking id nothing is scheduled; the Unit returns satisfy the declared Any
            // type.
            val id = model.bookingId ?: return Unit
            // Cancels any earlier timer first, so repeated resumes never stack timers. With 10_000
            // ms as both delay and period, the first check goes out 10 s after resume and then
            // every 10 s. The shared Timer runs each tick on the main thread.
            stopPolling(model)
            model.pollTimer = Timer.schedule(POLL_INTERVAL_MS, POLL_INTERVAL_MS) {
                model.bookingListController.sendCheckBookingStatus(id)
                // The refreshed booking no longer makes its events news, so each tick hands on one that has moved on.
                model.controller.setupConfirmation()
            }
            return Unit
        }

        @JvmStatic
        fun stopPolling(model: AwaitingDriverViewModel): Any {
            model.pollTimer?.cancel()
            model.pollTimer = null
            return Unit
        }
    }
}
