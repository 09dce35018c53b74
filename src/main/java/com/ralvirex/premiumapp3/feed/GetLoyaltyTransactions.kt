/*
 * Requests loyalty transactions from a given date and delivers the parsed result on the main
 * thread, to a handler or, when none is given, to Bus.postEvent. The Calendar goes into the body
 * and also into the task parameters, and fromDate reads it back from the parameters.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.GetLoyaltyTransactionsResult
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Fetches the loyalty balance and reward scheme.
 */
class GetLoyaltyTransactions : BaseClass() {

    @field:SerializedName("GetLoyaltyCardTransactionsFromDateResult")
    var payload: GetLoyaltyTransactionsResult? = null

    /** The date the transactions were asked from. */
    val fromDate: Calendar
        get() = parameters[FROM_DATE] as Calendar

    /**
     * Success is judged by whether a reward scheme is present and the status is success, not by a
     * content flag. A null payload gives false.
     */
    override fun isSuccess(): Boolean = payload?.loyaltyRewardScheme != null && payload?.isStatusSuccess == true

    companion object {
        private const val FROM_DATE = "fromDate"

        fun perform(
            fromDate: Calendar,
            responseHandler: ((GetLoyaltyTransactions) -> Unit)? = null
        ): Tasks.Deferred {
            // The Calendar is placed in the body as an object, and how it is written out is left
            // to the task.
            val body = mutableMapOf<String, Any?>(
                FROM_DATE to fromDate
            )

            // The fromDate getter casts this entry to Calendar, so it must be set here, or reading
            // fromDate throws.
            val task = Tasks.Builder()
                .setUrl(AppGlobals.loyaltyCardTransactionsFromDate)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(
                    FROM_DATE to fromDate
                ))
                .build(GetLoyaltyTransactions::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    // Cancelled results return before this line. Any other result reaches the
                    // handler or, when there is none, the bus.
                    if (responseHandler != null) responseHandler(result) else Bus.postEvent(result)
                }
            })
        }
    }
}
