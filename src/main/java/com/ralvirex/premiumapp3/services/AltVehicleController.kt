/*
 * Runs the flow that offers a booking other vehicles while it waits for a driver. getAltVehicles
 * fetches the options. updateAltVehiclesState turns them into row states, selects the first row,
 * starts a one-minute countdown and shows the alternative-vehicle screen. Selection changes update
 * vehicleRowStates and selectedVehicleType, and modifyBookingVehicle sends the chosen vehicle.
 * Success, an empty or failed fetch, or the end of the countdown leads to clearDown, which resets
 * state, signals checkConfirmationTimeout, pops the screen and closes ALT_VEHICLE_SCOPE.
 * onScopeClose cancels the timer and all pending jobs.
 */
package com.ralvirex.premiumapp3.services

import android.os.CountDownTimer
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.controls.VehicleRowState
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED
import com.ralvirex.premiumapp3.feed.GetAltVehicleOptions
import com.ralvirex.premiumapp3.feed.ModifyBookingVehicle
import com.ralvirex.premiumapp3.feeddata.AlternativeVehicleOptions
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.TickCountDownTimer
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.update
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject
import org.koin.core.scope.Scope
import java.util.concurrent.TimeUnit

class AltVehicleController(

) : BaseController() {
    /**
     * Set when a fetch starts and reset by clearDown and onScopeClose; while true, further
     * getAltVehicles calls are ignored.
     */
    var isActive = false
    private var getAltVehiclesJobs: Job? = null

    internal var bookingId = 0
    /**
     * Stays null until setupVehicleStates selects a row; modifyBookingVehicle does nothing while
     * it is null.
     */
    private var selectedVehicleId: Int? = null
    private var modifyBookingVehicleJob: Job? = null
    val vehicleRowStates = MutableStateFlow<List<VehicleRowState>>(emptyList())
    val switchBtnState = MutableSharedFlow<LoadingButton.State>()

    val selectedVehicleType = MutableStateFlow("")

    val checkConfirmationTimeout = MutableSharedFlow<Unit>()

    /**
     * Set by onCountdownFinish; after that, a failed vehicle change must close the flow itself.
     */
    internal var isCountdownFinished = false
    private var continueWaitingTimer: CountDownTimer? = null

    /**
     * Starts at CONTINUE_WAITING_DELAY (60000) and then takes each value the timer passes to
     * onCountdownTick.
     */
    val countdownRemaining = MutableStateFlow(CONTINUE_WAITING_DELAY)

    val walletController: WalletController by inject()
    /**
     * The SupervisorJob keeps one failed emission from cancelling the others; onScopeClose cancels
     * this scope.
     */
    private val controllerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val workScope = CoroutineUtility.workScope()

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.TRACKING }


    fun getAltVehicles(bookingID: Int) {
        if (isActive) return

        isActive = true
        bookingId = bookingID

        getAltVehiclesJobs?.cancel()
        getAltVehiclesJobs = workScope.launch {
            // A failed fetch closes the flow; a successful one hands the payload content to
            // updateAltVehiclesState, assuming success always carries a payload.
            GetAltVehicleOptions.perform(bookingID) { result ->
                if (!result.isSuccess) return@perform clearDown()

                updateAltVehiclesState(result.payload!!.content)
            }
        }
    }

    /**
     * For each bitmap-loaded event delivered by EventBus, refreshes the matching row off the
     * delivering thread.
     */
    @Subscribe
    fun handle(event: EVENT_VEHICLE_BITMAP_LOADED) {
        workScope.launch {
            updateVehicleBitmap(event.id)
        }
    }

    /**
     * Returns at once when nothing is selected. Otherwise it shows the button as loading, cancels
     * any earlier request and launches a new one, returning before that request completes.
     */
    suspend fun modifyBookingVehicle() = withContext(CoroutineUtility.WORK) {
        val id = selectedVehicleId ?: return@withContext
        switchBtnState.emit(LoadingButton.State.Active)

        modifyBookingVehicleJob?.cancel()
        modifyBookingVehicleJob = workScope.launch {
            ModifyBookingVehicle.perform(bookingId, id) { result ->
                if (result.isSuccess) {
                    // The updated booking returned by the server is stored before the flow closes.
                    bookingListController.addBooking(result.payload!!.content)
                    clearDown()
                } else {
                    switchBtnState.emit(LoadingButton.State.InActive)
                    error(R.string.error_title, R.string.error_message)
                    // Once the countdown has ended, onCountdownFinish leaves closing to this job,
                    // so the failure path has to close the flow here.
                    if (isCountdownFinished) clearDown()
                }
            }
        }
    }


    /**
     * If a vehicle change is still running, closing is left to it; otherwise the flow closes now.
     */
    private fun onCountdownFinish() {
        workScope.launch {
            isCountdownFinished = true

            // A vehicle change still in progress closes the flow itself when it completes
            if (modifyBookingVehicleJob?.isActive == true) return@launch
            clearDown()
        }
    }

    private fun onCountdownTick(secsRemaining: Long) {
        controllerScope.launch {
            countdownRemaining.emit(secsRemaining)
        }
    }

    /**
     * Counts down CONTINUE_WAITING_DELAY in CONTINUE_WAITING_INTERVAL steps, sending ticks to
     * onCountdownTick and the end to onCountdownFinish.
     */
    internal fun startCountdownTimer() {
        continueWaitingTimer = TickCountDownTimer(
            CONTINUE_WAITING_DELAY,
            CONTINUE_WAITING_INTERVAL,
            ::onCountdownTick,
            ::onCountdownFinish
        ).also {
            it.start()
        }
    }

    /**
     * priceDisplayValue is the booking's current quote, shown the same on every row. Each row also
     * gets its own quote, or not-applicable text when the wallet hides quotes for this payment
     * method.
     */
    private suspend fun setupVehicleStates(options: List<AlternativeVehicleOptions>) {
        val booking = getBooking()
        val paymentMethod = booking?.paymentMethod
        val showBookingQuote = walletController.showBookingQuote(paymentMethod)
        val bookingCurrency = getBooking()?.currency

        val priceDisplayValue = if (showBookingQuote) settingsController.getQuotes(
            getBooking()?.isFixedPrice ?: false,
            bookingCurrency,
            getBooking()?.displayPrice
        ).second
        else ""

        // Options with no specification id, an unknown specification or no display price become
        // null and are dropped. The second mapIndexed then selects the first surviving row, e.g.
        // if option 0 is dropped, option 1 becomes selected and its id is stored in
        // selectedVehicleId.
        val states = options.mapIndexed { index, option ->
            val vsId = option.vehicleSpecificationId ?: return@mapIndexed null
            val vs = settingsController.getVehicleSpecification(vsId) ?: return@mapIndexed null
            val displayPrice = option.displayPrice ?: return@mapIndexed null
            // true when the option's pricing method equals "fixed", ignoring case.
            val pricingMethod = "fixed".equals(displayPrice.pricingMethod, true)

            val displayPriceValue = if (showBookingQuote) settingsController.getQuotes(
                pricingMethod,
                bookingCurrency,
                option.displayPrice
            ).second
            else PaymentUtility.getQuoteNotApplicableText(
                paymentMethod?.paymentType ?: PaymentMethod.PaymentType.INVALID
            )

            // The first listed vehicle is selected by default
            val isSelected = (index == 0).also { if (it) selectedVehicleId = vsId }

            val pickupEtaText = UiUtility.getPickupEtaText(option.eta?.let {
                // Whole minutes rounded down plus one, so an eta of 150 seconds gives 3 and 0
                // gives 1.
                val minutes = TimeUnit.SECONDS.toMinutes(it.toInt().toLong()) + 1
                minutes.toInt()
            })

            VehicleRowState(
                vsId,
                isSelected,
                vs.name ?: "",
                ImageController.getVehicleBitmapWithSpec(vs, true),
                vs.passengerCount.toString(),
                vs.luggageCount.toString(),
                priceDisplayValue,
                displayPriceValue,
                PaymentUtility.getPriceTypeLabel(pricingMethod),
                pickupEtaText
            )
        }.filterNotNull().mapIndexed { index, state ->
            state.copy(selected = (index == 0).also { if (it) selectedVehicleId = state.id })
        }

        // No usable rows closes the flow; the caller then sees an empty list and stops.
        if (states.isEmpty()) return clearDown()
        vehicleRowStates.emit(states)
    }

    /**
     * Only the row whose id matches gets a fresh bitmap; otherwise the same list is emitted, which
     * StateFlow ignores as unchanged.
     */
    private suspend fun updateVehicleBitmap(vId: Int) {
        val rowStates = vehicleRowStates.value

        val newVehicleRowStates = rowStates.find {
            it.id == vId
        }?.let {
            rowStates.update(it) { rowState ->
                rowState.copy(bitmap = ImageController.getVehicleBitmapWithId(vId))
            }
        } ?: rowStates

        vehicleRowStates.emit(newVehicleRowStates)
    }

    suspend fun updateSelectedVehicle(id: Int) {
        // Choosing the row that is already selected does nothing.
        if (selectedVehicleId != null && id == selectedVehicleId) return

        selectedVehicleId = id

        val rowStates = ArrayList(vehicleRowStates.value).toList()
        // Rebuilds the rows so that only the one with the given id is selected, then emits them
        // and refreshes selectedVehicleType.
        rowStates.fold(rowStates) { l, it ->
            l.update(it) { s -> it.copy(selected = s.id == id) }
        }.apply {
            vehicleRowStates.emit(this)
            updateSelectedVehicleType()
        }
    }

    /**
     * Resets the flags before signalling listeners. The screen is popped, on the main thread, only
     * if the alternative-vehicle fragment is on top, and then the scope is closed.
     */
    suspend fun clearDown() {
        isActive = false
        bookingId = 0

        checkConfirmationTimeout.emit(Unit)

        if (presentationController.isTopFragment("AltVehicleFragment")) {
            withContext(Dispatchers.Main) {
                presentationController.popBackStack()
            }
        }
        Bootstrap.close(Bootstrap.ALT_VEHICLE_SCOPE)
    }

    /**
     * Looks up the booking by the current bookingId, which clearDown resets to 0.
     */
    private fun getBooking() = bookingId.run { bookingListController.getBooking(this) }

    internal suspend fun updateAltVehiclesState(altVehicleOptions: List<AlternativeVehicleOptions>) {
        withContext(CoroutineUtility.WORK) {
            // Runs only while the awaiting-driver screen for this booking is on top; otherwise the
            // flow closes without showing anything.
            if (!presentationController.isTopFragment(
                    "AwaitingDriverFragment",
                    bookingId
                )
            ) return@withContext clearDown()

            setupVehicleStates(altVehicleOptions)
            // An empty list means setupVehicleStates has already closed the flow.
            if (vehicleRowStates.value.isEmpty()) return@withContext
            updateSelectedVehicleType()

            // The timer and the fragment are started on the main thread.
            withContext(Dispatchers.Main) {
                startCountdownTimer()
                presentationController.showAltVehicleFragment()
            }
        }
    }

    private suspend fun updateSelectedVehicleType() {
        // Gives an empty type when nothing is selected or the selected id matches no row.
        val selectedVehicle = vehicleRowStates.value.find {
            selectedVehicleId != null && it.id == selectedVehicleId
        }

        val value = selectedVehicle?.type ?: ""

        selectedVehicleType.emit(value)
    }

    override fun onScopeClose(scope: Scope) {
        super.onScopeClose(scope)
        isActive = false
        bookingId = 0

        // A cancelled scope cannot launch again, so later tick emissions from this controller do
        // nothing.
        controllerScope.cancel()
        continueWaitingTimer?.cancel()
        continueWaitingTimer = null

        modifyBookingVehicleJob?.cancel()
        modifyBookingVehicleJob = null

        getAltVehiclesJobs?.cancel()
        getAltVehiclesJobs = null
    }

    companion object {
        /**
         * 60000 ms total and 1000 ms between ticks.
         */
        private val CONTINUE_WAITING_DELAY = TimeUnit.SECONDS.toMillis(60)
        private val CONTINUE_WAITING_INTERVAL = TimeUnit.SECONDS.toMillis(1)
    }
}
