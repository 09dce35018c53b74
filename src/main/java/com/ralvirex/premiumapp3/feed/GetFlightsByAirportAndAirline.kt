/*
 * Requests the flights for one airline at an airport on a date and hands the parsed list to a
 * required handler on the main thread. perform puts the three arguments into the body, runs the
 * task on a new IO coroutine and returns it wrapped with that coroutine in a Tasks.Deferred. A
 * cancelled result is dropped before the handler runs.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.Flight
import com.ralvirex.premiumapp3.utils.Tasks
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Fetches one airline's flights landing at an airport on a given day.
 */
class GetFlightsByAirportAndAirline : BaseClass() {

    @field:SerializedName("GetFlightsByAirportAndAirlineResult")
    var payload: ContentResult<ArrayList<Flight>>? = null

    /**
     * Both the content flag and the success status must be true. A null payload makes the result
     * false.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val AIRPORT_CODE = "airportCode"
        private const val AIRLINE_CODE = "airlineCode"
        private const val DATE = "date"

        fun perform(
            airportCode: String?,
            airlineCode: String,
            date: Calendar,
            responseHandler: (GetFlightsByAirportAndAirline) -> Unit
        ): Tasks.Deferred {
            // airportCode may be null and is then sent as a null entry. The Calendar is placed in
            // the body as an object, and how it is written out is left to the task.
            val body = mutableMapOf<String, Any?>(
                AIRPORT_CODE to airportCode,
                AIRLINE_CODE to airlineCode,
                DATE to date
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.flightsByAirportAndAirline)
                .setBody(body)
                .build(GetFlightsByAirportAndAirline::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    // There is no bus fallback here, because the handler is not nullable.
                    responseHandler(result)
                }
            })
        }
    }
}
