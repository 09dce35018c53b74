/*
 * Sends a booking id and a new vehicle specification id and returns the booking as the server now
 * holds it, parsed from ModifyBookingVehicleResult. The handler is required and is a suspend
 * function run on Main, so it may suspend. There is no Bus fallback, so only the caller sees the
 * answer. No parameters are stored, so the result does not itself carry the booking id that was
 * sent.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Switches a booking to another vehicle type; gives the updated booking.
 */
class ModifyBookingVehicle : BaseClass() {

    @field:SerializedName("ModifyBookingVehicleResult")
    var payload: ContentResult<BookingContent>? = null

    /**
     * Success needs both initialised content and a success status; a success status alone does not
     * count.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val BOOKING_ID = "bookingId"
        private const val VEHICLE_SPECIFICATION_ID = "vehicleSpecificationId"

        fun perform(
            bookingId: Int,
            vehicleSpecificationId: Int,
            responseHandler: suspend (ModifyBookingVehicle) -> Unit
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                BOOKING_ID to bookingId,
                VEHICLE_SPECIFICATION_ID to vehicleSpecificationId
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.modifyBookingVehicle)
                .setBody(body)
                .build(ModifyBookingVehicle::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    responseHandler(result)
                }
            })
        }
    }
}
