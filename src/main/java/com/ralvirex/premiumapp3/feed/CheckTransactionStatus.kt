/*
 * Asks the transaction-status endpoint about one booking id and parses the reply as a
 * TransactionStatusResult. perform takes no handler: every result that is not cancelled is posted
 * on Bus, so callers must listen there for CheckTransactionStatus. The payload starts as a fresh
 * object rather than null.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.feeddata.TransactionStatusResult
import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Asks whether the card transaction of a booking was authorised.
 */
class CheckTransactionStatus : BaseClass() {

    @field:SerializedName("GetTransactionAuthorizedStatusResult")
    var payload: TransactionStatusResult = TransactionStatusResult()

    /**
     * Because the payload starts non-null, it is read without safe calls. Success needs non-null
     * content and a success status.
     */
    override fun isSuccess(): Boolean = payload.content != null && payload.isStatusSuccess

    companion object {
        private const val BOOKING_ID = "bookingId"

        fun perform(
            bookingId: Int
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                BOOKING_ID to bookingId
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.transactionStatus)
                .setBody(body)
                .build(CheckTransactionStatus::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    Bus.postEvent(result)
                }
            })
        }
    }
}
