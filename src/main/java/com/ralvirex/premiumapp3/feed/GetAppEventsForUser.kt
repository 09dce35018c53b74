/*
 * Requests the user's booking events with an empty body and delivers the parsed
 * GetAppEventsForUser on the main thread. perform returns the task and its IO coroutine together
 * in a Tasks.Deferred. On Main, a cancelled result is dropped, and any other result goes to the
 * handler, or to Bus.postEvent when no handler was passed.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AppEvent
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Fetches the booking events of the user's bookings.
 */
class GetAppEventsForUser : BaseClass() {

    @field:SerializedName("GetAppEventsForUserResult")
    var payload: ContentResult<List<AppEvent>>? = null

    /**
     * Success needs both initialised content and a success status. A null payload gives false.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {

        fun perform(
            responseHandler: ((GetAppEventsForUser) -> Unit)? = null
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>()

            val task = Tasks.Builder()
                .setUrl(AppGlobals.appEventsForUser)
                .setBody(body)
                .build(GetAppEventsForUser::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                // If doInBackground throws, neither the handler nor the bus is reached, and the
                // exception is held by the async Deferred.
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    if (responseHandler != null) responseHandler(result) else Bus.postEvent(result)
                }
            })
        }
    }
}
