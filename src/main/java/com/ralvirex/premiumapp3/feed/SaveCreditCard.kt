/*
 * Asks the server to save a card from a gateway token and passes the browser screen height and
 * width along with it. perform puts the token and the two sizes into the body and builds a task
 * that reads the reply into a SaveCreditCard. It runs the task off the main thread, then on Main
 * hands the result to the caller's handler or, when there is none, to the event bus.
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
 * Saves a card, with a 3-D Secure check when the gateway asks for one.
 */
class SaveCreditCard : BaseClass() {

    @field:SerializedName("CreateCreditCardWithThreeDSecureResult")
    var payload: ContentResult<ThreeDSecureResult>? = null

    /**
     * Both checks must hold, so a reply with a success status but no content still counts as a
     * failure. A null payload gives false, because null == true is false.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val TOKEN = "token"
        private const val BROWSER_SCREEN_HEIGHT = "browserScreenHeight"
        private const val BROWSER_SCREEN_WIDTH = "browserScreenWidth"

        fun perform(
            token: String,
            browserHeight: Int,
            browserWidth: Int,
            responseHandler: ((SaveCreditCard) -> Unit)? = null
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                TOKEN to token,
                BROWSER_SCREEN_HEIGHT to browserHeight,
                BROWSER_SCREEN_WIDTH to browserWidth
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.saveCreditCard)
                .setBody(body)
                .build(SaveCreditCard::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    // A handler, when given, replaces the bus event; the two are never both used.
                    if (responseHandler != null) responseHandler(result) else Bus.postEvent(result)
                }
            })
        }
    }
}
