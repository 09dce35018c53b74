/*
 * Sends a payment method id with a card token and reads a Long from the reply's content. perform
 * puts the id and the token in the body and runs the task on an IO coroutine. On Main it passes
 * the finished object to the handler, or to the event bus when no handler is given.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Links a tokenised card to a payment method (e.g. an account that requires one).
 */
class UpdatePassengerCreditCard : BaseClass() {

    @field:SerializedName("UpdatePassengerCreditCardWithTokenResult")
    var payload: ContentResult<Long>? = null

    /**
     * Read the Long in payload.content only after this returns true; a success status without
     * content counts as failure.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val PAYMENT_METHOD_ID = "paymentMethodId"
        private const val TOKEN = "token"

        fun perform(
            paymentMethodId: Long,
            token: String,
            responseHandler: ((UpdatePassengerCreditCard) -> Unit)? = null
        ): Tasks.Deferred {
            // paymentMethodId is sent as a Long, so ids above the Int range pass through
            // unchanged.
            val body = mutableMapOf<String, Any?>(
                PAYMENT_METHOD_ID to paymentMethodId,
                TOKEN to token
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.updatePassengerCreditCard)
                .setBody(body)
                .build(UpdatePassengerCreditCard::class)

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
