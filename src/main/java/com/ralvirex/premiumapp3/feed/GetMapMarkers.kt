/*
 * Requests the user's favourite addresses with an empty body and hands the parsed list to a
 * required suspend handler on the main thread. perform runs the task on a new IO coroutine and
 * returns it wrapped with that coroutine in a Tasks.Deferred. A cancelled result is dropped before
 * the handler runs.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Fetches the user's saved favourite addresses.
 */
class GetMapMarkers : BaseClass() {

    @field:SerializedName("GetMapMarkersResult")
    var payload: ContentResult<List<FavouriteAddress>>? = null

    /**
     * Both initialised content and a success status are needed. A null payload gives false.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {

        fun perform(responseHandler: suspend (GetMapMarkers) -> Unit): Tasks.Deferred {
            // The body is set explicitly as an empty map, as in the other requests that take no
            // arguments.
            val task = Tasks.Builder()
                .setUrl(AppGlobals.favouriteAddresses)
                .setBody(mutableMapOf<String, Any?>())
                .build(GetMapMarkers::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    // The handler is a suspend function, so it may suspend while still running on
                    // Main.
                    responseHandler(result)
                }
            })
        }
    }
}
