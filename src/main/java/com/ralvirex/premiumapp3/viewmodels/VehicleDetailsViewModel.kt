/*
 * Backs a vehicle details screen by loading a vehicle specification whose id comes from saved
 * state and publishing its name, description, capacities, image, pickup and arrival times,
 * drop-off time and price quotes as state flows. onStart loads the vehicle, fills the static
 * fields once, then runs updateBooking, which recomputes the booking-dependent flows from
 * BookingController. Booking bus events and the address controller's onBookingUpdate flow rerun
 * updateBooking, and both skip while vehicle is still uninitialized. A bitmap-loaded event
 * refreshes the image only for the matching vehicle id.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED
import com.ralvirex.premiumapp3.feeddata.DisplayPrice
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.data.VehicleSpecification
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import com.ralvirex.premiumapp3.utils.isToday
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject
import org.koin.core.scope.ScopeCallback

@Suppress("unused")
class VehicleDetailsViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), LifecycleObserver, AnalyticsScreenReporter {

    /**
     * The static flow and screen name feed the analytics overrides at the bottom of the class.
     */
    companion object {
        const val PARAM_VEHICLE_SPEC_ID = "VEHICLE_SPEC_ID"

        @JvmStatic
        fun getBookingFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.BOOKING_CONFIGURATION

        @JvmStatic
        fun getDefaultScreenName(): String = "VehicleDetails"
    }

    //Data Holders / UI states//
    val name = MutableStateFlow<String?>(null)
    val description = MutableStateFlow<String?>(null)
    val passengerCount = MutableStateFlow(0)
    val luggageCount = MutableStateFlow(0)
    val vehicleBitmap = MutableStateFlow<Bitmap?>(null)
    /**
     * Starts visible with no text until setDropOffEta replaces it.
     */
    val dropOffEtaState = MutableStateFlow(VehicleDetailsViewModel.DropOffEtaState(true, null))
    /**
     * Holds whether the pickup line is shown and its text; it starts hidden and empty until
     * setArrivalInformation runs.
     */
    val etaInformation = MutableStateFlow(Pair(false, ""))
    /**
     * The first value is the quote from settingsController.getQuotes, or null when quotes are not
     * shown for the payment method; the second then carries the not-applicable text.
     */
    val quotes = MutableStateFlow<Pair<String?, String?>>(Pair(null, null))
    val priceInformation = MutableStateFlow<String?>(null)
    val isAsDirected = MutableStateFlow(false)
    //Data Holders / UI states//

    //Data///
    private val walletController: WalletController by inject()
    /**
     * Resolved on first access, which happens in onCreate, from the address scope kept by
     * Bootstrap.
     */
    private val addressController: AddressController by lazy {
        val scope = Bootstrap.getScope(Bootstrap.ADDRESS_SCOPE)
        val controller = scope.get<AddressController>()
        // Register the controller for scope callbacks only once
        if (controller is OnScopeCallback && !controller.isCallbackRegistered) {
            controller.isCallbackRegistered = true
            scope.registerCallback(controller as ScopeCallback)
        }
        controller
    }
    /**
     * Assigned only in onStart when a specification is found, so the update paths check
     * isInitialized before touching it.
     */
    private lateinit var vehicle: VehicleSpecification
    //Data///

    private suspend fun configureInitialData() {
        passengerCount.emit(vehicle.passengerCount)
        luggageCount.emit(vehicle.luggageCount)
        description.emit(vehicle.description)
        vehicleBitmap.emit(ImageController.getVehicleBitmapWithSpec(vehicle, true))
        name.emit(vehicle.name)
        isAsDirected.emit(BookingController.isAsDirected)
    }

    /**
     * Returns null for a missing or negative duration. A live ETA wins over the pickup date, for
     * example ETA 10 and duration 25 gives now plus 35 minutes. Without an ETA the pickup date
     * plus the duration is used, and with neither the result is null.
     */
    private fun getDestinationEtaValue(journeyDuration: Long?, pickupDate: Calendar?, pickupETA: Long?, timeZone: TimeZone): String? {
        if (journeyDuration != null && journeyDuration > -1) {
            val arrivalEtaDate: Calendar = if (pickupETA != null) {
                Calendar.getInstance().apply { add(Calendar.MINUTE, (journeyDuration + pickupETA).toInt()) }
            } else if (pickupDate != null) {
                (pickupDate.clone() as Calendar).apply { add(Calendar.MINUTE, journeyDuration.toInt()) }
            } else return null
            return arrivalEtaDate.bookingTimeFormat(timeZone)
        }
        return null
    }

    /**
     * When both values are present the pickup date is used, unlike the arrival calculation, which
     * prefers the ETA. For example ETA 8 with no date gives now plus 8 minutes. With neither value
     * both parts are null.
     */
    private fun getPickupEtaValue(pickupETA: Long?, pickupDate: Calendar?, timeZone: TimeZone): Pair<String?, String?> {
        val pickupEtaDate: Calendar = if (pickupETA != null && pickupDate != null) {
            pickupDate.clone() as Calendar
        } else if (pickupETA != null) {
            Calendar.getInstance().apply { add(Calendar.MINUTE, pickupETA.toInt()) }
        } else if (pickupDate != null) {
            pickupDate.clone() as Calendar
        } else return Pair(null, null)
        // The date part is filled only when the pickup is not today, which lets
        // setArrivalInformation pick a string without a date.
        val pickupDateValue = if (!pickupEtaDate.isToday()) pickupEtaDate.bookingDateFormat(timeZone) else null
        return Pair(pickupEtaDate.bookingTimeFormat(timeZone), pickupDateValue)
    }

    /**
     * Falls back to 0 when no id was saved.
     */
    private fun getVehicleSpecId() = this.saveStateHandle.get<Int>(PARAM_VEHICLE_SPEC_ID) ?: 0

    private suspend fun setArrivalInformation() {
        val eta = BookingController.getDisplayEta(getVehicleSpecId())
        val duration = BookingController.getJourneyDuration(getVehicleSpecId())
        val date = BookingController.pickupDate
        val timeZone = BookingController.timeZone
        val isPreBookOrPickupFlight = BookingController.isPreBooking() || BookingController.isPickupFlight()
        // The line stays visible for pre-bookings and flight pickups even without a live ETA.
        val etaVisible = eta != null || isPreBookOrPickupFlight
        val etaValues = getPickupEtaValue(eta, date, timeZone)
        val pickupEta = etaValues.first
        val pickupDate = etaValues.second
        val etaDestinationEta = getDestinationEtaValue(duration, date, eta, timeZone)

        // Picks one of four strings by two checks: whether an arrival time exists and whether the
        // pickup is on another day.
        val text = if (etaDestinationEta != null) {
            if (pickupDate != null) ApplicationInstance.getContext().getString(R.string.vehicle_details_pickup, pickupDate, pickupEta, etaDestinationEta)
            else ApplicationInstance.getContext().getString(R.string.pick_up_and_arrive_by_colon, pickupEta, etaDestinationEta)
        } else {
            if (pickupDate != null) ApplicationInstance.getContext().getString(R.string.pick_up_in_colon_date, pickupDate, pickupEta)
            else ApplicationInstance.getContext().getString(R.string.pick_up_in_colon, pickupEta)
        }
        etaInformation.emit(Pair(etaVisible, text))
    }

    private suspend fun setDropOffEta() {
        // Pre-bookings and flight pickups hide the drop-off time. Otherwise it is derived from the
        // journey duration and the displayed ETA.
        if (BookingController.isPreBooking() || BookingController.isPickupFlight()) dropOffEtaState.emit(VehicleDetailsViewModel.DropOffEtaState(false, null))
        else {
            val duration = BookingController.getJourneyDuration(vehicle.id)
            val eta = BookingController.getDropOffEta(duration, BookingController.getDisplayEta(vehicle.id))
            dropOffEtaState.emit(VehicleDetailsViewModel.DropOffEtaState(true, eta))
        }
    }

    private suspend fun setQuotes() {
        val paymentMethod = BookingController.basePaymentMethod
        // Chooses the fixed or estimated price explanation from the same fixed-price flag passed
        // to getQuotes.
        priceInformation.emit(if (BookingController.getFixedPrice(vehicle.id)) settingsController.getFixedPriceInfo() else settingsController.getEstimatedPriceInfo())

        if (walletController.showBookingQuote(paymentMethod?.paymentMethod)) {
            // The fourth argument is true for a BGN quote, and the fifth is true for a EUR quote
            // when settings ask to show BGN. A missing display price becomes an empty
            // DisplayPrice.
            val quotesResult = this.settingsController.getQuotes(BookingController.getFixedPrice(vehicle.id),
                    BookingController.getQuoteCurrency(vehicle.id),
                    BookingController.getDisplayPrice(vehicle.id) ?: DisplayPrice(),
                    BookingController.getQuoteCurrency(vehicle.id) == "BGN",
                    BookingController.getQuoteCurrency(vehicle.id) == "EUR" && settingsController.showBgnCurrency())

            quotes.emit(quotesResult)
        } else {
            // With no payment method selected, the INVALID type is used to choose the text.
            quotes.emit(Pair(null, PaymentUtility.getQuoteNotApplicableText(paymentMethod?.paymentType ?: PaymentMethod.PaymentType.INVALID)))
        }
    }

    /**
     * Each step emits to its own flow, so the three results do not depend on each other.
     */
    internal suspend fun updateBooking() {
        this.setDropOffEta()
        this.setArrivalInformation()
        this.setQuotes()
    }

    @Subscribe
    fun handle(event: EVENT_BOOKING_UPDATE?) {
        // Bus events can arrive before onStart has loaded the vehicle, so the update is skipped
        // until then.
        viewModelScope.launch { if (::vehicle.isInitialized) updateBooking() }
    }

    @Subscribe
    fun handle(event: EVENT_VEHICLE_BITMAP_LOADED) {
        viewModelScope.launch {
            // Bitmaps loaded for other vehicle ids are ignored.
            if (this@VehicleDetailsViewModel.vehicle.id != event.id) return@launch
            vehicleBitmap.emit(ImageController.getVehicleBitmapWithSpec(this@VehicleDetailsViewModel.vehicle))
        }
    }

    //Actions///
    fun onBackClicked(visible: Boolean) {
        viewModelScope.launch {
            // Does nothing when visible is false, so no analytics action is logged and the back
            // stack is left alone.
            if (visible) {
                logAction(AnalyticsController.ACTION.BACK)
                presentationController.popBackStack()
            }
        }
    }
    //Actions///

    //LifeCycle onCreate/onStart//
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModelScope.launch {
            // collectLatest cancels a running updateBooking when a newer booking update arrives.
            addressController.onBookingUpdate.collectLatest { if (::vehicle.isInitialized) updateBooking() }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        viewModelScope.launch {
            // These events are built before the vehicle lookup, so the title and navigation button
            // are set even when no specification is found.
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)
            EVENT_SHOW_NAVIGATION_FAB(true)

            // A missing specification ends the coroutine and leaves vehicle uninitialized, which
            // disables every later booking update.
            vehicle = settingsController.getVehicleSpecification(getVehicleSpecId()) ?: return@launch
            configureInitialData()
            updateBooking()
        }
    }
    //LifeCycle onCreate/onStart//

    data class DropOffEtaState(val isVisible: Boolean, val text: String?)
    /**
     * The analytics names are lambdas, so they are read each time they are reported.
     */
    override val flowName: () -> AnalyticsController.FLOW = { getBookingFlow() }
    override val className: String = "VehicleDetailsFragment"
    override val screenName: () -> String = { getDefaultScreenName() }
}
