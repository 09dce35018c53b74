/*
 * Registers a card tokenised by the gateway SDK, along with an optional consumer token, last four
 * digits, expiry date and card type, and returns the new payment method id in payload.content.
 * perform builds the body from these five values and runs the task on an IO coroutine. On Main it
 * gives the resulting object to the handler if one was passed, or else to the event bus.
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
 * Saves a card tokenised by the card gateway SDK; gives the new payment method id.
 */
class SaveTalroNoCreditCardUsingToken : BaseClass() {

    @field:SerializedName("SaveTalroNoCreditCardUsingTokenResult")
    var payload: ContentResult<Long>? = null

    /**
     * payload.content is meaningful only when this is true; a null payload makes both comparisons
     * false.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val CARD_TOKEN = "cardToken"
        private const val CONSUMER_TOKEN = "consumerToken"
        private const val LAST_FOUR = "lastFour"
        private const val EXPIRY_DATE = "expiryDate"
        private const val CARD_TYPE = "cardType"

        fun perform(
            cardToken: String,
            consumerToken: String?,
            lastFour: String?,
            expiryDate: String?,
            cardType: Int?,
            responseHandler: ((SaveTalroNoCreditCardUsingToken) -> Unit)? = null
        ): Tasks.Deferred {
            // Only cardToken is required; the four nullable values are kept as null-valued entries
            // when absent, and cardType is sent as the Int given.
            val body = mutableMapOf<String, Any?>(
                CARD_TOKEN to cardToken,
                CONSUMER_TOKEN to consumerToken,
                LAST_FOUR to lastFour,
                EXPIRY_DATE to expiryDate,
                CARD_TYPE to cardType
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.saveTalroNoCreditCardUsingToken)
                .setBody(body)
                .build(SaveTalroNoCreditCardUsingToken::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                // The result is the SaveTalroNoCreditCardUsingToken that the task builds from the
                // reply.
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    if (responseHandler != null) responseHandler(result) else Bus.postEvent(result)
                }
            })
        }
    }
}
