/*
 * Polls the server for app events on a timer, filters them, and turns each one into a toast,
 * dialog or screen for the signed-in user. startEventsCycle schedules getEvents. Each response is
 * appended to appEventQueue under eventLock, then trimEvents cuts it to one relevant event per
 * booking and handleEvents hands the survivors to processAppEvent, which routes them by type to
 * the perform handlers. Events stay queued until isReady() holds and onReadyToDisplayEvents has
 * set isReadyToDisplay. A logout event stops the timer and resets this state.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feed.GetAppBookingById
import com.ralvirex.premiumapp3.feed.GetAppEventsForUser
import com.ralvirex.premiumapp3.feeddata.AddFavouriteReminder
import com.ralvirex.premiumapp3.feeddata.AppEvent
import com.ralvirex.premiumapp3.feeddata.AppEventType
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.CancellationCharge
import com.ralvirex.premiumapp3.feeddata.NoFareCharge
import com.ralvirex.premiumapp3.feeddata.PartialPayment
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.UiUtility
import com.google.gson.Gson
import java.math.BigDecimal
import java.util.HashSet
import java.util.LinkedList
import java.util.TimerTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.scope.ScopeCallback

object EventController : KoinComponent {
    // Constants
    private const val REFRESH_EVENT_PERIOD: Long = 30000            // 30s
    /**
     * Polling period for turbo mode, in milliseconds; converted to Int, it is also passed as the
     * display length of most toasts here.
     */
    private const val REFRESH_SHORT_EVENT_PERIOD: Long = 5000       // 5s

    // State flags
    var isPayAtEndActive = false
    /**
     * Stays true until handleEvents first gets past its readiness checks; while true,
     * isImportantEvent keeps Cancelled and NoFare events whatever their status. Logout sets it
     * back to true.
     */
    private var firstEventCheck = true
    /**
     * True while a polling timer is scheduled; startEventsCycle uses it to avoid rescheduling when
     * nothing changed.
     */
    private var isActive = false
    /**
     * Set only by onReadyToDisplayEvents and cleared on logout; while false, handleEvents leaves
     * the queue untouched, so events build up.
     */
    private var isReadyToDisplay = false
    /**
     * The polling mode of the current timer, read by startEventsCycle both as the default argument
     * and to detect a mode change.
     */
    private var turboMode = false
    /**
     * Handle of the running schedule; it is cancelled before every reschedule and on stop, so at
     * most one schedule made here stays live.
     */
    private var timer: TimerTask? = null

    private val presentationController: PresentationController by inject()
    private val bookingListController: BookingListController by inject()
    private val settingsController: SettingsController by inject()

    /**
     * Serialises the append, trim and handle steps of concurrent fetch responses, so one response
     * cannot rewrite the queue while another is being dispatched.
     */
    internal val eventLock = Mutex()
    /**
     * Holds events between a fetch and their dispatch. trimEvents rewrites it in place and
     * handleEvents empties it once the events are shown.
     */
    internal val appEventQueue = LinkedList<AppEvent>()

    init {
        // Registering at first access lets handle(EVENT_LOG_OUT) receive logout events for the
        // life of the object.
        Bus.registerSubscriber(this)
    }

    /**
     * Timer callback. It fetches events and, on success, runs trim and handle in order on the main
     * scope while holding eventLock.
     */
    private fun getEvents() {
        if (!isReady())
            return

        GetAppEventsForUser.perform { response ->
            if (!response.isSuccess()) return@perform
            MainScope().launch {
                eventLock.withLock {
                    // The payload is asserted non-null once the response reports success; new
                    // events are appended behind any still waiting from earlier polls.
                    appEventQueue.addAll(response.payload!!.content)
                    trimEvents()
                    handleEvents()
                }
            }
        }
    }

    /**
     * Works in two phases. First, each DriverOffered, DriverRejected or VehicleArrived event in
     * the queue starts an asynchronous booking lookup. Second, if the app is ready to display,
     * every queued event is processed and the queue is emptied. The first phase runs even when the
     * second returns early, so events left in the queue are looked up again on the next call.
     */
    internal fun handleEvents() {
        // grab all the booking events
        appEventQueue
            .filter { event -> event.eventType == AppEventType.DriverOffered || event.eventType ==  AppEventType.DriverRejected || event.eventType == AppEventType.VehicleArrived }
            .forEach { event ->
                GetAppBookingById.perform(event.bookingId) { response ->
                    if (!isReady() || !isReadyToDisplay)
                        // The callback runs later than the loop, so readiness is checked again
                        // here; after logout the result is discarded.
                        return@perform
                    if (!response.isSuccess()) return@perform
                    val booking = response.payload.content

                    // update the cached bookings
                    bookingListController.addBooking(booking)

                    // show the user the toast
                    EVENT_UI_USER_EVENT_MESSAGE(event)

                    // vehicle has arrived
                    if (booking.isVehicleArrived()) {
                        // Vehicle arrival is handled only here, from the fresh booking, because
                        // processAppEvent has no branch for VehicleArrived.
                        performVehicleArrivedLogic(booking)
                    }
                }
            }

        // handle events if we're ready to display and we're still running
        if (!isReady() || !isReadyToDisplay)
            // Returning here keeps the queue intact, so the events are shown by a later poll or by
            // onReadyToDisplayEvents.
            return

        // no longer the first check
        firstEventCheck = false

        // process events
        for (event in appEventQueue) {
            // The order is the one left by trimEvents: highest priority first, newest first within
            // a priority.
            processAppEvent(event)
        }
        appEventQueue.clear()
    }

    /**
     * True only when the place-booking flow is inactive and none of the four booking screens for
     * this booking is on the back stack. Callers negate it, so they skip a toast or screen the
     * user already has in view.
     */
    private fun isBookingNotShown(bookingId: Int): Boolean {
        return (!PlaceBookingController.isActive
            && !presentationController.isOnBackStack("AwaitingDriverFragment", bookingId)
            && !presentationController.isOnBackStack(
                "BookingConfirmationFragment",
                bookingId
            )
            && !presentationController.isOnBackStack("BookingDetailsFragment", bookingId)
            && !presentationController.isOnBackStack("PayAtEndFragment", bookingId))
    }

    /**
     * Offered and rejected toasts are suppressed for bookings this preference marks as timed out.
     */
    private fun isBookingTimedOut(bookingId: Int): Boolean {
        return PreferencesController.isBookingTimedOut(bookingId)
    }

    /**
     * Decides which trimmed events stay queued for display. Reminders, passenger-on-board and
     * alternate-vehicle events always stay, and Cancelled and NoFare stay on the first check. Any
     * other event stays only when its status differs from the cached booking. For example, an
     * event whose status matches the cached booking's status is dropped as already known.
     */
    private fun isImportantEvent(event: AppEvent): Boolean {
        // first check and events which are essential to lifting information
        if ( (firstEventCheck && (event.eventType == AppEventType.Cancelled || event.eventType == AppEventType.NoFare))
            || event.eventType == AppEventType.AddFavouriteReminder
            || event.eventType == AppEventType.PassengerOnBoard
            || event.eventType == AppEventType.AlternateVehicleOptions
        ) {
            return true
        }

        // all other checks compare the booking status
        val eventStatus = event.status
        // If the booking is not cached, this is null, so the event is kept unless its own status
        // is also null.
        val cacheBooking = bookingListController.getBooking(event.bookingId)
        return (eventStatus != cacheBooking?.status)
    }

    /**
     * Every public entry point and each async callback checks this, so no event is fetched or
     * shown before the service has loaded preferences and the booking list and the user is logged
     * in.
     */
    internal fun isReady(): Boolean {
        return ServiceController.isRunning()
                && ServiceController.isPreferencesLoaded()
                && ProfileController.isLoggedIn()
                && ServiceController.isBookingListAttempted()
    }

    /**
     * Resolved from its Bootstrap scope on every access rather than held in a field.
     */
    private val addressController: AddressController
        get() {
            val scope = Bootstrap.getScope(Bootstrap.ADDRESS_SCOPE)
            val res = scope.get<AddressController>(AddressController::class, null, null)
            if (res is OnScopeCallback) {
                // The flag on the controller keeps repeated accesses from registering the same
                // scope callback more than once.
                if (!res.isCallbackRegistered) {
                    res.isCallbackRegistered = true
                    scope.registerCallback(res as ScopeCallback)
                }
            }
            return res
        }

    /**
     * Offers to save an address as a favourite, but only when this booking's details screen is on
     * top and no confirm-favourite screen is already stacked. The details field is parsed as JSON;
     * a missing field skips the dialog, and a parse failure is recorded, not thrown.
     */
    private fun performAddFavouriteReminderLogic(appEvent: AppEvent) {
        // show the add fav reminder dialog if the current booking screen is up.
        if (presentationController.isTopFragment("BookingDetailsFragment", appEvent.bookingId)
            && !presentationController.isOnBackStack("ConfirmFavouriteFragment")
        ) {
            try {
                val reminder = Gson().fromJson(appEvent.details, AddFavouriteReminder::class.java)
                if (reminder.addressType != null && reminder.address != null && reminder.latitude != null && reminder.longitude != null) {
                    presentationController.showAddFavouriteReminderDialog(
                        reminder.address,
                        reminder.addressType,
                        reminder.latitude,
                        reminder.longitude,
                        appEvent.bookingId,
                        true
                    )
                }
            } catch (ex: Exception) {
                CrashlyticsController.recordException(ex)
            }
        }
    }

    /**
     * Alternate vehicles are requested only while this booking's awaiting-driver screen is on top;
     * otherwise the event is just logged.
     */
    private fun performAltVehiclesLogic(appEvent: AppEvent) {
        val bookingId = appEvent.bookingId
        if( !presentationController.isTopFragment("AwaitingDriverFragment", bookingId) ) {
            CrashlyticsController.log("PerformAltVehiclesLogic: Booking not shown")
            return
        }

        // Same scope lookup and one-time callback registration as the addressController getter.
        val scope = Bootstrap.getScope(Bootstrap.ALT_VEHICLE_SCOPE)
        val res = scope.get<AltVehicleController>(AltVehicleController::class, null, null)
        if (res is OnScopeCallback) {
            if (!res.isCallbackRegistered) {
                res.isCallbackRegistered = true
                scope.registerCallback(res as ScopeCallback)
            }
        }
        res.getAltVehicles(bookingId)
    }

    /**
     * The status re-check is sent first, so the cache updates even when the place-booking flow
     * handles the cancellation itself. A no-drivers cancellation shows its own blue toast and
     * nothing else; otherwise the title depends on whether an agent cancelled, and the body on the
     * fee.
     */
    private fun performBookingCancelledLogic(appEvent: AppEvent) {
        bookingListController.sendCheckBookingStatus(appEvent.bookingId)

        // The cancelled logic below is for the user manually cancelling.
        // If in the place booking process the api cancelled their job. We will let the place booking controller take care of it.
        if (PlaceBookingController.isActive) {
            return
        }

        try {
            val cancellationCharge =
                Gson().fromJson(appEvent.details, CancellationCharge::class.java)
            // The literal is on the left, so a null reason just yields false.
            val fromAgent = "CancelledByAgent" == cancellationCharge.cancellationReason
            val fee = cancellationCharge.cancellationCharge ?: BigDecimal.ZERO
            // The reason field may be null; null is treated as false.
            val noDrivers = cancellationCharge.isNoDriverAvailable == true

            if (noDrivers) {
                EVENT_UI_SHOW_TOAST(
                    R.string.notification_booking_cancelled_no_drivers_title,
                    R.string.notification_booking_cancelled_no_drivers_body,
                    R.color.blue_message,
                    REFRESH_SHORT_EVENT_PERIOD.toInt()
                )
                return
            }

            val title =
                if (fromAgent) ApplicationInstance.context.getString(R.string.notification_booking_cancelled_title) else ApplicationInstance.context.getString(
                    R.string.notification_booking_cancelled_remote_title
                )
            // For example, a fee of 2.50 shows the fee warning with the amount formatted in the
            // charge's currency, while a null or zero fee becomes BigDecimal.ZERO and shows the
            // generic cancelled message.
            val content = if (fee > BigDecimal.ZERO) ApplicationInstance.context.getString(
                R.string.cancel_fee_warning,
                settingsController.getCurrencyFormattedString(cancellationCharge.currency, fee)
            ) else ApplicationInstance.context.getString(R.string.event_booking_cancelled_msg)
            EVENT_UI_SHOW_TOAST(
                title,
                content,
                R.color.red,
                REFRESH_SHORT_EVENT_PERIOD.toInt()
            )
        } catch (ex: Exception) {
            CrashlyticsController.recordException(ex)
        }
    }

    /**
     * Refreshes the booking's status and clears the loyalty data, then shows the rating dialogs
     * only if no pay-at-end screen is active and no booking screen for this booking is in view.
     */
    private fun performBookingCompletedLogic(appEvent: AppEvent) {
        val bookingId = appEvent.bookingId
        bookingListController.sendCheckBookingStatus(bookingId)
        LoyaltyController.clear()
        CoroutineUtility.workScope().launch { }

        // only do complete logic if the payment at end screen hasn't shown
        if (!isPayAtEndActive && isBookingNotShown(bookingId)) {
            presentationController.showBookingCompleteRatingDialogs(bookingId)
        }
    }

    /**
     * The dispatched toast is shown for 15000 ms, and only when the booking is not already on
     * screen.
     */
    private fun performBookingDispatchedLogic(appEvent: AppEvent) {
        if (!isBookingNotShown(appEvent.bookingId))
            return

        EVENT_UI_SHOW_TOAST(
            R.string.notification_booking_dispatched_title_new,
            R.string.notification_booking_dispatched_info_new,
            R.color.blue_message,
            15000
        )
    }

    /**
     * Same fee rule as cancellation: a positive fee shows the formatted warning and anything else
     * the generic message. There is no agent or no-driver branch here, so every NoFare event ends
     * in a red toast.
     */
    private fun performBookingNoFareLogic(appEvent: AppEvent) {
        bookingListController.sendCheckBookingStatus(appEvent.bookingId)
        try {
            val noFareCharge = Gson().fromJson(appEvent.details, NoFareCharge::class.java)
            val fee = noFareCharge.cancellationCharge ?: BigDecimal.ZERO
            val title = ApplicationInstance.context.getString(R.string.notification_booking_no_fare_title)
            val content =
                if (fee > BigDecimal.ZERO) ApplicationInstance.context.getString(
                    R.string.cancel_fee_warning,
                    settingsController.getCurrencyFormattedString(noFareCharge.currency, fee)
                ) else ApplicationInstance.context.getString(R.string.event_booking_cancelled_msg)
            EVENT_UI_SHOW_TOAST(
                title,
                content,
                R.color.red,
                REFRESH_SHORT_EVENT_PERIOD.toInt()
            )
        } catch (ex: Exception) {
            CrashlyticsController.recordException(ex)
        }
    }

    private fun performDriverOfferedLogic(appEvent: AppEvent) {
        if (isBookingTimedOut(appEvent.bookingId))
            return

        EVENT_UI_SHOW_TOAST(
            R.string.notification_booking_driver_offered_title,
            R.string.notification_booking_driver_offered_info,
            R.color.blue_message,
            REFRESH_SHORT_EVENT_PERIOD.toInt()
        )
    }

    private fun performDriverRejectedLogic(appEvent: AppEvent) {
        if (isBookingTimedOut(appEvent.bookingId))
            return

        EVENT_UI_SHOW_TOAST(
            R.string.notification_booking_driver_rejected_title,
            R.string.notification_booking_driver_rejected_info,
            R.color.blue_message,
            REFRESH_SHORT_EVENT_PERIOD.toInt()
        )
    }

    /**
     * Only when the booking is not in view does the follow-on assignment toast appear.
     */
    private fun performFollowOnDriverAssigned(appEvent: AppEvent) {
        // only show driver assigned if the booking screens aren't shown.
        if (!isBookingNotShown(appEvent.bookingId))
            return

        EVENT_UI_SHOW_TOAST(
            R.string.notification_booking_dispatched_title,
            R.string.booking_status_fob_assigned,
            R.color.blue_message,
            15000   // 15 sec
        )
    }

    /**
     * The toast is always shown, but its body lists the amounts only when a currency is present
     * and neither amount is zero. For example, 10 taken and 5 remaining gives a formatted body,
     * while 10 taken and 0 remaining, or no currency, leaves the body empty. No display length is
     * passed here, unlike the other toasts.
     */
    private fun performPartialPaymentLogic(appEvent: AppEvent) {
        try {
            val partialPayment = Gson().fromJson(appEvent.details, PartialPayment::class.java)
            val currency = partialPayment.currency ?: ""
            var takenMessageString = ""

            // amounts
            val amountTaken = partialPayment.amountTaken ?: BigDecimal.ZERO
            val amountRemaining = partialPayment.amountRemaining ?: BigDecimal.ZERO

            val title = ApplicationInstance.context.getString(R.string.notification_partial_payment_title)

            // only show amounts if we have a currency, and both amounts are not zero.
            if (currency.isNotEmpty() && !PaymentUtility.valueEqual(amountTaken, BigDecimal.ZERO) && !PaymentUtility.valueEqual(amountRemaining, BigDecimal.ZERO)) {
                val amountTakenFormatted = PaymentUtility.getFormattedPrice(currency, amountTaken)
                val amountRemainingFormatted = PaymentUtility.getFormattedPrice(currency, amountRemaining)
                takenMessageString = String.format(ApplicationInstance.context.getString(R.string.notification_partial_payment_info), amountTakenFormatted, amountRemainingFormatted)
            }

            EVENT_UI_SHOW_TOAST(
                title,
                takenMessageString,
                R.color.red
            )
        } catch (ex: Exception) {
            CrashlyticsController.recordException(ex)
        }
    }

    /**
     * The pay-at-end screen opens only if this booking is not already on screen, which avoids
     * stacking a second copy over the booking screens.
     */
    private fun performPaymentRequiredLogic(appEvent: AppEvent) {
        // ensure that the booking is not currently in view
        if (!isBookingNotShown(appEvent.bookingId))
            return

        // show the pay at end screen
        presentationController.showPayAtEndFragment(appEvent.bookingId)
    }

    /**
     * Builds the arrival message from the vehicle details and falls back to the no-info text when
     * UiUtility returns an empty string.
     */
    private fun performVehicleArrivedLogic(booking: BookingContent) {
        // ensure that the booking is not currently in view
        if (!isBookingNotShown(booking.bookingId))
            return

        // build up the vehicle details message
        val vehicleDetailsString = UiUtility.getVehicleDetails(booking)
        val message =
            if (vehicleDetailsString.isEmpty()) ApplicationInstance.context.getString(R.string.notification_booking_vehicle_arrived_no_info) else ApplicationInstance.context
                .getString(
                    R.string.notification_booking_vehicle_arrived_info,
                    vehicleDetailsString
                )

        // show the toast
        EVENT_UI_SHOW_TOAST(
            ApplicationInstance.context.getString(
                R.string.notification_booking_vehicle_arrived_title
            ),
            message,
            R.color.blue_message,
            15000
        )
    }

    /**
     * Every event is logged and sent as a user event message, then routed by type. Types without a
     * branch, such as PassengerOnBoard or VehicleArrived, get only the log and the message.
     */
    private fun processAppEvent(appEvent: AppEvent) {
        // log the event
        AnalyticsController.log(appEvent.toString())

        // deliver message, log, analytics
        EVENT_UI_USER_EVENT_MESSAGE(appEvent)

        // handle the events
        when (appEvent.eventType) {
            AppEventType.AddFavouriteReminder -> performAddFavouriteReminderLogic(appEvent)
            AppEventType.AlternateVehicleOptions -> performAltVehiclesLogic(appEvent)
            AppEventType.Cancelled -> performBookingCancelledLogic(appEvent)
            AppEventType.Completed -> performBookingCompletedLogic(appEvent)
            AppEventType.Dispatched -> performBookingDispatchedLogic(appEvent)
            AppEventType.NoFare -> performBookingNoFareLogic(appEvent)
            AppEventType.DriverOffered -> performDriverOfferedLogic(appEvent)
            AppEventType.DriverRejected -> performDriverRejectedLogic(appEvent)
            AppEventType.FollowOnDriverAssigned -> performFollowOnDriverAssigned(appEvent)
            AppEventType.PartialPayment -> performPartialPaymentLogic(appEvent)
            AppEventType.PaymentRequired -> performPaymentRequiredLogic(appEvent)
            else -> Unit
        }
    }

    /**
     * Shrinks the queue to what is worth showing. Reminders are set aside. Other events with a
     * non-zero priority are sorted by priority, then time, in descending order, and only the first
     * per booking is kept. For example, if booking 7 has events with priority 2 at time 100 and
     * priority 3 at time 90, only the priority 3 event survives. Reminders are merged back, the
     * list is re-sorted and filtered by isImportantEvent, and everything is then written to the
     * booking cache.
     */
    internal fun trimEvents() {
        // fetch the queue and make sure its not empty
        val queue = appEventQueue
        if (queue.isEmpty())
            return

        // take the add favourite reminder event, these should be unique.
        val addFavouriteReminders = ArrayList<AppEvent>()
        queue.filter { event -> event.eventType == AppEventType.AddFavouriteReminder }
            .forEach { addFavouriteReminders.add(it) }

        // build up the prioritised events, excluding the add favourite reminders
        val altVehicles = ArrayList<AppEvent>()
        // Events with priority 0 are never collected, so they are dropped from the queue.
        queue.filter { event -> event.priority != 0 && event.eventType != AppEventType.AddFavouriteReminder }
            .forEach { altVehicles.add(it) }

        // sort them in lots
        val sortedSet = altVehicles.sortedWith(compareBy<AppEvent>({ it.priority }, { it.time })).reversed()

        // remove duplicates
        val bookingIds = HashSet<Int>()
        val filteredEvents = ArrayList<AppEvent>()
        // HashSet.add returns false for a booking already seen, so only the earliest entry in the
        // sorted list, the highest priority and newest, is kept.
        sortedSet.forEach { event ->
            if (bookingIds.add(event.bookingId)) {
                filteredEvents.add(event)
            }
        }

        // add the two in
        val finalList = (filteredEvents + addFavouriteReminders).sortedWith(compareBy<AppEvent>({ it.priority }, { it.time })).reversed()

        // put the events on the dispatch queue
        val filteredQueue = EventController.appEventQueue
        // finalList is a separate list, so clearing the shared queue does not lose the events it
        // holds.
        filteredQueue.clear()
        val toAdd = finalList.filter { event -> isImportantEvent(event) }
        filteredQueue.addAll(toAdd)

        // add all the bookings to the booking cache
        bookingListController.updateBookings(finalList)
    }

    /**
     * On logout the timer stops and the state resets, so after the next login Cancelled and NoFare
     * count as important again and nothing is shown until the UI reports it is ready.
     */
    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        // stop event processing
        stopEventProcessing()

        // reset state
        firstEventCheck = true
        isReadyToDisplay = false

        // clear the queue
        appEventQueue.clear()
    }

    // called when the app is ready to put up events
    fun onReadyToDisplayEvents() {
        // Setting the flag first lets handleEvents release events queued while display was not yet
        // allowed.
        isReadyToDisplay = true
        handleEvents()
    }

    /**
     * Starts or reschedules polling. It does nothing when not ready, or when already polling in
     * the requested mode, unless the call comes from Firebase, which forces a reschedule. For
     * example, turboMode true with an immediate request fetches now and then every 5000 ms.
     */
    fun startEventsCycle(turboMode: Boolean = EventController.turboMode,
                         doImmediateRequest: Boolean = true,
                         fromFirebase: Boolean = false) {
        // check state
        if (!isReady()) return
        if (isActive && EventController.turboMode == turboMode && !fromFirebase) return

        // enable it
        EventController.turboMode = turboMode
        isActive = true

        // kill the current timer
        timer?.cancel()

        // re-assign the timer
        val period: Long = if (EventController.turboMode) REFRESH_SHORT_EVENT_PERIOD else REFRESH_EVENT_PERIOD
        // A zero delay fetches at once; otherwise the first fetch waits one full period.
        val delay = if (doImmediateRequest) 0L else period

        timer = Timer.schedule(delay, period) { getEvents() }
    }

    fun startTurboEventTimer() {
        startEventsCycle(turboMode = true)
    }

    fun stopEventProcessing() {
        isActive = false
        timer?.cancel()
    }

    /**
     * Does not stop polling. It reschedules at the 30000 ms period with no immediate fetch, and if
     * the cycle was stopped but isReady() holds, this starts it again.
     */
    fun stopTurboEventsCycle() {
        startEventsCycle(turboMode = false, doImmediateRequest = false)
    }
}
