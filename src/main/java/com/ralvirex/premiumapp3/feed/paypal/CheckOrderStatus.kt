/*
 * Sends a PayPal order id and a reference id to the checkPayPalOrderStatus URL and posts the
 * parsed CheckOrderStatus on the bus on the main thread. perform builds the body and the task,
 * runs the task on IO and then switches to Main. A cancelled task posts nothing, and there is no
 * handler parameter.
 */
package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Tells the server a PayPal order is done so it records the booking's payment.
 */
class CheckOrderStatus : BaseClass() {

    @field:SerializedName("CheckOrderStatusResult")
    var payload: BaseResult? = null

    /**
     * A null payload counts as failure; only the payload's status decides success, and no content
     * is read.
     */
    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        private const val ORDER_ID = "orderId"
        private const val REFERENCE_ID = "referenceId"

        fun perform(
            orderId: String,
            referenceId: String
        ): Tasks.Deferred {
            // Both ids go only in the body; neither is kept in the result's parameters.
            val body = mutableMapOf<String, Any?>(
                ORDER_ID to orderId,
                REFERENCE_ID to referenceId
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.checkPayPalOrderStatus)
                .setBody(body)
                .build(CheckOrderStatus::class)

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
