/*
 * Registers a card that myPOS has already tokenised and returns the server's outcome. perform puts
 * the card token, the optional last four digits and the optional expiry date into the body, and
 * builds a task that reads the reply into this class. It runs the task on IO and delivers the
 * object on Main to the handler or to the event bus.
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
 * Saves a card tokenised by myPOS; gives the new payment method id.
 */
class SaveMyPosCreditCardUsingToken : BaseClass() {

    @field:SerializedName("SaveMyPosCreditCardUsingTokenResult")
    var payload: ContentResult<Long>? = null

    /**
     * The new payment method id in payload.content is meaningful only when this returns true,
     * since a set content and a success status must both hold.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val CARD_TOKEN = "cardToken"
        private const val LAST_FOUR = "lastFour"
        private const val EXPIRY_DATE = "expiryDate"

        fun perform(
            cardToken: String,
            lastFour: String?,
            expiryDate: String?,
            responseHandler: ((SaveMyPosCreditCardUsingToken) -> Unit)? = null
        ): Tasks.Deferred {
            // lastFour and expiryDate may be null and then stay in the map as null values.
            val body = mutableMapOf<String, Any?>(
                CARD_TOKEN to cardToken,
                LAST_FOUR to lastFour,
                EXPIRY_DATE to expiryDate
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.saveMyPosCreditCardUsingToken)
                .setBody(body)
                .build(SaveMyPosCreditCardUsingToken::class)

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
