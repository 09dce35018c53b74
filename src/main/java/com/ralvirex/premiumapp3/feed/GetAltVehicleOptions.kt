/*
 * Requests the alternative vehicle options for one booking ID and returns a Tasks.Deferred that
 * pairs the built task with the coroutine running it. The booking ID is the only body entry. The
 * request runs on an IO coroutine, and the suspend handler is called on Main with the parsed
 * result unless that result was cancelled.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AlternativeVehicleOptions
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Fetches the other vehicle types a booking could switch to.
 */
class GetAltVehicleOptions : BaseClass() {

    @field:SerializedName("GetAlternateVehicleOptionsResult")
    var payload: ContentResult<List<AlternativeVehicleOptions>>? = null

    /**
     * True only when content was initialised and the status is success. A null payload yields
     * false.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val BOOKING_ID = "bookingId"

        fun perform(
            bookingId: Int,
            responseHandler: suspend (GetAltVehicleOptions) -> Unit
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                BOOKING_ID to bookingId
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.getAlternateVehicleOptions)
                .setBody(body)
                .build(GetAltVehicleOptions::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    // The handler is a suspend function, so it may suspend while still running in
                    // the Main context.
                    responseHandler(result)
                }
            })
        }
    }
}
