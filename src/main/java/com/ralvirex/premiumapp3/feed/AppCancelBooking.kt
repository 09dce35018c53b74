/*
 * Sends a booking id to the cancellation endpoint and turns the JSON reply into an
 * AppCancelBooking whose payload holds the booking content. perform builds the task, runs it off
 * the main thread and hands the result to the caller's handler, or posts it on Bus when no handler
 * is given. The id travels twice: in the body for the server, and in the builder's parameters so
 * that bookingId can read it back from the result.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Cancels a booking.
 */
class AppCancelBooking : BaseClass() {

    @field:SerializedName("AppCancelBookingResult")
    var payload: ContentResult<BookingContent>? = null

    /**
     * Reads the id that perform stored in the parameters; the cast throws if the entry is missing
     * or is not an Int.
     */
    val bookingId: Int
        get() = parameters[BOOKING_ID] as Int

    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val BOOKING_ID = "bookingId"

        fun perform(
            bookingId: Int,
            responseHandler: ((AppCancelBooking) -> Unit)? = null
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                BOOKING_ID to bookingId
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.bookingCancellation)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(
                    BOOKING_ID to bookingId
                ))
                .build(AppCancelBooking::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    if (responseHandler != null) responseHandler(result) else Bus.postEvent(result)
                }
            })
        }
    }
}
