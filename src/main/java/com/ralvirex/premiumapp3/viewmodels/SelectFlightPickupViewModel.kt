package com.ralvirex.premiumapp3.viewmodels

import android.content.res.ColorStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.feeddata.Airline
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.FlightsController
import com.ralvirex.premiumapp3.services.SelectDate
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * An airport pickup tied to an arriving flight: the flight number's airline code and the arrival
 * day find the airline's flights landing at the pickup airport; the one chosen becomes the pickup.
 */
class SelectFlightPickupViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { "FlightPickup" }
    override val className: String = "SelectFlightPickupFragment"

    private val flightsController: FlightsController by Bootstrap.inject(Bootstrap.FLIGHTS_SCOPE)

    /** The airport the flight lands at: the pickup, or the airport behind a flight chosen before. */
    private val airport: AppAddress? = BookingController.pickup?.let { it.flightDetails?.originalAddress ?: it }

    /** The flight chosen; confirming makes it the pickup. */
    private var flight: FlightDetails? = BookingController.pickup?.flightDetails

    /** The arrival day; unset until the user picks one, unless a flight was chosen before. */
    private var date: Calendar? = if (flight != null) BookingController.flightDate else null

    private var flightNumber: String = flight?.flightNumber.orEmpty()

    /** The flights found for [searched]. */
    private var flights: List<FlightDetails> = emptyList()

    /** The airline and day last searched, so each search runs once. */
    private var searched: String? = null

    val flightsLiveData = MutableLiveData<List<FlightDetails>>()
    val suggestionsLiveData = MutableLiveData<List<String>>()
    val showDatePickerLiveData = MutableLiveData<Unit>()
    val selectDateLiveData = MutableLiveData<SelectDate>()
    val flightNumberTextLiveData = MutableLiveData(flightNumber)
    val dateTextLiveData = MutableLiveData(dateText())
    val flightDetailsLiveData = MutableLiveData<FlightDetails>()
    val tintLiveData = MutableLiveData(confirmTint())
    val colourLiveData = MutableLiveData(settingsController.primaryColour)
    val textColourLiveData = MutableLiveData(settingsController.primaryColour)
    val closeLiveData = MutableLiveData<Unit>()

    init {
        flight?.let { post(flightDetailsLiveData, it) }
        flightsController.getAirlines { onFlightNumberChanged(flightNumber) }
    }

    private fun dateText(): String = date?.bookingDateFormat(BookingController.timeZone) ?: ""

    /** The confirm button takes the theme colour once a flight is chosen. */
    private fun confirmTint(): ColorStateList = if (flight != null) settingsController.primaryColourStateList
    else ColorStateList.valueOf(SettingsController.ThemeColours.borderColour(settingsController))

    private fun Airline.suggestion() = "$code $name"

    fun onFlightNumberFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) post(hideKeyboardLiveData)
    }

    fun onFlightNumberChanged(text: String) {
        val airlines = flightsController.airlines.filter { it.code != null }
        // A chosen airline suggestion ("EA Eastmere Air") leaves its code to type the number after.
        airlines.firstOrNull { text == it.suggestion() }?.let { return post(flightNumberTextLiveData, it.code) }

        flightNumber = text.replace(" ", "").uppercase(Locale.ROOT)
        val airline = airlines.firstOrNull { flightNumber.startsWith(it.code!!.uppercase(Locale.ROOT)) }
        if (airline == null) {
            post(flightsLiveData, emptyList())
            post(suggestionsLiveData, airlines.map { it.suggestion() })
        } else {
            findFlights(airline.code!!)
        }
    }

    private fun findFlights(airlineCode: String) {
        val day = date
        val airport = airport
        if (day == null || airport == null) return postFlights()
        val key = "$airlineCode ${day.get(Calendar.YEAR)}-${day.get(Calendar.DAY_OF_YEAR)}"
        if (key == searched) return postFlights()
        searched = key
        flights = emptyList()
        postFlights()
        flightsController.getFlights(airport, airlineCode, day) { found ->
            if (searched != key) return@getFlights
            flights = found
            postFlights()
        }
    }

    /** The flights whose number starts with what was typed, also offered as suggestions. */
    private fun postFlights() {
        val matching = flights.filter { it.flightNumber?.startsWith(flightNumber, ignoreCase = true) == true }
        post(flightsLiveData, matching)
        post(suggestionsLiveData, matching.mapNotNull { it.flightNumber })
    }

    fun onFlightClicked(flight: FlightDetails) {
        this.flight = flight
        post(hideKeyboardLiveData)
        post(flightNumberTextLiveData, flight.flightNumber.orEmpty())
        post(flightDetailsLiveData, flight)
        post(tintLiveData, confirmTint())
    }

    fun onDateSelected(year: Int, month: Int, day: Int) {
        date = Calendar.getInstance(BookingController.timeZone).apply {
            clear()
            set(year, month, day)
        }
        post(dateTextLiveData, dateText())
        onFlightNumberChanged(flightNumber)
    }

    fun onDateClicked() {
        post(hideKeyboardLiveData)
        val date = date
        if (date != null) post(selectDateLiveData, SelectDate(date.clone() as Calendar)) else post(showDatePickerLiveData)
    }

    fun onConfirmClicked() {
        val flight = flight ?: return
        logAction(AnalyticsController.ACTION.TICK)
        BookingController.pickup = AppAddress(flight)
        post(closeLiveData)
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        post(closeLiveData)
    }

    override fun onCleared() {
        super.onCleared()
        // The controller comes from this scope, so it ends with this view model.
        Bootstrap.close(Bootstrap.FLIGHTS_SCOPE)
    }
}
