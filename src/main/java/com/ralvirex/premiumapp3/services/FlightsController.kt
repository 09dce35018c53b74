package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.GetAirlines
import com.ralvirex.premiumapp3.feed.GetFlightsByAirportAndAirline
import com.ralvirex.premiumapp3.feeddata.Airline
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import java.util.Calendar

/**
 * The flight pickup flow's controller, one per FLIGHTS_SCOPE: fetches the airlines and the
 * flights landing at the pickup airport.
 */
class FlightsController : BaseController() {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }

    /** The airlines, once fetched; empty before that or when the fetch failed. */
    var airlines: List<Airline> = emptyList()
        private set

    /** Hands [handler] the airlines, fetching them on the first call. */
    fun getAirlines(handler: (List<Airline>) -> Unit) {
        if (airlines.isNotEmpty()) return handler(airlines)
        networkCalls.add(GetAirlines.perform { result ->
            if (result.isSuccess) airlines = result.payload!!.content
            handler(airlines)
        })
    }

    /**
     * Hands [handler] the [airlineCode] flights landing at [airport] on [date]'s day, each as a
     * pickup at that airport; an empty list (and an error toast) when the fetch fails.
     */
    fun getFlights(airport: AppAddress, airlineCode: String, date: Calendar, handler: (List<FlightDetails>) -> Unit) {
        networkCalls.add(GetFlightsByAirportAndAirline.perform(airport.enhancedAddress.getPointOfInterestId(), airlineCode, date) { result ->
            if (!result.isSuccess) {
                error(R.string.error_title, R.string.error_message)
                return@perform handler(emptyList())
            }
            handler(result.payload!!.content.map { flight ->
                FlightDetails(airport).apply {
                    flightNumber = flight.flightNumber
                    arrivalDateUtc = flight.arrivalDateUtc
                }
            })
        })
    }
}
