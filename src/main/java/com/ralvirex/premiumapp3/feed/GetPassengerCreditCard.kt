/*
 * Sends a payment method id and returns the parsed answer only to the caller's handler, which is
 * required. Unlike the requests with an optional handler, nothing is ever posted on the Bus, so a
 * caller must pass a handler to learn the outcome.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.feeddata.GetPassengerCreditCardResult
import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Asks whether a card is linked to a payment method.
 */
class GetPassengerCreditCard : BaseClass() {

    @field:SerializedName("GetPassengerCreditCardResult")
    var payload: GetPassengerCreditCardResult = GetPassengerCreditCardResult()

    /**
     * Only the status is checked; unlike the ContentResult payloads, there is no content
     * initialisation test.
     */
    override fun isSuccess(): Boolean = payload.isStatusSuccess

    companion object {
        private const val PAYMENT_METHOD_ID = "paymentMethodId"

        fun perform(
            paymentMethodId: Long,
            responseHandler: (GetPassengerCreditCard) -> Unit
        ): Tasks.Deferred {
            // The id goes under the paymentMethodId key. No setParameters call is made, so the
            // result holds only what the server returned.
            val body = mutableMapOf<String, Any?>(
                PAYMENT_METHOD_ID to paymentMethodId
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.getPassengerCreditCard)
                .setBody(body)
                .build(GetPassengerCreditCard::class)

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
