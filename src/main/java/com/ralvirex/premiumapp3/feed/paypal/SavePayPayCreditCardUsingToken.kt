/*
 * Sends a PayPal vault token and a card expiry to the app's own server and posts the parsed reply
 * on Bus. perform builds the body from the two strings, and Tasks.Builder makes a task that reads
 * the reply into this class. The coroutine runs the request on IO, then posts the result on Main.
 * Success needs the SaveCardTokenResult payload to have its content set and a Success status.
 */
package com.ralvirex.premiumapp3.feed.paypal

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Saves a card vaulted at PayPal to the user's wallet; gives the new payment method id.
 */
class SavePayPayCreditCardUsingToken : BaseClass() {

    @field:SerializedName("SaveCardTokenResult")
    var payload: ContentResult<Long>? = null

    /**
     * A null payload makes both comparisons false, so isSuccess returns false instead of throwing.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val VAULT_TOKEN = "vaultToken"
        private const val EXPIRY = "expiry"

        fun perform(
            vaultToken: String,
            expiry: String
        ): Tasks.Deferred {
            // The expiry string goes into the body exactly as given; nothing here checks its
            // format.
            val body = mutableMapOf<String, Any?>(
                VAULT_TOKEN to vaultToken,
                EXPIRY to expiry
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.savePayPalCreditCardUsingToken)
                .setBody(body)
                .build(SavePayPayCreditCardUsingToken::class)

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
