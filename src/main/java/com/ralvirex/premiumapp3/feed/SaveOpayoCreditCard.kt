/*
 * Saves a card from a merchant session key and a card identifier, sending the browser screen size
 * along with them. perform builds the body from those four values and runs the task on IO. The
 * resulting SaveOpayoCreditCard, whose payload holds a ThreeDSecureResult, goes on Main to the
 * handler or to the event bus.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Saves a card from its Opayo card identifier.
 */
class SaveOpayoCreditCard : BaseClass() {

    @field:SerializedName("SagePayCreateCreditCardFromIdentifierResult")
    var payload: ContentResult<ThreeDSecureResult>? = null

    /**
     * Needs both a set content and a success status; a missing payload, or a success reply without
     * content, gives false.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val MERCHANT_SESSION_KEY = "merchantSessionKey"
        private const val CARD_IDENTIFIER = "cardIdentifier"
        private const val BROWSER_SCREEN_HEIGHT = "browserScreenHeight"
        private const val BROWSER_SCREEN_WIDTH = "browserScreenWidth"

        fun perform(
            merchantSessionKey: String,
            cardIdentifier: String,
            browserHeight: Int,
            browserWidth: Int,
            responseHandler: ((SaveOpayoCreditCard) -> Unit)? = null
        ): Tasks.Deferred {
            // browserHeight and browserWidth are sent as the Int values given, with no range check
            // here.
            val body = mutableMapOf<String, Any?>(
                MERCHANT_SESSION_KEY to merchantSessionKey,
                CARD_IDENTIFIER to cardIdentifier,
                BROWSER_SCREEN_HEIGHT to browserHeight,
                BROWSER_SCREEN_WIDTH to browserWidth
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.saveOpayoCreditCard)
                .setBody(body)
                .build(SaveOpayoCreditCard::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                // doInBackground runs on the IO thread, and its return value is typed as
                // SaveOpayoCreditCard, the class given to build.
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    // With a handler the result goes only to it; without one, it goes only to the
                    // bus.
                    if (responseHandler != null) responseHandler(result) else Bus.postEvent(result)
                }
            })
        }
    }
}
