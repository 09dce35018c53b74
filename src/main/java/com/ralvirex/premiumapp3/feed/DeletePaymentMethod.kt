/*
 * Sends a whole PaymentMethod object to the delete-payment-method endpoint and parses the reply as
 * the PaymentMethod that was deleted. There is no handler: each result that is not cancelled is
 * posted on Bus, so listeners learn the outcome by watching for DeletePaymentMethod there.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Deletes a payment method; gives the one deleted.
 */
class DeletePaymentMethod : BaseClass() {

    /**
     * Starts as an empty ContentResult, so isSuccess reads it without null checks. It stays false
     * until the content is initialised and the status is success.
     */
    @field:SerializedName("AppDeletePaymentMethodResult")
    var payload: ContentResult<PaymentMethod> = ContentResult<PaymentMethod>()

    override fun isSuccess(): Boolean = payload.isContentInitialised() && payload.isStatusSuccess

    companion object {
        private const val PAYMENT_METHOD = "paymentMethod"

        fun perform(
            paymentMethod: PaymentMethod
        ): Tasks.Deferred {
            // The object itself goes into the body, not just an id; turning it into the request is
            // left to the task.
            val body = mutableMapOf<String, Any?>(
                PAYMENT_METHOD to paymentMethod
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.deletePaymentMethod)
                .setBody(body)
                .build(DeletePaymentMethod::class)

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
