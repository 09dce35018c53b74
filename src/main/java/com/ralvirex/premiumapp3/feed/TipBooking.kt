/*
 * Sends a tip amount for a booking and reports whether the server accepted it. perform puts the
 * Int booking id and the BigDecimal tip in the body and runs the task on IO. On Main it passes the
 * TipBooking to the handler, or posts it on the bus when no handler is given.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Adds a tip to a finished booking.
 */
class TipBooking : BaseClass() {

    @field:SerializedName("TipBookingResult")
    var payload: BaseResult? = null

    /**
     * BaseResult carries no content, so success depends only on the status; a null payload gives
     * false.
     */
    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        private const val BOOKING_ID = "bookingId"
        private const val TIP = "tip"

        fun perform(
            bookingId: Int,
            tip: BigDecimal,
            responseHandler: ((TipBooking) -> Unit)? = null
        ): Tasks.Deferred {
            // The tip keeps its BigDecimal type in the map, so its scale is not rounded here.
            val body = mutableMapOf<String, Any?>(
                BOOKING_ID to bookingId,
                TIP to tip
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.tipBooking)
                .setBody(body)
                .build(TipBooking::class)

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
