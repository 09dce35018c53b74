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
 * Gets an access token for calling PayPal directly; [data] is what it is needed for.
 */
class GetPayPalOAuthToken : BaseClass() {

    @field:SerializedName("GetOAuthTokenResult")
    var payload: ContentResult<String>? = null

    /** What the token was asked for (e.g. an app-initiated purchase). */
    val data: Any?
        get() = parameters[DATA]

    val token: String?
        get() = if (payload?.isContentInitialised() == true) payload?.content else null

    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val DATA = "data"

        fun perform(
            data: Any? = null
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>()

            val task = Tasks.Builder()
                .setUrl(AppGlobals.getPayPalOAuthToken)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(
                    DATA to data
                ))
                .build(GetPayPalOAuthToken::class)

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
