/*
 * Sends a favourite's id to the delete-favourite endpoint and parses the reply as the
 * FavouriteAddress that was removed. The body is built inline and no parameters are kept on the
 * result, so a handler that needs the id must hold on to it. The required handler gets the result
 * on Main.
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
 * Deletes a saved favourite address; gives the one deleted.
 */
class DeleteFavourite : BaseClass() {

    @field:SerializedName("DeleteFavouriteResult")
    var payload: ContentResult<FavouriteAddress>? = null

    /**
     * False when the payload is missing, when its content was never initialised, or when the
     * status failed.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val FAVOURITE_ID = "favouriteId"

        /**
         * favouriteId is a Long, so the body carries a Long rather than the Int ids of the booking
         * feeds.
         */
        fun perform(favouriteId: Long, responseHandler: (DeleteFavourite) -> Unit): Tasks.Deferred {
            val task = Tasks.Builder()
                .setUrl(AppGlobals.deleteFavourite)
                .setBody(mutableMapOf<String, Any?>(FAVOURITE_ID to favouriteId))
                .build(DeleteFavourite::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    responseHandler(result)
                }
            })
        }
    }
}
