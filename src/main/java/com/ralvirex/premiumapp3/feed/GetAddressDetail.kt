/*
 * Asks the server for the full detail of one place ID and hands the parsed GetAddressDetail to a
 * handler on the main thread. perform builds a task whose body carries only the place ID, runs it
 * on a new IO coroutine, then switches to Main and calls the handler unless the result reports
 * cancellation.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Looks up the whole address, with its position, of a chosen suggestion.
 */
class GetAddressDetail : BaseClass() {

    @field:SerializedName("AddressDetailResult")
    var payload: ContentResult<PopularAddress>? = null

    /**
     * Both the content flag and the status must hold. A null payload makes each safe-call
     * comparison false, so a result with no payload counts as a failure.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val PLACE_ID = "placeId"

        fun perform(
            placeId: String,
            responseHandler: suspend (GetAddressDetail) -> Unit
        ): Tasks.Deferred {
            val task = Tasks.Builder()
                .setUrl(AppGlobals.addressDetail)
                .setBody(mutableMapOf<String, Any?>(PLACE_ID to placeId))
                .build(GetAddressDetail::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                // If this call throws, the handler is never reached and the exception stays inside
                // the async Deferred.
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    responseHandler(result)
                }
            })
        }
    }
}
